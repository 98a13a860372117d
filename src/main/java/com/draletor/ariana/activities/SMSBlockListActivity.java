/*
 * Manages the SMS block list screen: it shows stored entries in a RecyclerView, pages more in as
 * the user scrolls to the bottom, and adds entries from contacts chosen in ContactsPickerActivity.
 * The scroll listener and the result handler share the backing list blockModels, the adapter
 * wrapping it, the paging cursor lastId and the itShouldLoadMore flag. Each page is read with
 * lastId as the cursor and filtered the same way as the first page. Picked contacts are
 * normalized, stored and prepended, while ones already blocked are reported in one toast.
 */
package com.draletor.ariana.activities;

import android.app.Activity;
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
import com.draletor.ariana.adapter.SMSBlockAdapter;
import com.draletor.ariana.customView.CButton;
import com.draletor.ariana.customView.CTextView;
import com.draletor.ariana.customView.CToast;
import com.draletor.ariana.customView.RecyclerViewEmptySupport;
import com.draletor.ariana.helpers.DBHelper;
import com.draletor.ariana.helpers.FontHelper;
import com.draletor.ariana.models.BlockModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the SMS block list in pages of blockLimit rows. Any listed entry whose contact exists is
 * deleted from the database and not shown.
 */
public class SMSBlockListActivity extends BaseActivity {

