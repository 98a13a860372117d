/*
 * Connects six compound-button views in a BaseActivity's view tree to that activity's fields and
 * forwards each one's checked-state changes to a method on the activity. A constructor looks up
 * each view by id, casts it, stores it on the target and installs a listener. unbind reverses this
 * by clearing the target's fields and detaching every listener. Binding is marked for the UI
 * thread, and unbind can succeed only once per instance.
 */
package com.draletor.ariana.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draletor.ariana.R;

public class BaseActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views and callbacks. unbind sets it to null, which is how a second
   * unbind call is detected.
   */
  private BaseActivity target;

  /**
   * Each view is also kept here, apart from the target's typed field, so unbind can still remove
   * its listener after the target's fields are cleared.
   */
  private View maleRadioButtonView;
  private View femaleRadioButtonView;
  private View highSpeedRadioButtonView;
  private View mediumSpeedRadioButtonView;
  private View lowSpeedRadioButtonView;
  private View punctuationEnableSwitchView;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    // Searches from the window's decor view, so each of the six ids must be somewhere in the
    // activity's whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(final BaseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception that names the field and method when the id is not
    // under source, so a layout missing any of these views cannot be bound.
    view = Utils.findRequiredView(source, R.id.maleRadioButton, "field 'maleRadioButton' and method 'maleRadioButton'");
    // castView checks that the found view is a RadioButton and raises an error describing the
    // field if a different widget type uses this id.
    target.maleRadioButton = Utils.castView(view, R.id.maleRadioButton, "field 'maleRadioButton'", RadioButton.class);
    maleRadioButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.maleRadioButton(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.femaleRadioButton, "field 'femaleRadioButton' and method 'femaleRadioButton'");
    target.femaleRadioButton = Utils.castView(view, R.id.femaleRadioButton, "field 'femaleRadioButton'", RadioButton.class);
    femaleRadioButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.femaleRadioButton(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.highSpeedRadioButton, "field 'highSpeedRadioButton' and method 'highSpeedRadioButton'");
    target.highSpeedRadioButton = Utils.castView(view, R.id.highSpeedRadioButton, "field 'highSpeedRadioButton'", RadioButton.class);
    highSpeedRadioButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.highSpeedRadioButton(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.mediumSpeedRadioButton, "field 'mediumSpeedRadioButton' and method 'mediumSpeedRadioButton'");
    target.mediumSpeedRadioButton = Utils.castView(view, R.id.mediumSpeedRadioButton, "field 'mediumSpeedRadioButton'", RadioButton.class);
    mediumSpeedRadioButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.mediumSpeedRadioButton(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.lowSpeedRadioButton, "field 'lowSpeedRadioButton' and method 'lowSpeedRadioButton'");
    target.lowSpeedRadioButton = Utils.castView(view, R.id.lowSpeedRadioButton, "field 'lowSpeedRadioButton'", RadioButton.class);
    lowSpeedRadioButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.lowSpeedRadioButton(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.punctuationEnableSwitch, "field 'punctuationEnableSwitch' and method 'punctuationEnabledSwitch'");
    // The switch is cast to Switch, and its callback goes to punctuationEnabledSwitch, whose name
    // differs from the field punctuationEnableSwitch.
    target.punctuationEnableSwitch = Utils.castView(view, R.id.punctuationEnableSwitch, "field 'punctuationEnableSwitch'", Switch.class);
    punctuationEnableSwitchView = view;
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
    BaseActivity target = this.target;
    // Reading target and nulling it first makes a repeated unbind throw instead of touching the
    // views a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the bound views so they no longer reach the views through
    // these fields.
    target.maleRadioButton = null;
    target.femaleRadioButton = null;
    target.highSpeedRadioButton = null;
    target.mediumSpeedRadioButton = null;
    target.lowSpeedRadioButton = null;
    target.punctuationEnableSwitch = null;

    ((CompoundButton) maleRadioButtonView).setOnCheckedChangeListener(null);
    maleRadioButtonView = null;
    ((CompoundButton) femaleRadioButtonView).setOnCheckedChangeListener(null);
    femaleRadioButtonView = null;
    ((CompoundButton) highSpeedRadioButtonView).setOnCheckedChangeListener(null);
    highSpeedRadioButtonView = null;
    ((CompoundButton) mediumSpeedRadioButtonView).setOnCheckedChangeListener(null);
    mediumSpeedRadioButtonView = null;
    ((CompoundButton) lowSpeedRadioButtonView).setOnCheckedChangeListener(null);
    lowSpeedRadioButtonView = null;
    ((CompoundButton) punctuationEnableSwitchView).setOnCheckedChangeListener(null);
    punctuationEnableSwitchView = null;
  }
}
