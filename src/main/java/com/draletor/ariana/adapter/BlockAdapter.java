/*
 * Shared row layout and binding for the block lists, filling each row's name and number from a
 * BlockModel. Subclasses choose which database records a delete removes.
 */
package com.draletor.ariana.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.draletor.ariana.R;
import com.draletor.ariana.models.BlockModel;

import java.util.ArrayList;

/**
 * Block list rows: name and number.
 */
public abstract class BlockAdapter extends DeletableAdapter<BlockModel> {

    /**
     * Package-private, so only adapters in this package build it.
     */
    BlockAdapter(ArrayList<BlockModel> blockModels, Activity activity) {
        super(blockModels, activity);
    }

    @Override
    protected int getRowLayout() {
        return R.layout.item_block;
    }

    @Override
    protected void bindRow(View row, BlockModel block) {
        ((TextView) row.findViewById(R.id.tv_block_name)).setText(block.getName());
        ((TextView) row.findViewById(R.id.tv_block_number)).setText(block.getNumber());
    }
}
