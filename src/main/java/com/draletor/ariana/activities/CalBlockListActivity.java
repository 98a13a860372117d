/*
 * Shows the call block list from the database in a paging RecyclerView and lets the user add
 * picked contacts to it. onCreate loads a first page of up to ten entries, and a scroll listener
 * loads later pages after showing a footer for 1.5 seconds. On every page, entries whose number
 * and name match an existing phone contact are deleted from the database instead of shown. lastId,
 * the adapter's list and the itShouldLoadMore flag are shared by these steps. Adding opens
 * ContactsPickerActivity, and onActivityResult puts new numbers at the top and reports numbers
 * that are already listed in a toast.
 */
package com.draletor.ariana.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.draletor.ariana.Contacts.Contact;
import com.draletor.ariana.R;
import com.draletor.ariana.Utils;
import com.draletor.ariana.adapter.CallBlockAdapter;
import com.draletor.ariana.customView.CButton;
import com.draletor.ariana.customView.CTextView;
import com.draletor.ariana.customView.CToast;
import com.draletor.ariana.customView.RecyclerViewEmptySupport;
import com.draletor.ariana.helpers.DBHelper;
import com.draletor.ariana.helpers.FontHelper;
import com.draletor.ariana.models.BlockModel;

import java.util.ArrayList;
import java.util.List;

public class CalBlockListActivity extends BaseActivity {

    /**
     * Registered with the recycler as its empty view for when the list has no rows.
     */
    CTextView blockEmpty;

    /**
     * Backing list shared with the adapter, so each change here is followed by an adapter notify
     * call. A null entry stands for the loading footer while a page is pending.
     */
    private ArrayList<BlockModel> blockModels;
    private CallBlockAdapter blockAdapter;
    /**
     * Id of the last entry kept on screen, passed to callBlockList as the paging position. It is
     * not advanced for entries that were deleted as existing contacts.
     */
    private int lastId = 0;
    DBHelper dbHelper;
    private static final int blockLimit = 10;
    /**
     * Blocks a second page load from starting while one is pending. It is false from the start of
     * a scroll load until that load's rows are added.
     */
    private boolean itShouldLoadMore = true;
    private List<BlockModel> nextBlock;

