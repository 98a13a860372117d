/*
 * Block-list adapter whose delete button removes the entry from the call block records by its id.
 */
package com.draletor.ariana.adapter;

import android.app.Activity;

import com.draletor.ariana.models.BlockModel;

import java.util.ArrayList;

public class CallBlockAdapter extends BlockAdapter {

    public CallBlockAdapter(ArrayList<BlockModel> blockModels, Activity activity) {
        super(blockModels, activity);
    }

    @Override
    protected void delete(BlockModel block) {
        dbHelper.deleteCallBlock(block.getId());
    }
}
