/*
 * Template for RecyclerView lists whose rows carry a delete button. Subclasses give the row
 * layout, fill a row and remove an item from storage; this class handles view types, the button
 * click and removal from the list. A click deletes from the database first, then removes the item
 * from the caller's items list and notifies, so list and screen stay in step. Every row holder it
 * creates is remembered, so deleteBtnStatus can reach rows already on screen.
 */
package com.draletor.ariana.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draletor.ariana.R;
import com.draletor.ariana.helpers.DBHelper;

import java.util.ArrayList;

/**
 * RecyclerView adapter whose rows each have a delete button (id btn_delete_row) that deletes the
 * item from the database and removes its row. A null item is the loading row (view type 1).
 */
public abstract class DeletableAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<T> items;
    protected DBHelper dbHelper;
    private ArrayList<RowHolder> rowHolders = new ArrayList<>();
    /**
     * The state that onBindViewHolder applies to rows bound later.
     */
    private boolean deleteEnabled = true;

    static class RowHolder extends RecyclerView.ViewHolder {
        View btnDelete;

        RowHolder(View itemView) {
            super(itemView);
            btnDelete = itemView.findViewById(R.id.btn_delete_row);
        }
    }

    DeletableAdapter(ArrayList<T> items, Activity activity) {
        this.items = items;
        this.dbHelper = DBHelper.getInstance(activity);
    }

    protected abstract int getRowLayout();

    protected abstract void bindRow(View row, T item);

    protected abstract void delete(T item);

    /**
     * Enables or disables the delete buttons of every row, shown now or later.
     */
    public void deleteBtnStatus(boolean enabled) {
        deleteEnabled = enabled;
        for (RowHolder holder : rowHolders) {
            holder.btnDelete.setEnabled(enabled);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loading row, so items [a, b, null] give view types 0, 0, 1.
        return items.get(position) == null ? 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_loading, parent, false)) {
            };
        }
        final RowHolder holder = new RowHolder(inflater.inflate(getRowLayout(), parent, false));
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than at creation, because rows shift
                // after removals; NO_POSITION means the row is no longer laid out as part of the
                // data.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                delete(items.get(position));
                items.remove(position);
                // notifyItemRemoved rather than a full refresh, so the rows below move up and
                // their holders report new positions.
                notifyItemRemoved(position);
            }
        });
        rowHolders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RowHolder) {
            ((RowHolder) holder).btnDelete.setEnabled(deleteEnabled);
            bindRow(holder.itemView, items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
