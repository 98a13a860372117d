/*
 * Block-list adapter whose delete button removes the entry from the SMS block records by its id.
 */
package com.draletor.ariana.adapter;

import android.app.Activity;

import com.draletor.ariana.models.BlockModel;

import java.util.ArrayList;

public class SMSBlockAdapter extends BlockAdapter {

    public SMSBlockAdapter(ArrayList<BlockModel> blockModels, Activity activity) {
        super(blockModels, activity);
    }

    @Override
    protected void delete(BlockModel block) {
        dbHelper.deleteSMSBlock(block.getId());
    }
}
