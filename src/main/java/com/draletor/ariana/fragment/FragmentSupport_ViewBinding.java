/*
 * Connects FragmentSupport's fields and click handlers to views found in the inflated layout, and
 * undoes those links in unbind. The constructor looks up each required view by id and casts it to
 * the field's type. It wraps the handler calls in DebouncingOnClickListener and keeps the two
 * clicked views in fields, so that unbind can later remove their listeners. unbind may run only
 * once.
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

public class FragmentSupport_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings are already cleared.
   */
  private FragmentSupport target;

  private View view2131298419;

  private View view2131298422;

  @UiThread
  public FragmentSupport_ViewBinding(final FragmentSupport target, View source) {
    this.target = target;

    View view;
    target.edtSubject = Utils.findRequiredViewAsType(source, R.id.support_edt_subject, "field 'edtSubject'", CEditText.class);
    target.edtMessage = Utils.findRequiredViewAsType(source, R.id.support_edt_message, "field 'edtMessage'", CEditText.class);
    // The send button is looked up once and serves both as the btnSend field and as the click
    // source for onClickSendEmail.
    view = Utils.findRequiredView(source, R.id.support_btn_send, "field 'btnSend' and method 'onClickSendEmail'");
    target.btnSend = Utils.castView(view, R.id.support_btn_send, "field 'btnSend'", CButton.class);
    view2131298419 = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before they call doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSendEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.support_rl_main, "method 'onClickHideKeyboard'");
    view2131298422 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickHideKeyboard();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSupport target = this.target;
    // Reading target and then nulling it makes a second unbind throw instead of clearing the
    // bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtSubject = null;
    target.edtMessage = null;
    target.btnSend = null;

    // Removing the listeners drops their references to the fragment held by the views.
    view2131298419.setOnClickListener(null);
    view2131298419 = null;
    view2131298422.setOnClickListener(null);
    view2131298422 = null;
  }
}