    DBHelper dbHelper;
    private SMSBlockAdapter blockAdapter;
    /**
     * Result of the latest page query; the scroll listener uses it only to test whether another
     * page exists.
     */
    private List<BlockModel> nextBlock;
    private ArrayList<BlockModel> blockModels;
    /**
     * Id of the last entry kept on screen, passed to smsBlockList as the start of the next page;
     * it stays 0 until something is kept or the empty case reads getLastSMSBlockID.
     */
    private int lastId = 0;
    private static final int blockLimit = 10;
    /**
     * Guards against overlapping loads: it is false while a page is being fetched and true again
     * once the page is appended, so scroll events in between are ignored.
     */
    private boolean itShouldLoadMore = true;
    CTextView blockEmpty;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sms_block_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        RecyclerViewEmptySupport recyclerView = findViewById(R.id.sms_block_recycler_view);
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
        blockAdapter = new SMSBlockAdapter(blockModels, this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setEmptyView(blockEmpty);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(blockAdapter);

        // The first page is loaded synchronously; the flag toggling around it mirrors the scroll
        // loader.
        nextBlock = dbHelper.smsBlockList(lastId, blockLimit);
        if (nextBlock.size() > 0) {
            itShouldLoadMore = false;
            for (BlockModel block : nextBlock) {

                if (Utils.contactExists(this, block.getNumber(), block.getName())) {
                    dbHelper.deleteSMSBlock(block.getId());
                } else {
                    // lastId advances only past kept entries, so a deleted row never becomes the
                    // cursor.
                    lastId = block.getId();
                    blockModels.add(block);
                }
            }
            blockAdapter.notifyDataSetChanged();
            itShouldLoadMore = true;
        } else {
            //nothing loaded, continue from the last stored block id
            lastId = dbHelper.getLastSMSBlockID();
        }

        addBlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SMSBlockListActivity.this, ContactsPickerActivity.class);
                // Request code 5051 is matched in onActivityResult to pick up the selected
                // contacts.
                intent.putExtra("picker_mode", 2);
                startActivityForResult(intent, 5051);
            }
        });

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerResult.openDrawer();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A positive direction to canScrollVertically asks whether the list can still
                // scroll down, so a load starts only on a downward scroll that has reached the
                // bottom while no other load is running.
                if (dy > 0 && !recyclerView.canScrollVertically(130) && itShouldLoadMore) {

                    nextBlock = dbHelper.smsBlockList(lastId, blockLimit);

                    if (nextBlock.size() > 0) {
                        itShouldLoadMore = false;
                        // Called with false while the page loads and with true once it has been
                        // appended.
                        blockAdapter.deleteBtnStatus(false);

                        // A null element serves as the trailing placeholder row during the load;
                        // it is removed before the new entries are added.
                        blockModels.add(null);
                        // RecyclerView does not allow adapter change notifications from inside a
                        // scroll callback, so the insert notification is posted to run afterwards.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                blockAdapter.notifyItemInserted(blockModels.size() - 1);
                            }
                        });

                        // The background thread only waits; all list and adapter changes go back
                        // through runOnUiThread because the adapter's data and the views must be
                        // touched on the main thread.
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    //emulate progress
                                    sleep(1500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } finally {
                                    // Placed in finally so the placeholder is removed and the flag
                                    // reset even if the sleep is interrupted.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            blockModels.remove(blockModels.size() - 1);
                                            // After removal the size equals the placeholder's old
                                            // index: with 10 entries plus the placeholder at index
                                            // 10, the size becomes 10 and item 10 is reported
                                            // removed.
                                            blockAdapter.notifyItemRemoved(blockModels.size());

                                            // The page is queried again from lastId rather than
                                            // reusing nextBlock, and filtered exactly like the
                                            // first page.
                                            for (BlockModel block : dbHelper.smsBlockList(lastId, blockLimit)) {
                                                if (Utils.contactExists(SMSBlockListActivity.this, block.getNumber(), block.getName())) {
                                                    dbHelper.deleteSMSBlock(block.getId());
                                                } else {
                                                    lastId = block.getId();
                                                    blockModels.add(block);
                                                }
                                            }

                                            blockAdapter.notifyDataSetChanged();
                                            itShouldLoadMore = true;
                                            blockAdapter.deleteBtnStatus(true);
                                        }
                                    });
                                }
                            }
                        }.start();
                    }
                }
            }

        });
    }

    @Override
    protected void updateViews() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results of the picker started with request code 5051 are handled; a cancelled
        // picker is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 5051) {

            try {
                ArrayList<Contact> contacts = data.getParcelableArrayListExtra("SelectedContacts");
                StringBuilder contactNames = new StringBuilder();
                int counter = 0;
                for (Contact contact : contacts) {

                    String number = contact.phone;
                    String name = contact.name;

                    // Numbers already in the block list are not stored again; their names are
                    // joined with the three-character separator and counted for the toast.
                    if (dbHelper.isAlreadySMSBlock(number)) {
                        contactNames.append(name).append(" و ");
                        counter++;
                        continue;
                    }

                    // Spaces and hyphens are stripped before storing, e.g. 0912 345-6789 becomes
                    // 09123456789.
                    dbHelper.newSMSBlock(
                            number.replaceAll(" ", "").replaceAll("-", "")
                            , name
                    );

                    // The stored row is read back and inserted at index 0, so newly blocked
                    // contacts appear at the top.
                    BlockModel block = dbHelper.getLastSMSBlock();
                    blockModels.add(0, block);
                    blockAdapter.notifyDataSetChanged();

                }

                // Drops the trailing separator, whose three characters match the substring cut;
                // for duplicates A and B the text A و B و becomes A و B.
                if (contactNames.toString().endsWith(" و "))
                    contactNames = new StringBuilder(contactNames.substring(0, contactNames.length() - 3));

                // counter picks the singular wording for one already-blocked contact and the
                // plural wording otherwise.
                if (!TextUtils.isEmpty(contactNames.toString())) {
                    CToast.setToast(this,
                            (counter == 1 ? "مخاطب " : "مخاطبین ") + contactNames +
                                    (counter == 1 ? " در لیست سیاه وجود دارد" : " در لیست سیاه وجود دارند")
                    );
                }
            } catch (Exception e) {
                // Any exception, such as a NullPointerException from a null result intent, is
                // printed, and the remaining contacts in the batch are skipped.
                e.printStackTrace();
            }
        }
    }
}
