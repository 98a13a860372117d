/*
 * Tests the app's launch path. Without an account key MainActivity finishes during create and
 * starts RegisterActivity. With a key it stays open, its drawer has seven items, and the row at
 * adapter position 2 opens SlidingMenuPagesActivity on FragmentCharge. clickDrawerRow is also used
 * by DrawerPagesJobsTest for the dashboard's drawer.
 */
package com.draletor.ariana.activities;

import static com.draletor.ariana.TestSupport.app;
import static com.draletor.ariana.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.draletor.ariana.R;
import com.draletor.ariana.TestSupport;
import com.draletor.ariana.fragment.FragmentCharge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Before
    public void setUp() {
        TestSupport.freshProcess();
    }

    /**
     * The drawer's list has no size during a test, so it is measured and laid out at 500 by 2000
     * first. Otherwise findViewHolderForAdapterPosition has no row to return.
     */
    static void clickDrawerRow(int position) {
        RecyclerView rows = BaseActivity.drawerResult.getRecyclerView();
        rows.measure(0, 0);
        rows.layout(0, 0, 500, 2000);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void launchIntentOpensRegistrationWithoutAKeyAndTheDashboardWhoseDrawerOpensThePagesWithOne() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // Only create() is run, because the activity already finishes there when no account
        // exists.
        MainActivity fresh = Robolectric.buildActivity(MainActivity.class, launch).create().get();
        assertTrue(fresh.isFinishing());
        assertEquals(RegisterActivity.class.getName(), shadowOf(fresh).getNextStartedActivity().getComponent().getClassName());

        TestSupport.newAccount(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertTrue(!main.isFinishing());
        assertTrue(TestSupport.texts(main.findViewById(R.id.btn_call)).contains("تماس"));
        assertEquals(7, BaseActivity.drawerResult.getDrawerItems().size());

        // The started intent is built into a real activity by hand, since Robolectric only records
        // it.
        clickDrawerRow(2);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(SlidingMenuPagesActivity.class.getName(), page.getComponent().getClassName());
        SlidingMenuPagesActivity pages = Robolectric.buildActivity(SlidingMenuPagesActivity.class, page).setup().get();
        await(() -> true);
        Fragment shown = pages.getSupportFragmentManager().findFragmentById(R.id.sliding_pages_container);
        assertTrue(String.valueOf(shown), shown instanceof FragmentCharge);
    }
}
