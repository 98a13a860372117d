/*
 * Wires MainActivity to its layout: the constructor looks up each required view under a root view,
 * stores five single views and two four-element lists into the activity's fields, and attaches
 * debounced click listeners that forward to eight activity methods. Each clickable view is also
 * kept in a private field of this binder so that unbind can later detach its listener. The binder
 * must be built after the activity's content view is set, because every lookup is required. unbind
 * may run only once; it clears the activity's fields and the listeners.
 */
package com.draletor.ariana.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draletor.ariana.R;
import com.draletor.ariana.customView.CTextView;
import com.github.ybq.android.spinkit.SpinKitView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Clickable views are held here only so unbind can remove their listeners; the activity itself
   * gets no field for them.
   */
  private View view7f080095;

  private View view7f080096;

  private View view7f080097;

  private View view7f080098;

  private View view7f080099;

  private View view7f080100;

  private View view7f080101;

  private View view7f080102;

  /**
   * The one-argument form searches from the window's decor view, so every bound id must be
   * reachable anywhere in the activity's window.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // named class, so binding fails at once instead of leaving a null field; the quoted text only
    // names the member in that error message.
    target.tvValueRemainingCredit = Utils.findRequiredViewAsType(source, R.id.tv_value_remaining_credit, "field 'tvValueRemainingCredit'", CTextView.class);
    target.tv_label_update_new_version = Utils.findRequiredViewAsType(source, R.id.tv_label_update_new_version, "field 'tv_label_update_new_version'", CTextView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading_ac_main, "field 'loading'", SpinKitView.class);
    target.rl_check_new_version = Utils.findRequiredViewAsType(source, R.id.rl_check_new_version, "field 'rl_check_new_version'", RelativeLayout.class);
    target.image_no_connection_remaining_credit = Utils.findRequiredViewAsType(source, R.id.image_no_connection_remaining_credit, "field 'image_no_connection_remaining_credit'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_call, "method 'startCallActivity'");
    view7f080095 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has finished handling
    // the current one, so a quick double tap starts startCallActivity once; the listener captures
    // target, which is why unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startCallActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_message, "method 'startSMSActivity'");
    view7f080098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startSMSActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clipboard, "method 'startClipboardActivity'");
    view7f080096 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startClipboardActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_custom_text, "method 'startCustomTextActivity'");
    view7f080097 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startCustomTextActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.introduction_btn, "method 'introduction'");
    view7f080099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.introduction();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_menu_toolbar, "method 'OpenDrawer'");
    view7f080102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OpenDrawer();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_download_new_version_bazar, "method 'downloadNewVersionBazaar'");
    view7f080100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadNewVersionBazaar();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_download_new_version_dargah, "method 'downloadNewVersionDargah'");
    view7f080101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadNewVersionDargah();
      }
    });
    // List order fixes the index the activity sees: 0 is SMS, 1 call, 2 clipboard and 3 custom
    // text, the fourth coming from the main_speed_service_custom_text view.
    target.tvState = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.main_state_service_sms, "field 'tvState'", CTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.main_state_service_call, "field 'tvState'", CTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.main_state_service_clipboard, "field 'tvState'", CTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.main_speed_service_custom_text, "field 'tvState'", CTextView.class));
    // Same four-slot order as tvState, so index i in both lists refers to the same service.
    target.tvGender = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.main_gender_sms, "field 'tvGender'", CTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.main_gender_call, "field 'tvGender'", CTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.main_gender_clipboard, "field 'tvGender'", CTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.main_gender_custom_text, "field 'tvGender'", CTextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and nulling target first makes a second call throw instead of acting on a released
    // activity.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its view tree; activity code that
    // touches them after unbind sees null.
    target.tvValueRemainingCredit = null;
    target.tv_label_update_new_version = null;
    target.loading = null;
    target.rl_check_new_version = null;
    target.image_no_connection_remaining_credit = null;
    target.tvState = null;
    target.tvGender = null;

    // Removing each listener breaks the link from the view back to the activity held by the
    // anonymous listener, then the view reference itself is dropped.
    view7f080095.setOnClickListener(null);
    view7f080095 = null;
    view7f080098.setOnClickListener(null);
    view7f080098 = null;
    view7f080096.setOnClickListener(null);
    view7f080096 = null;
    view7f080097.setOnClickListener(null);
    view7f080097 = null;
    view7f080099.setOnClickListener(null);
    view7f080099 = null;
    view7f080102.setOnClickListener(null);
    view7f080102 = null;
    view7f080100.setOnClickListener(null);
    view7f080100 = null;
    view7f080101.setOnClickListener(null);
    view7f080101 = null;
  }
}
