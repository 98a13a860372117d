/*
 * Connects a FragmentCharge to its inflated layout. The constructor finds each required view by id
 * in the source tree and stores it in the fragment's fields. It also attaches debounced click
 * listeners to four cards and one button, and each listener forwards to a handler method on the
 * fragment. The clicked views are also kept in this object's own fields so unbind can later detach
 * their listeners and release them. unbind clears everything and may run only once; a second call
 * throws.
 */
package com.draletor.ariana.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draletor.ariana.R;
import com.draletor.ariana.customView.CTextView;
import com.github.ybq.android.spinkit.SpinKitView;

public class FragmentCharge_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; a null value marks this binding as already
   * released.
   */
  private FragmentCharge target;

  /**
   * Kept only so unbind can remove the listener from the same view it was attached to; the other
   * three card fields and the button field serve the same purpose.
   */
  private View cardview1View;

  private View cardview2View;

  private View cardview3View;

  private View cardview4View;

  private View cafebazaarBtnView;

  @UiThread
  public FragmentCharge_ViewBinding(final FragmentCharge target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view found is not of the given
    // class; the quoted string names the field in that error message.
    target.tvValueRemainingCredit = Utils.findRequiredViewAsType(source, R.id.tv_value_remaining_credit, "field 'tvValueRemainingCredit'", CTextView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading_ac_main, "field 'loading'", SpinKitView.class);
    target.progress_bar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progress_bar'");
    target.root_layout = Utils.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
    target.not_connection = Utils.findRequiredView(source, R.id.not_connection, "field 'not_connection'");
    target.tv_not_connected = Utils.findRequiredViewAsType(source, R.id.tv_not_connected, "field 'tv_not_connected'", CTextView.class);
    target.tv_retry = Utils.findRequiredView(source, R.id.tv_retry, "field 'tv_retry'");
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", CTextView.class);
    target.tv_title2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tv_title2'", CTextView.class);
    target.tv_title3 = Utils.findRequiredViewAsType(source, R.id.tv_title3, "field 'tv_title3'", CTextView.class);
    target.tv_title4 = Utils.findRequiredViewAsType(source, R.id.tv_title4, "field 'tv_title4'", CTextView.class);
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", CTextView.class);
    target.tv_description2 = Utils.findRequiredViewAsType(source, R.id.tv_description2, "field 'tv_description2'", CTextView.class);
    target.tv_description3 = Utils.findRequiredViewAsType(source, R.id.tv_description3, "field 'tv_description3'", CTextView.class);
    target.tv_description4 = Utils.findRequiredViewAsType(source, R.id.tv_description4, "field 'tv_description4'", CTextView.class);
    // The local view is reused for each clickable view in turn, so each one is copied into its own
    // field right away, before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.cardview1, "method 'onClickRl1'");
    cardview1View = view;
    // DebouncingOnClickListener drops further clicks until the main thread has run its re-enable
    // step, so a quick double tap calls onClickRl1 only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRl1();
      }
    });
    view = Utils.findRequiredView(source, R.id.cardview2, "method 'onClickRl2'");
    cardview2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRl2();
      }
    });
    view = Utils.findRequiredView(source, R.id.cardview3, "method 'onClickRl3'");
    cardview3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRl3();
      }
    });
    view = Utils.findRequiredView(source, R.id.cardview4, "method 'onClickRl4'");
    cardview4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRl4();
      }
    });
    view = Utils.findRequiredView(source, R.id.cafebazaar_btn, "method 'onClickCafebazaar'");
    cafebazaarBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCafebazaar();
      }
    });
    // The four cards are looked up a second time, now typed as CardView, and gathered in id order
    // cardview1 to cardview4; they are the same view objects that already hold the click
    // listeners.
    target.cardviews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.cardview1, "field 'cardviews'", CardView.class), 
        Utils.findRequiredViewAsType(source, R.id.cardview2, "field 'cardviews'", CardView.class), 
        Utils.findRequiredViewAsType(source, R.id.cardview3, "field 'cardviews'", CardView.class), 
        Utils.findRequiredViewAsType(source, R.id.cardview4, "field 'cardviews'", CardView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentCharge target = this.target;
    // The field is read into a local and nulled before anything is cleared, so any later call
    // fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvValueRemainingCredit = null;
    target.loading = null;
    target.progress_bar = null;
    target.root_layout = null;
    target.not_connection = null;
    target.tv_not_connected = null;
    target.tv_retry = null;
    target.tv_title = null;
    target.tv_title2 = null;
    target.tv_title3 = null;
    target.tv_title4 = null;
    target.tv_description = null;
    target.tv_description2 = null;
    target.tv_description3 = null;
    target.tv_description4 = null;
    target.cardviews = null;

    // Each listener is removed before its field is dropped, so the view no longer reaches the
    // fragment through the anonymous listener.
    cardview1View.setOnClickListener(null);
    cardview1View = null;
    cardview2View.setOnClickListener(null);
    cardview2View = null;
    cardview3View.setOnClickListener(null);
    cardview3View = null;
    cardview4View.setOnClickListener(null);
    cardview4View = null;
    cafebazaarBtnView.setOnClickListener(null);
    cafebazaarBtnView = null;
  }
}
