/*
 * Inbox list adapter that binds the title, content and time of an InboxModel into each row. When a
 * row's delete button is pressed, it deletes the message from the inbox records by its id.
 */
package com.draletor.ariana.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.draletor.ariana.R;
import com.draletor.ariana.models.InboxModel;

import java.util.ArrayList;

/**
 * Inbox rows: title, content and time.
 */
public class InboxAdapter extends DeletableAdapter<InboxModel> {

    public InboxAdapter(ArrayList<InboxModel> inboxModels, Activity activity) {
        super(inboxModels, activity);
    }

    @Override
    protected int getRowLayout() {
        return R.layout.item_inbox;
    }

    @Override
    protected void bindRow(View row, InboxModel inbox) {
        ((TextView) row.findViewById(R.id.tv_inbox_title)).setText(inbox.getTitle());
        ((TextView) row.findViewById(R.id.tv_inbox_content)).setText(inbox.getContent());
        ((TextView) row.findViewById(R.id.tv_inbox_time)).setText(inbox.getTime());
    }

    @Override
    protected void delete(InboxModel inbox) {
        // Only the stored record is removed here; DeletableAdapter takes the item off the list and
        // the screen.
        dbHelper.deleteInbox(inbox.getId());
    }
}
