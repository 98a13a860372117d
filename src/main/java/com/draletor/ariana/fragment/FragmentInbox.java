/*
 * Shows stored inbox messages in a list that is filled page by page from a DBHelper. The first
 * page is read when the view is created, and later pages are read when the user scrolls to the
 * bottom. lastId is passed to each read as its starting point, and itShouldLoadMore blocks a new
 * page while one is loading. While a background thread waits, a null entry sits at the end of the
 * list as a loading row; the UI thread then replaces it with the next page.
 */
package com.draletor.ariana.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draletor.ariana.R;
import com.draletor.ariana.activities.MainActivity;
import com.draletor.ariana.adapter.InboxAdapter;
import com.draletor.ariana.customView.CTextView;
import com.draletor.ariana.customView.RecyclerViewEmptySupport;
import com.draletor.ariana.helpers.DBHelper;
import com.draletor.ariana.interfaces.IFragmentListener;
import com.draletor.ariana.models.InboxModel;

import java.util.ArrayList;
import java.util.List;

public class FragmentInbox extends Fragment {

    private IFragmentListener fragmentListener;
    Activity activity;
    DBHelper dbHelper;

    @BindView(R.id.inbox_recycler_view)
    RecyclerViewEmptySupport recyclerView;

    @BindView(R.id.inbox_empty)
    CTextView inboxEmpty;

    private InboxAdapter inboxAdapter;
    private ArrayList<InboxModel> inboxModels;
    /**
     * Starting point for the next inboxList call: each loaded message overwrites it, so after a
     * page it holds the id of that page's last message; setInterface resets it to 0.
     */
    private int lastId = 0;
    private List<InboxModel> nextInbox;
    /**
     * False while a page is being added, so scroll events that arrive during the delay do not
     * start a second load.
     */
    private boolean itShouldLoadMore = true;
    private static final int inboxLimit = 10;

    View view;

    public void setInterface(IFragmentListener listener) {
        this.fragmentListener = listener;
        lastId = 0;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_inbox, container, false);
        ButterKnife.bind(this, view);

        if (this.fragmentListener != null) {
            this.fragmentListener.setTitle("       صندوق پیام");
        }
        activity = getActivity();

        dbHelper = DBHelper.getInstance(activity);

        inboxModels = new ArrayList<>();
        // The adapter is given this same list object, so the display changes by editing
        // inboxModels and then calling a notify method.
        inboxAdapter = new InboxAdapter(inboxModels, activity);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setEmptyView(inboxEmpty);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(inboxAdapter);

        nextInbox = dbHelper.inboxList(lastId, inboxLimit);
        if (nextInbox.size() > 0) {
            itShouldLoadMore = false;

            for (InboxModel msg :
                    nextInbox) {
                // With a page of ten messages, lastId ends as the id of the tenth, the last in
                // list order; the adapter is refreshed after each add.
                lastId = msg.getId();
                inboxModels.add(msg);
                inboxAdapter.notifyDataSetChanged();
            }
            itShouldLoadMore = true;
        } else {
            // When nothing was read, lastId comes from getLastInboxID instead, and the first
            // scroll-triggered read starts from that id.
            lastId = dbHelper.getLastInboxID();
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy >= 0) {
                    // A positive argument checks downward movement, so this is true once the list
                    // cannot scroll further down and no page is already loading; upward scrolls
                    // never get here.
                    if (!recyclerView.canScrollVertically(130) && itShouldLoadMore) {
                        // This read only checks whether more messages exist. If it comes back
                        // empty, nothing changes and the flag stays true, so the next scroll to
                        // the bottom tries again.
                        nextInbox = dbHelper.inboxList(lastId, inboxLimit);
                        if (nextInbox.size() > 0) {
                            itShouldLoadMore = false;
                            // Start list progress bar
                            inboxAdapter.deleteBtnStatus(false);
                            // This null entry is the loading row at the end of the list; it must
                            // be removed before the real page is appended.
                            inboxModels.add(null);
                            // The insert notification is posted rather than sent directly, because
                            // RecyclerView rejects adapter updates made inside a scroll callback.
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    inboxAdapter.notifyItemInserted(inboxModels.size() - 1);
                                }
                            });

                            // The background thread only waits 1.5 seconds; every list and adapter
                            // change goes back to the UI thread through runOnUiThread.
                            Thread paginationThread = new Thread() {
                                @Override
                                public void run() {

                                    try {
                                        sleep(1500L);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                inboxModels.remove(inboxModels.size() - 1);
                                                inboxAdapter.notifyItemRemoved(inboxModels.size());
                                                for (InboxModel msg : dbHelper.inboxList(lastId, inboxLimit)) {
                                                    lastId = msg.getId();
                                                    inboxModels.add(msg);
                                                    inboxAdapter.notifyDataSetChanged();
                                                }
                                                itShouldLoadMore = true;
                                                inboxAdapter.deleteBtnStatus(true);
                                            }
                                        });
                                    } finally {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // This removes the loading row, which is the last
                                                // entry. With ten messages plus the null, size drops
                                                // from 11 to 10, and notifyItemRemoved(10) names the
                                                // null's old position.
                                                inboxModels.remove(inboxModels.size() - 1);
                                                inboxAdapter.notifyItemRemoved(inboxModels.size());
                                                // The page is read again here and appended, which
                                                // moves lastId to its last message's id; the flag
                                                // and the adapter's delete button status are then
                                                // restored for the next page.
                                                for (InboxModel msg : dbHelper.inboxList(lastId, inboxLimit)) {
                                                    lastId = msg.getId();
                                                    inboxModels.add(msg);
                                                    inboxAdapter.notifyDataSetChanged();
                                                }
                                                itShouldLoadMore = true;
                                                inboxAdapter.deleteBtnStatus(true);
                                            }
                                        });
                                    }
                                }
                            };
                            paginationThread.start();
                        }

                    }
                }
            }
        });

        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release is handled, so one back press starts MainActivity once;
                // CLEAR_TOP removes activities stacked above an existing MainActivity in the task.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    Intent openMainActivity = new Intent(getActivity(), MainActivity.class);
                    openMainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(openMainActivity);
                    return true;
                } else return false;
            }
        });

        return view;
    }

    /**
     * inboxModels and inboxAdapter are created in onCreateView, so this must only be called after
     * the view exists. The message goes to position 0, above the loaded ones. lastId stays at the
     * oldest message shown, so the next page goes on below it; only when no message was ever
     * stored (lastId 0, which means "from the newest") does it move to the new one.
     */
    public void onReMsg(InboxModel inbox) {

        itShouldLoadMore = false;
        if (lastId == 0)
            lastId = inbox.getId();
        inboxModels.add(0, inbox);
        inboxAdapter.notifyDataSetChanged();
        itShouldLoadMore = true;

    }

}
