/*
 * Gives a FragmentInbox its list and empty-state views, found by id in the inflated source view,
 * and clears them again on unbind, which may run only once.
 */
package com.draletor.ariana.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draletor.ariana.R;
import com.draletor.ariana.customView.CTextView;
import com.draletor.ariana.customView.RecyclerViewEmptySupport;

public class FragmentInbox_ViewBinding implements Unbinder {
  private FragmentInbox target;

  @UiThread
  public FragmentInbox_ViewBinding(FragmentInbox target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.inbox_recycler_view, "field 'recyclerView'", RecyclerViewEmptySupport.class);
    target.inboxEmpty = Utils.findRequiredViewAsType(source, R.id.inbox_empty, "field 'inboxEmpty'", CTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentInbox target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws here rather than
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.inboxEmpty = null;
  }
}
