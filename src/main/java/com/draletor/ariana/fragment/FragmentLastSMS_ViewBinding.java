/*
 * Binds FragmentLastSMS's widget settings, media player controls and help link to views in a
 * source view. Listeners forward clicks, and the unread-SMS switch's checked changes, to the
 * fragment's methods. It extends BaseFragment_ViewBinding and calls super first, so the base
 * bindings exist before these. Views that carry a listener are also kept in fields here, so unbind
 * can clear the listeners, null the fragment's fields and then hand over to super.unbind().
 */
package com.draletor.ariana.fragment;

import android.support.annotation.UiThread;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Switch;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draletor.ariana.R;
import com.draletor.ariana.customView.CTextView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.wefika.horizontalpicker.HorizontalPicker;

public class FragmentLastSMS_ViewBinding extends BaseFragment_ViewBinding {
  private FragmentLastSMS target;

  private View view2131298301;

  private View view2131298294;

  /**
   * Typed as CompoundButton because this view gets a checked-change listener rather than a click
   * listener, and unbind has to clear that one.
   */
  private CompoundButton view2131298850;

  private View view2131298867;

  private View view2131298303;

  private View view2131298478;

  @UiThread
  public FragmentLastSMS_ViewBinding(final FragmentLastSMS target, View source) {
    // Runs the base class binding before any of this class's own lookups.
    super(target, source);

    this.target = target;

    View view;
    // Views that only fill a field use findRequiredViewAsType; views that also take a listener are
    // found, cast and stored in a separate step.
    target.enableWidgetSwitch = Utils.findRequiredViewAsType(source, R.id.enableWidgetSwitch, "field 'enableWidgetSwitch'", Switch.class);
    target.progressEnableWidget = Utils.findRequiredViewAsType(source, R.id.progress_enable_widget, "field 'progressEnableWidget'", ContentLoadingProgressBar.class);
    target.npCountMessagesWidget = Utils.findRequiredViewAsType(source, R.id.np_count_messages_widget, "field 'npCountMessagesWidget'", HorizontalPicker.class);
    target.npCountMessagesPlayer = Utils.findRequiredViewAsType(source, R.id.np_count_messages_player, "field 'npCountMessagesPlayer'", HorizontalPicker.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", CTextView.class);
    target.tvRemainingTime = Utils.findRequiredViewAsType(source, R.id.tv_remaining_time, "field 'tvRemainingTime'", CTextView.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar_player, "field 'seekbar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.play, "field 'play' and method 'clickPlayPlayer'");
    target.play = Utils.castView(view, R.id.play, "field 'play'", ImageButton.class);
    view2131298301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlayPlayer();
      }
    });
    view = Utils.findRequiredView(source, R.id.pause, "field 'pause' and method 'clickPausePlayer'");
    target.pause = Utils.castView(view, R.id.pause, "field 'pause'", ImageButton.class);
    view2131298294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPausePlayer();
      }
    });
    target.loading_play = Utils.findRequiredViewAsType(source, R.id.loading_play, "field 'loading_play'", SpinKitView.class);
    // Every change of checked state, including one made with setChecked in code, passes the switch
    // and its new state to unreadSmsEnabledSwitch, and unlike the click listeners this is not
    // debounced.
    view = Utils.findRequiredView(source, R.id.unreadSmsEnableSwitch, "field 'unreadSmsEnableSwitch' and method 'unreadSmsEnabledSwitch'");
    target.unreadSmsEnableSwitch = Utils.castView(view, R.id.unreadSmsEnableSwitch, "field 'unreadSmsEnableSwitch'", Switch.class);
    view2131298850 = (CompoundButton) view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.unreadSmsEnabledSwitch(p0, p1);
      }
    });
    // This view and the next two call a method but fill no field, so only the listener's view is
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.widget_fl_count_messages, "method 'onClickCountMessagesWidget'");
    view2131298867 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCountMessagesWidget();
      }
    });
    view = Utils.findRequiredView(source, R.id.player_fl_count_messages, "method 'onClickCountMessagesPlayer'");
    view2131298303 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCountMessagesPlayer();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_help_widget, "method 'onClickHelp'");
    view2131298478 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHelp();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentLastSMS target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before anything else makes any later call to unbind throw.
    this.target = null;

    target.enableWidgetSwitch = null;
    target.progressEnableWidget = null;
    target.npCountMessagesWidget = null;
    target.npCountMessagesPlayer = null;
    target.tvTotalTime = null;
    target.tvRemainingTime = null;
    target.seekbar = null;
    target.play = null;
    target.pause = null;
    target.loading_play = null;
    target.unreadSmsEnableSwitch = null;

    // Removing each listener stops a late click from calling into a fragment whose fields are now
    // null.
    view2131298301.setOnClickListener(null);
    view2131298301 = null;
    view2131298294.setOnClickListener(null);
    view2131298294 = null;
    ((CompoundButton) view2131298850).setOnCheckedChangeListener(null);
    view2131298850 = null;
    view2131298867.setOnClickListener(null);
    view2131298867 = null;
    view2131298303.setOnClickListener(null);
    view2131298303 = null;
    view2131298478.setOnClickListener(null);
    view2131298478 = null;

    // The base bindings are released last, the reverse of the order the constructor set them up.
    super.unbind();
  }
}
