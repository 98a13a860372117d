package com.draletor.ariana.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draletor.ariana.R;
import com.draletor.ariana.customView.CTextView;
import com.draletor.ariana.models.LPModel;

import java.util.ArrayList;

/**
 * RecyclerView adapter for LPModel rows, with alternating row colours and a computed total.
 */
public class LPAdapter extends RecyclerView.Adapter<LPAdapter.MyViewHolder> {

    private ArrayList<LPModel> lPModels;
    private Context context;

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.last_pay_rl)
        LinearLayout lastRl;
        @BindView(R.id.tv_before_charge)
        CTextView before;
        @BindView(R.id.tv_purchase_charge)
        CTextView purchase;
        @BindView(R.id.tv_total_charge)
        CTextView total;
        @BindView(R.id.tv_purchase_date)
        CTextView dateTime;

        MyViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView, so the layout must contain all five ids.
            ButterKnife.bind(this, itemView);
        }
    }

    public LPAdapter(ArrayList<LPModel> lPModels, Context context) {
        this.lPModels = lPModels;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.last_pay_item, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries report view type 1, but every type inflates the same layout. A type-1
        // holder is only ever bound to null entries, so it keeps the layout's own texts.
        return lPModels.get(position) == null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        LPModel model = lPModels.get(position);

        // Even positions get colorPrimaryDark and odd positions get colorPrimary; for example,
        // rows 0 and 2 are dark and row 1 is light.
        switch (position % 2) {
            case 0:
                holder.lastRl.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
                break;
            case 1:
                holder.lastRl.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                break;
        }
        if (model == null)
            return;
        holder.before.setText(String.valueOf(model.getBefore()));
        holder.purchase.setText(String.valueOf(model.getPurchase()));
        // The total is computed here rather than read from the model: before 120 and purchase 30
        // show 150.
        holder.total.setText(String.valueOf(model.getBefore() + model.getPurchase()));
        // Replacing each space with a line break puts date and time on separate lines. When the
        // time is null, the text is cleared, so a recycled holder shows no earlier row's time.
        if (model.getTime() != null)
        holder.dateTime.setText(model.getTime().replace(" ", "\n"));
        else
            holder.dateTime.setText("");

    }


    @Override
    public int getItemCount() {
        return lPModels.size();
    }
}
