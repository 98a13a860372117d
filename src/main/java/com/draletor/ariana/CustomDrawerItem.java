/*
 * Defines a navigation drawer row for the materialdrawer library. Fluent setters store a title, an
 * unread count and an icon, and bindView copies them into a ViewHolder inflated from item_drawer.
 * The holder is created through ItemFactory. The count badge is hidden when the count is "0".
 */
package com.draletor.ariana;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draletor.ariana.customView.CTextView;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.materialdrawer.holder.ImageHolder;
import com.mikepenz.materialdrawer.model.BasePrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.BaseViewHolder;

public class CustomDrawerItem extends BasePrimaryDrawerItem<CustomDrawerItem, BaseViewHolder> {

    private String title = "";
    /**
     * Kept as a string. The default "" is not "0", so an item that never calls withInboxCount
     * shows an empty visible badge.
     */
    private String inboxCount = "";
    IIcon iconId;
    /**
     * Used only when iconId is null. Its default of 0 makes setImageResource show no image.
     */
    int iconDrawableId;

    public CustomDrawerItem withTitle(String title) {
        this.title = title;
        return this;
    }

    public CustomDrawerItem withInboxCount(int inboxCount) {
        this.inboxCount = String.valueOf(inboxCount);
        return this;
    }

    @Override
    public CustomDrawerItem withIcon(IIcon iconId) {
        this.iconId = iconId;
        return this;
    }

    public CustomDrawerItem withIconDrawable(int id) {
        this.iconDrawableId = id;
        return this;
    }

    @Override
    public int getType() {
        // Every instance reports the same view type, 0.
        return 0;
    }

    @Override
    public ViewHolderFactory getFactory() {
        return new ItemFactory();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_drawer;
    }

    @Override
    public void bindView(BaseViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;

        if (title != null)
            viewHolder.title.setText(title);

        // The badge is shown for any count other than "0". For example, withInboxCount(3) shows
        // "3" and withInboxCount(0) hides it.
        if (inboxCount != null && !inboxCount.equals("0")) {
            viewHolder.inboxCount.setText(inboxCount);
            viewHolder.inboxCount.setVisibility(View.VISIBLE);
        } else
            viewHolder.inboxCount.setVisibility(View.GONE);

        // A font icon set through withIcon takes priority over the drawable id.
        if (iconId != null)
            new ImageHolder(iconId).applyTo(viewHolder.icon);
        else
            viewHolder.icon.setImageResource(iconDrawableId);


        // Background and text size are set on every bind, so a reused holder gets the same look.
        // setTextSize(16) is in sp.
        viewHolder.relativeLayout.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.drawer_item_background));
        viewHolder.title.setTextSize(16);
    }

    private static class ViewHolder extends BaseViewHolder {
        private TextView title;
        private CTextView inboxCount;
        private ImageView icon;
        private RelativeLayout relativeLayout;

        public ViewHolder(View view) {
            super(view);
            this.title = view.findViewById(R.id.tv_title);
            this.inboxCount = view.findViewById(R.id.inbox_count);
            this.icon = view.findViewById(R.id.im_item);
            this.relativeLayout = view.findViewById(R.id.relativeLayout);
        }
    }

    /**
     * Both factory methods build the same holder from the inflated item_drawer view.
     */
    public static class ItemFactory implements ViewHolderFactory<ViewHolder> {
        public ViewHolder factory(View view) {
            return new ViewHolder(view);
        }

        @Override
        public ViewHolder create(View view) {
            return new ViewHolder(view);
        }
    }
}