    /**
     * Left empty; the list is built in onCreate and onActivityResult instead.
     */
    @Override
    protected void updateViews() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_block_list);


        Toolbar toolbar = findViewById(R.id.toolbar);
        RecyclerViewEmptySupport smsBlockRecycler = findViewById(R.id.sms_block_recycler_view);
        CButton addBlockButton = findViewById(R.id.btn_add_block);

        blockEmpty = findViewById(R.id.sms_block_empty);
        ImageButton menuButton = findViewById(R.id.img_menu_toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        FontHelper.applyDefaultFont(findViewById(R.id.ActivitySMSLayout));


        dbHelper = DBHelper.getInstance(this);
      blockModels = new ArrayList<>();
      // The adapter receives this same list object, so later adds and removes on blockModels are
      // what it displays.
      blockAdapter = new CallBlockAdapter(blockModels, this);

        smsBlockRecycler.setLayoutManager(new LinearLayoutManager(this));
        smsBlockRecycler.setEmptyView(blockEmpty);
        smsBlockRecycler.setHasFixedSize(true);
        smsBlockRecycler.setAdapter(blockAdapter);


        addBlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CalBlockListActivity.this, ContactsPickerActivity.class);
                // The request code 5051 is the one onActivityResult matches to read the selected
                // contacts.
                intent.putExtra("picker_mode", 1);
                startActivityForResult(intent, 5051);
            }
        });

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer held in the static drawerResult, which is reached through the
                // class name rather than through this instance.
                CalBlockListActivity.drawerResult.openDrawer();
            }
        });

        // First page of up to blockLimit (10) entries, starting from lastId, which is still 0
        // here. For example, if the page returns ids 3, 7 and 9 and id 7 matches a contact, id 7
        // is deleted, two rows are shown and lastId ends at 9.
        nextBlock = dbHelper.callBlockList(lastId, blockLimit);
        if (nextBlock.size() > 0) {
            itShouldLoadMore = false;
            for (BlockModel block : nextBlock) {
                boolean isInContact = Utils.contactExists(CalBlockListActivity.this, block.getNumber(), block.getName());
                if (isInContact) {
                    dbHelper.deleteCallBlock(block.getId());
                } else {
                    lastId = block.getId();
                    blockModels.add(block);
                }
            }
            blockAdapter.notifyDataSetChanged();
            itShouldLoadMore = true;
        } else {
            // With no rows to show, lastId is taken from the database so that later scroll loads
            // start from that id instead of 0.
            lastId = dbHelper.getLastCallBlockID();
        }

        smsBlockRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (positive dy) can trigger a load, and a positive argument
                // to canScrollVertically asks whether the list can still scroll down.
                if (dy > 0) {
                    // load the next page once scrolling down reaches the bottom and no load is running
                    if (!recyclerView.canScrollVertically(130) && itShouldLoadMore) {
                        // This query only decides whether a next page exists. The rows that are
                        // actually added are queried again after the delay, using lastId as it
                        // stands then.
                        nextBlock = dbHelper.callBlockList(lastId, blockLimit);
                        if (nextBlock.size() > 0) {
                            itShouldLoadMore = false;
                          // deleteBtnStatus(false) here is paired with deleteBtnStatus(true) once
                          // the new page has been added.
                          blockAdapter.deleteBtnStatus(false);

                            blockModels.add(null); // add a footer
                            // The insert is notified in a posted runnable because RecyclerView
                            // does not allow adapter change notifications from inside a scroll
                            // callback.
                            recyclerView.post(new Runnable() {
                                public void run() {
                                  blockAdapter.notifyItemInserted(blockModels.size() - 1);
                                }
                            });
                            // The background thread only waits 1500 ms so the footer stays
                            // visible. All list and database work is handed back to the UI thread.
                            final Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        sleep(1500);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    } finally {
                                        // This runs in finally so the footer is removed and the
                                        // load finishes even if the sleep is interrupted.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Removes the footer, which is still the last entry
                                                // because nothing is appended while the flag blocks
                                                // other loads. notifyItemRemoved receives the new
                                                // size, which equals the footer's old index.
                                                blockModels.remove(blockModels.size() - 1);
                                              blockAdapter.notifyItemRemoved(blockModels.size());

                                                // Applies the same contact filter as the first page:
                                                // matching entries are deleted from the database,
                                                // and the others are appended and move lastId
                                                // forward.
                                                List<BlockModel> remained = dbHelper.callBlockList(lastId, blockLimit);
                                                for (BlockModel block : remained) {

                                                    boolean isInContact = Utils.contactExists(CalBlockListActivity.this, block.getNumber(), block.getName());
                                                    if (isInContact) {
                                                        dbHelper.deleteCallBlock(block.getId());
                                                    } else {
                                                        lastId = block.getId();
                                                        blockModels.add(block);
                                                    }
                                                }

                                              blockAdapter.notifyDataSetChanged();
                                                // Loading is re-enabled only after the new rows are
                                                // in, so the next bottom scroll asks for the page
                                                // after them.
                                                itShouldLoadMore = true;
                                              blockAdapter.deleteBtnStatus(true);
                                            }
                                        });
                                    }
                                }
                            };
                            thread.start();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled picker, leave the list unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 5051: {
                    // Any failure in this block, including missing result data, ends in a single
                    // error toast. Entries inserted before the failure remain in the database and
                    // in the list.
                    try {
                        ArrayList<Contact> result = data.getParcelableArrayListExtra("SelectedContacts");
                        StringBuilder names = new StringBuilder();
                        int rowsCounter = 0;
                        for (Contact contact : result) {
                            String phoneNumber = contact.phone;
                            String name = contact.name;
                            if (!dbHelper.isAlreadyCallBlock(phoneNumber)) {
                                // New numbers are stored with spaces and hyphens removed. They are
                                // read back with getLastCallBlock so the list shows the stored
                                // row, with its id, at the top.
                                dbHelper.newCallBlock(phoneNumber.replaceAll(" ", "").replaceAll("-", ""), name);
                                BlockModel newlyAddedBlock = dbHelper.getLastCallBlock();
                                blockModels.add(0, newlyAddedBlock);
                              blockAdapter.notifyDataSetChanged();
                            } else {
                                // Numbers that are already blocked are counted, and their names
                                // are collected with each one followed by the three-character
                                // separator " و ".
                                rowsCounter = rowsCounter + 1;
                                names = names.append(name).append(" و ");
                            }
                        }
                        String newNames = names.toString();
                        // Drops the separator after the last name. For example, for A and B the
                        // builder holds "A و B و " and becomes "A و B", with rowsCounter equal to
                        // 2.
                        if (newNames.endsWith(" و ")) {
                            names = new StringBuilder(names.substring(0, names.length() - 3));
                        }
                        if (!TextUtils.isEmpty(names.toString())) {
                            // rowsCounter selects the singular wording for exactly one existing
                            // contact and the plural wording otherwise. No toast appears when
                            // every picked contact was new.
                            CToast.setToast(CalBlockListActivity.this, (rowsCounter == 1 ? "مخاطب " : "مخاطبین ") + names + (rowsCounter == 1 ? " در لیست سیاه وجود دارد" : " در لیست سیاه وجود دارند"));
                        }
                    } catch (Exception ex) {
                        CToast.setToast(CalBlockListActivity.this, "اضافه کردن مخاطب به لیست سیاه با مشکل مواجه شد.");
                    }
                    break;
                }
            }
        }
    }

}
