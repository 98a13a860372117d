/*
 * Binds the five views of an LPAdapter.MyViewHolder from its item view by resource id, and clears
 * them again on unbind. Binding fails at construction if any view is missing or has the wrong
 * type.
 */
package com.draletor.ariana.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draletor.ariana.R;
import com.draletor.ariana.customView.CTextView;

public class LPAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private LPAdapter.MyViewHolder target;

  @UiThread
  public LPAdapter$MyViewHolder_ViewBinding(LPAdapter.MyViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class,
    // and uses the quoted field name in its message.
    target.lastRl = Utils.findRequiredViewAsType(source, R.id.last_pay_rl, "field 'lastRl'", LinearLayout.class);
    target.before = Utils.findRequiredViewAsType(source, R.id.tv_before_charge, "field 'before'", CTextView.class);
    target.purchase = Utils.findRequiredViewAsType(source, R.id.tv_purchase_charge, "field 'purchase'", CTextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.tv_total_charge, "field 'total'", CTextView.class);
    target.dateTime = Utils.findRequiredViewAsType(source, R.id.tv_purchase_date, "field 'dateTime'", CTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LPAdapter.MyViewHolder target = this.target;
    // A binding can be cleared only once: the first call nulls target, so a second call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lastRl = null;
    target.before = null;
    target.purchase = null;
    target.total = null;
    target.dateTime = null;
  }
}
