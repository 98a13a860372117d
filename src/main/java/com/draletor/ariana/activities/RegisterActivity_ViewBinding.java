/*
 * Binds RegisterActivity's layout: it assigns seven view fields and routes clicks on the register
 * button and the pick button to onClickRegister and pickButton through debounced listeners. Those
 * two views are kept in private fields so unbind can remove their listeners; unbind also nulls the
 * activity's fields and can run only once.
 */
package com.draletor.ariana.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draletor.ariana.R;
import com.draletor.ariana.customView.CButton;
import com.draletor.ariana.customView.CEditText;
import com.rilixtech.CountryCodePicker;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * Views that carry click listeners, kept only so unbind can reach them.
   */
  private View view7f080076;

  private View view7f080072;

  /**
   * Searches the window's decor view, so binding must happen after setContentView.
   */
  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.edtMobile = Utils.findRequiredViewAsType(source, R.id.register_edt_mobile, "field 'edtMobile'", CEditText.class);
    target.edtReferral = Utils.findRequiredViewAsType(source, R.id.register_edt_referral_code, "field 'edtReferral'", CEditText.class);
    // One lookup serves both the field and the click listener: castView checks that same view
    // against CButton before it is assigned.
    view = Utils.findRequiredView(source, R.id.register_btn_register, "field 'btnRegister' and method 'onClickRegister'");
    target.btnRegister = Utils.castView(view, R.id.register_btn_register, "field 'btnRegister'", CButton.class);
    view7f080076 = view;
    // Debouncing ignores repeat taps until the current click is handled, so a double tap starts
    // one registration request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRegister();
      }
    });
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading_view_background, "field 'loading'", LinearLayout.class);
    target.ccpNumber = Utils.findRequiredViewAsType(source, R.id.ccp_number, "field 'ccpNumber'", CountryCodePicker.class);
    target.ccpReferral = Utils.findRequiredViewAsType(source, R.id.ccp_referral, "field 'ccpReferral'", CountryCodePicker.class);
    view = Utils.findRequiredView(source, R.id.pickButton, "field 'pickButton' and method 'pickButton'");
    target.pickButton = Utils.castView(view, R.id.pickButton, "field 'pickButton'", ImageButton.class);
    view7f080072 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // Nulling target before clearing anything makes a repeated unbind throw instead of acting
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtMobile = null;
    target.edtReferral = null;
    target.btnRegister = null;
    target.loading = null;
    target.ccpNumber = null;
    target.ccpReferral = null;
    target.pickButton = null;

    // Removing the listeners drops the views' references to the activity captured by the anonymous
    // listeners.
    view7f080076.setOnClickListener(null);
    view7f080076 = null;
    view7f080072.setOnClickListener(null);
    view7f080072 = null;
  }
}
