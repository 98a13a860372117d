/*
 * Exercises the call block list screen end to end. Contacts installed through the host's contact
 * provider are chosen in the real picker activity, and the picker's result is fed back to the list
 * screen. Rows are then deleted, and a larger list is paged by scrolling. Static state is reset
 * and the contacts host is installed before each test.
 */
package com.draletor.ariana.activities;

import static com.draletor.ariana.TestSupport.app;
import static com.draletor.ariana.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.draletor.ariana.R;
import com.draletor.ariana.TestSupport;
import com.draletor.ariana.helpers.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.HostContacts;

/**
 * The call block list, filled from the contact picker, paged on scrolling.
 */
@RunWith(RobolectricTestRunner.class)
public class CallBlockListJobsTest {

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        HostContacts.install();
    }

    /**
     * Measures and lays out at a fixed 480 by 400 so the list creates view holders; it is called
     * again after each change to see the current rows.
     */
    private static RecyclerView rows(Activity screen) {
        RecyclerView rows = screen.findViewById(R.id.sms_block_recycler_view);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 400);
        return rows;
    }

    /**
     * Opens the picker that the add button requested, in mode 1, clicks the given list positions
     * and presses done, then returns the picker's result intent for the list screen to receive.
     */
    private static Intent pick(Activity screen, int... positions) {
        screen.findViewById(R.id.btn_add_block).performClick();
        Intent start = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ContactsPickerActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(1, start.getIntExtra("picker_mode", 0));
        ContactsPickerActivity picker = Robolectric.buildActivity(ContactsPickerActivity.class, start).setup().get();
        ListView list = picker.findViewById(R.id.lst_contacts_chooser);
        // Laid out tall so that every contact row exists as a child for performItemClick.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        for (int position : positions)
            list.performItemClick(list.getChildAt(position), position, position);
        picker.findViewById(R.id.btn_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void contactsAreAddedFromThePickerDeletedAndTheListIsPagedOrEmpty() {
        HostContacts.add("الف", "0912 111-0001");
        HostContacts.add("ب", "09121110002");
        CalBlockListActivity screen = Robolectric.buildActivity(CalBlockListActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sms_block_empty).getVisibility());

        shadowOf(screen).receiveResult(new Intent(screen, ContactsPickerActivity.class), Activity.RESULT_OK, pick(screen, 0, 1));
        DBHelper db = DBHelper.getInstance(app());
        // The first contact's number was written with spaces and a dash; the lookup finds it in
        // +98 form, and finds the second number in its local 0 form.
        assertTrue(db.isAlreadyCallBlock("+989121110001") && db.isAlreadyCallBlock("09121110002"));
        assertEquals(View.GONE, screen.findViewById(R.id.sms_block_empty).getVisibility());
        RecyclerView rows = rows(screen);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertTrue(TestSupport.texts(rows).contains("09121110001"));

        shadowOf(screen).receiveResult(new Intent(screen, ContactsPickerActivity.class), Activity.RESULT_OK, pick(screen, 1));
        // Picking ب again is refused with a toast naming the contact.
        assertEquals("مخاطب ب در لیست سیاه وجود دارد", ShadowToast.getTextOfLatestToast());

        // Deletes position 0 twice: after the first delete the other row moves up, and rows() lays
        // the list out again to find it.
        for (int i = 0; i < 2; i++)
            rows(screen).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_delete_row).performClick();
        assertFalse(db.isAlreadyCallBlock("09121110001") || db.isAlreadyCallBlock("09121110002"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sms_block_empty).getVisibility());

        for (int i = 1; i <= 13; i++)
            db.newCallBlock("0935000" + (1000 + i), "n" + i);
        screen = Robolectric.buildActivity(CalBlockListActivity.class).setup().get();
        RecyclerView paged = rows(screen);
        // Thirteen rows exist but the first page shows 10; scrolling far past the end must load
        // the other 3.
        assertEquals(10, paged.getAdapter().getItemCount());
        paged.scrollBy(0, 10000);
        await(() -> paged.getAdapter().getItemCount() == 13);
    }
}
