/*
 * Robolectric tests of the SMS block list, its contact picker and the intro contact picker, run
 * against the HostContacts contact store with READ_CONTACTS already granted. The pick helper opens
 * the picker the way the add button does, taps rows, presses done and hands the picker's result
 * back to the list through receiveResult. The rows helper lays out the list so that rows can be
 * reached by their adapter position. The first test covers adding, duplicate refusal, deletion,
 * the empty view and paging, and the second covers the intro picker's filter and its returned
 * value.
 */
package com.draletor.ariana.activities;

import static com.draletor.ariana.TestSupport.app;
import static com.draletor.ariana.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.draletor.ariana.TestSupport;
import com.draletor.ariana.R;
import com.draletor.ariana.helpers.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.HostContacts;

/**
 * The SMS block list with its contact picker, and the orphan intro contact picker.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsBlockListTest {

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        HostContacts.install();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    /**
     * Gives the RecyclerView a fixed 480 by 300 size and lays it out so adapter rows have bound
     * view holders before the tests look them up or scroll.
     */
    static RecyclerView rows(Activity screen) {
        RecyclerView rows = screen.findViewById(R.id.sms_block_recycler_view);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 300);
        return rows;
    }

    /** Opens the picker as the add button does, ticks these rows and returns its answer to the list. */
    static void pick(SMSBlockListActivity screen, int... positions) {
        screen.findViewById(R.id.btn_add_block).performClick();
        // The add button must start the picker with picker_mode 2; the same intent is later used
        // to match the result.
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(2, open.getIntExtra("picker_mode", 0));
        ContactsPickerActivity picker = Robolectric.buildActivity(ContactsPickerActivity.class, open).setup().get();
        ListView list = picker.findViewById(R.id.lst_contacts_chooser);
        for (int position : positions)
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        picker.findViewById(R.id.btn_done).performClick();
        // Delivers the picker's result code and intent to the block list as if the picker had just
        // finished.
        shadowOf(screen).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void contactsAreBlockedDeletedAndPaged() {
        HostContacts.add("Ali", "0912 111 2233");
        HostContacts.add("Sara", "+98 912 123 4567");
        SMSBlockListActivity screen = Robolectric.buildActivity(SMSBlockListActivity.class).setup().get();
        View empty = screen.findViewById(R.id.sms_block_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());

        // Picking both contacts saves Sara last, with her number normalised from "+98 912 123
        // 4567" to "+989121234567", and the empty view is hidden.
        pick(screen, 0, 1);
        DBHelper db = DBHelper.getInstance(app());
        assertEquals("+989121234567", db.getLastSMSBlock().getNumber());
        assertEquals(View.GONE, empty.getVisibility());
        // Picking Sara again is refused with the toast saying she is already in the blacklist, and
        // the list still holds 2 rows.
        pick(screen, 1);
        assertEquals("مخاطب Sara در لیست سیاه وجود دارد", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(screen).getAdapter().getItemCount());

        // Deleting row 0 leaves Ali ("0912 111 2233" stored as "09121112233") as the last entry,
        // so row 0 held Sara; deleting the remaining row brings the empty view back.
        rows(screen).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_delete_row).performClick();
        assertEquals("09121112233", db.getLastSMSBlock().getNumber());
        rows(screen).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_delete_row).performClick();
        assertEquals(View.VISIBLE, empty.getVisibility());

        // Adds 12 entries, from "0935000010" to "0935000021". A freshly built list shows the first
        // 10, and scrolling far down loads the other 2, for 12 in total.
        for (int i = 10; i < 22; i++) {
            HostContacts.add("Name" + i, "09350000" + i);
            db.newSMSBlock("09350000" + i, "Name" + i);
        }
        screen = Robolectric.buildActivity(SMSBlockListActivity.class).setup().get();
        RecyclerView rows = rows(screen);
        assertEquals(10, rows.getAdapter().getItemCount());
        rows.scrollBy(0, 10000);
        RecyclerView.Adapter<?> adapter = rows.getAdapter();
        await(() -> adapter.getItemCount() == 12);
    }

    @Test
    public void introPickerListsFiltersAndReturnsTheTappedContact() {
        HostContacts.add("Sara", "09121234567");
        HostContacts.add("Reza", "09127654321");
        // Resolving the intent checks that the intro picker is declared and can be started by its
        // class name.
        Intent open = new Intent().setClassName(app(), IntroContactsPickerActivity.class.getName());
        assertNotNull(app().getPackageManager().resolveActivity(open, 0));
        IntroContactsPickerActivity screen = Robolectric.buildActivity(IntroContactsPickerActivity.class, open).setup().get();
        ListView list = screen.findViewById(R.id.lst_contacts_chooser);
        await(() -> list.getAdapter().getCount() == 2);

        ((EditText) screen.findViewById(R.id.txt_filter)).setText("sa");
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Sara\n09121234567", shadowOf(screen).getResultIntent().getStringExtra("SelectedContacts"));
    }
}
