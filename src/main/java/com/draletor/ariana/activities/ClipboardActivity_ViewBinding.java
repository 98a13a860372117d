/*
 * Connects ClipboardActivity's layout to its fields and handlers. The constructor looks up each
 * view, assigns the typed field and attaches a listener that calls the activity's method. unbind
 * undoes this so the activity no longer holds the views. The base binding handles shared views: it
 * runs first on bind and last on unbind.
 */
package com.draletor.ariana.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draletor.ariana.R;
import com.draletor.ariana.customView.CTextView;

public class ClipboardActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ClipboardActivity target;

  /**
   * Views are kept so unbind can detach their listeners without searching the hierarchy again.
   */
  private View enableServiceSwitchView;
  private View immediatePlaySwitchView;
  private View openDrawerView;

  @UiThread
  public ClipboardActivity_ViewBinding(ClipboardActivity target) {
    // The one-argument form uses the window's decor view as the root, so ids are searched in the
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClipboardActivity_ViewBinding(final ClipboardActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The lookup throws if the id is missing, and the description names the field and method for
    // that error; castView then checks that the view is a Switch.
    view = Utils.findRequiredView(source, R.id.enableServiceSwitch, "field 'enableServiceSwitch' and method 'clipboardServiceEnable'");
    target.enableServiceSwitch = Utils.castView(view, R.id.enableServiceSwitch, "field 'enableServiceSwitch'", Switch.class);
    enableServiceSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.clipboardServiceEnable(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.immediatePlaySwitch, "field 'immediatePlaySwitch' and method 'immediatePlaySwitch'");
    target.immediatePlaySwitch = Utils.castView(view, R.id.immediatePlaySwitch, "field 'immediatePlaySwitch'", Switch.class);
    immediatePlaySwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.immediatePlaySwitch(p0, p1);
      }
    });
    target.immediatePlayTvDesc = Utils.findRequiredViewAsType(source, R.id.immediatePlayTvDesc, "field 'immediatePlayTvDesc'", CTextView.class);
    // The menu image gets a click handler only, with no field. DebouncingOnClickListener ignores a
    // click that arrives before the previous one has been handled.
    view = Utils.findRequiredView(source, R.id.img_menu_toolbar, "method 'OpenDrawer'");
    openDrawerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OpenDrawer();
      }
    });
  }

  @Override
  public void unbind() {
    ClipboardActivity target = this.target;
    // A second unbind throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.enableServiceSwitch = null;
    target.immediatePlaySwitch = null;
    target.immediatePlayTvDesc = null;

    ((CompoundButton) enableServiceSwitchView).setOnCheckedChangeListener(null);
    enableServiceSwitchView = null;
    ((CompoundButton) immediatePlaySwitchView).setOnCheckedChangeListener(null);
    immediatePlaySwitchView = null;
    openDrawerView.setOnClickListener(null);
    openDrawerView = null;

    super.unbind();
  }
}
