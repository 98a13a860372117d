/*
 * Connects FragmentIntroduction's annotated fields and click methods to views inside a source
 * view. The constructor finds each required view, stores it in the fragment and attaches
 * debouncing click listeners that call onClickSendSms and onClickSendCodeCharge. The two clickable
 * views are also kept here, so unbind can detach their listeners, and unbind works only once.
 */
package com.draletor.ariana.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draletor.ariana.R;
import com.draletor.ariana.customView.CButton;
import com.draletor.ariana.customView.CEditText;

public class FragmentIntroduction_ViewBinding implements Unbinder {
  private FragmentIntroduction target;

  /**
   * Kept only so unbind can remove the listener from the share button.
   */
  private View view2131297196;

  private View view2131296388;

  @UiThread
  public FragmentIntroduction_ViewBinding(final FragmentIntroduction target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.introduction_btn_send, "field 'btnSendSms' and method 'onClickSendSms'");
    target.btnSendSms = Utils.castView(view, R.id.introduction_btn_send, "field 'btnSendSms'", CButton.class);
    view2131297196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendSms();
      }
    });
    target.chargeCode = Utils.findRequiredViewAsType(source, R.id.charge_code, "field 'chargeCode'", CEditText.class);
    view = Utils.findRequiredView(source, R.id.code_charge_btn_send, "field 'btnSendCodeCharge' and method 'onClickSendCodeCharge'");
    target.btnSendCodeCharge = Utils.castView(view, R.id.code_charge_btn_send, "field 'btnSendCodeCharge'", CButton.class);
    view2131296388 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendCodeCharge();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentIntroduction target = this.target;
    // A second call throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSendSms = null;
    target.chargeCode = null;
    target.btnSendCodeCharge = null;

    view2131297196.setOnClickListener(null);
    view2131297196 = null;
    view2131296388.setOnClickListener(null);
    view2131296388 = null;
  }
}
