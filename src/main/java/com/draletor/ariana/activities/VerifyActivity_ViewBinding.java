/*
 * Connects a VerifyActivity to its layout: each annotated field is looked up by id in the source
 * view and cast to its declared type. Both buttons get debouncing click listeners that call
 * onClickVerify and onClickBack. unbind clears the fields and the listeners and can run only once
 * for each instance.
 */
package com.draletor.ariana.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draletor.ariana.R;
import com.draletor.ariana.customView.CButton;
import com.draletor.ariana.customView.CEditText;
import com.draletor.ariana.customView.CTextView;

public class VerifyActivity_ViewBinding implements Unbinder {
  private VerifyActivity target;

  private View view7f090a29;

  private View view7f090a28;

  @UiThread
  public VerifyActivity_ViewBinding(VerifyActivity target) {
    // Uses the window's decor view, so every id is looked up across the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyActivity_ViewBinding(final VerifyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field name if the id is missing or the view has
    // another type.
    target.edtCode = Utils.findRequiredViewAsType(source, R.id.verify_edt_mobile, "field 'edtCode'", CEditText.class);
    target.tvCounter = Utils.findRequiredViewAsType(source, R.id.verify_tv_counter, "field 'tvCounter'", CTextView.class);
    target.tvErrors = Utils.findRequiredViewAsType(source, R.id.verify_tv_errors, "field 'tvErrors'", CTextView.class);
    view = Utils.findRequiredView(source, R.id.verify_btn_verify, "field 'btnVerify' and method 'onClickVerify'");
    target.btnVerify = Utils.castView(view, R.id.verify_btn_verify, "field 'btnVerify'", CButton.class);
    // Kept so unbind can remove the listener later.
    view7f090a29 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVerify();
      }
    });
    view = Utils.findRequiredView(source, R.id.verify_btn_back, "field 'btnBack' and method 'onClickBack'");
    target.btnBack = Utils.castView(view, R.id.verify_btn_back, "field 'btnBack'", CButton.class);
    view7f090a28 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading_view_background, "field 'loading'", LinearLayout.class);
    target.progress_errors = Utils.findRequiredViewAsType(source, R.id.progress_errors, "field 'progress_errors'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtCode = null;
    target.tvCounter = null;
    target.tvErrors = null;
    target.btnVerify = null;
    target.btnBack = null;
    target.loading = null;
    target.progress_errors = null;

    view7f090a29.setOnClickListener(null);
    view7f090a29 = null;
    view7f090a28.setOnClickListener(null);
    view7f090a28 = null;
  }
}
