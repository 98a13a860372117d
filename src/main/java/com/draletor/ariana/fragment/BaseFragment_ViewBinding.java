/*
 * Connects a BaseFragment to its inflated layout. The constructor finds six controls under source,
 * stores each one both in the fragment's field and in a private field here, and routes each
 * control's checked change to the matching fragment handler. unbind first nulls the fragment's
 * fields and then detaches the listeners through the private copies, which is why those copies are
 * kept. The constructor runs on the UI thread once per view, and unbind may run only once after
 * it.
 */
package com.draletor.ariana.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draletor.ariana.R;

public class BaseFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which sets it to null so that a second
   * unbind throws.
   */
  private BaseFragment target;

  private View view7f0802e8;

  private View view7f090081;

  private View view7f0802be;

  private View view7f080352;

  private View view7f0803aa;

  private View view7f0802e4;

  @UiThread
  public BaseFragment_ViewBinding(final BaseFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when source has no view with this id, and castView throws when the
    // view is not a RadioButton; the string names the field and the method for that message.
    view = Utils.findRequiredView(source, R.id.maleRadioButton, "field 'maleRadioButton' and method 'maleRadioButton'");
    target.maleRadioButton = Utils.castView(view, R.id.maleRadioButton, "field 'maleRadioButton'", RadioButton.class);
    // The listener captures the constructor's final target rather than this.target, so it keeps
    // calling the fragment until unbind removes it.
    view7f0802e8 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.maleRadioButton(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.femaleRadioButton, "field 'femaleRadioButton' and method 'femaleRadioButton'");
    target.femaleRadioButton = Utils.castView(view, R.id.femaleRadioButton, "field 'femaleRadioButton'", RadioButton.class);
    view7f090081 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.femaleRadioButton(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.highSpeedRadioButton, "field 'highSpeedRadioButton' and method 'highSpeedRadioButton'");
    target.highSpeedRadioButton = Utils.castView(view, R.id.highSpeedRadioButton, "field 'highSpeedRadioButton'", RadioButton.class);
    view7f0802be = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.highSpeedRadioButton(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.mediumSpeedRadioButton, "field 'mediumSpeedRadioButton' and method 'mediumSpeedRadioButton'");
    target.mediumSpeedRadioButton = Utils.castView(view, R.id.mediumSpeedRadioButton, "field 'mediumSpeedRadioButton'", RadioButton.class);
    view7f080352 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.mediumSpeedRadioButton(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.lowSpeedRadioButton, "field 'lowSpeedRadioButton' and method 'lowSpeedRadioButton'");
    target.lowSpeedRadioButton = Utils.castView(view, R.id.lowSpeedRadioButton, "field 'lowSpeedRadioButton'", RadioButton.class);
    view7f0802e4 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.lowSpeedRadioButton(p0, p1);
      }
    });
    // The switch uses the same CompoundButton listener type as the radio buttons; note that the
    // handler is named punctuationEnabledSwitch while the field is punctuationEnableSwitch.
    view = Utils.findRequiredView(source, R.id.punctuationEnableSwitch, "field 'punctuationEnableSwitch' and method 'punctuationEnabledSwitch'");
    target.punctuationEnableSwitch = Utils.castView(view, R.id.punctuationEnableSwitch, "field 'punctuationEnableSwitch'", Switch.class);
    view7f0803aa = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.punctuationEnabledSwitch(p0, p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so this.target can be cleared first while the fragment's fields are still
    // reachable through the copy.
    BaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are nulled first; the listeners are then detached through the views
    // kept in this class, because the fragment's fields no longer reach them.
    target.maleRadioButton = null;
    target.femaleRadioButton = null;
    target.highSpeedRadioButton = null;
    target.mediumSpeedRadioButton = null;
    target.lowSpeedRadioButton = null;
    target.punctuationEnableSwitch = null;

    ((CompoundButton) view7f0802e8).setOnCheckedChangeListener(null);
    view7f0802e8 = null;
    ((CompoundButton) view7f090081).setOnCheckedChangeListener(null);
    view7f090081 = null;
    ((CompoundButton) view7f0802be).setOnCheckedChangeListener(null);
    view7f0802be = null;
    ((CompoundButton) view7f080352).setOnCheckedChangeListener(null);
    view7f080352 = null;
    ((CompoundButton) view7f0802e4).setOnCheckedChangeListener(null);
    view7f0802e4 = null;
    ((CompoundButton) view7f0803aa).setOnCheckedChangeListener(null);
    view7f0803aa = null;
  }
}
