/*
 * Binds FragmentSMS's view fields by id from the inflated layout and routes the checked changes of
 * its four switches to the fragment's handler methods. The constructor fills the fields and
 * installs the listeners. It keeps the target and each switch view so that unbind can later null
 * the fields and detach those listeners. The radio group and the block-list button are only
 * assigned here; the fragment sets their listeners itself. super runs first in the constructor and
 * last in unbind.
 */
package com.draletor.ariana.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import butterknife.internal.Utils;

import com.draletor.ariana.R;
import com.draletor.ariana.customView.CButton;
import com.draletor.ariana.customView.CTextView;

public class FragmentSMS_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Cleared by unbind; a null target marks the binding as already released.
   */
  private FragmentSMS target;

  /**
   * Switch views kept only so that unbind can remove the listeners installed on them.
   */
  private View smsServiceEnableView;
  private View handsEnableSwitchView;
  private View blockEnableSwitchView;
  private View onlyNameEnableSwitchView;

  @UiThread
  public FragmentSMS_ViewBinding(final FragmentSMS target, View source) {
    // Binds the base-class fields before this class's own.
    super(target, source);

    this.target = target;

    View view;
    target.unkNumberRadioGroup = Utils.findRequiredViewAsType(source, R.id.unkNumberRadioGroup, "field 'unkNumberRadioGroup'", RadioGroup.class);
    target.notReadRadioButton = Utils.findRequiredViewAsType(source, R.id.notReadRadioButton, "field 'notReadRadioButton'", RadioButton.class);
    target.unkReadRadioButton = Utils.findRequiredViewAsType(source, R.id.unkReadRadioButton, "field 'unkReadRadioButton'", RadioButton.class);
    target.numReadRadioButton = Utils.findRequiredViewAsType(source, R.id.numReadRadioButton, "field 'numReadRadioButton'", RadioButton.class);
    // The view is found untyped first because it serves both the field and the listener. The
    // quoted text names both and appears in the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.enableServiceSwitch, "field 'enableServiceSwitch' and method 'smsServiceEnable'");
    target.enableServiceSwitch = Utils.castView(view, R.id.enableServiceSwitch, "field 'enableServiceSwitch'", Switch.class);
    smsServiceEnableView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.smsServiceEnable(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.handsEnableSwitchSms, "field 'handsEnableSwitchSms' and method 'smsHandsEnableSwitch'");
    target.handsEnableSwitchSms = Utils.castView(view, R.id.handsEnableSwitchSms, "field 'handsEnableSwitchSms'", Switch.class);
    handsEnableSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.smsHandsEnableSwitch(button, isChecked);
      }
    });
    target.tv_unkNumber_description = Utils.findRequiredViewAsType(source, R.id.tv_unkNumber_description, "field 'tv_unkNumber_description'", CTextView.class);
    view = Utils.findRequiredView(source, R.id.blockEnableSwitchSms, "field 'blockEnableSwitchSms' and method 'blockSmsSwitch'");
    target.blockEnableSwitchSms = Utils.castView(view, R.id.blockEnableSwitchSms, "field 'blockEnableSwitchSms'", Switch.class);
    blockEnableSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.blockSmsSwitch(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.onlyNameEnableSwitchSms, "field 'onlyNameEnableSwitchSms' and method 'onlyNameEnableSwitchSms'");
    target.onlyNameEnableSwitchSms = Utils.castView(view, R.id.onlyNameEnableSwitchSms, "field 'onlyNameEnableSwitchSms'", Switch.class);
    onlyNameEnableSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onlyNameEnableSwitchSms(button, isChecked);
      }
    });
    target.btn_block_list = Utils.findRequiredViewAsType(source, R.id.btn_block_list, "field 'btn_block_list'", CButton.class);
  }

  @Override
  public void unbind() {
    FragmentSMS target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views.
    target.unkNumberRadioGroup = null;
    target.notReadRadioButton = null;
    target.unkReadRadioButton = null;
    target.numReadRadioButton = null;
    target.enableServiceSwitch = null;
    target.handsEnableSwitchSms = null;
    target.tv_unkNumber_description = null;
    target.blockEnableSwitchSms = null;
    target.onlyNameEnableSwitchSms = null;
    target.btn_block_list = null;

    ((CompoundButton) smsServiceEnableView).setOnCheckedChangeListener(null);
    smsServiceEnableView = null;
    ((CompoundButton) handsEnableSwitchView).setOnCheckedChangeListener(null);
    handsEnableSwitchView = null;
    ((CompoundButton) blockEnableSwitchView).setOnCheckedChangeListener(null);
    blockEnableSwitchView = null;
    ((CompoundButton) onlyNameEnableSwitchView).setOnCheckedChangeListener(null);
    onlyNameEnableSwitchView = null;

    // Base bindings are released last, mirroring the order in the constructor.
    super.unbind();
  }
}
