/*
 * Butter Knife view binding for FragmentAccount. The constructor looks up each required view in
 * the inflated layout, stores it in the fragment's fields, attaches debounced click listeners that
 * forward to the four card handlers, and builds the card list in id order. unbind reverses this by
 * clearing the fields and detaching the listeners, and it may run only once per binding.
 */
package com.draletor.ariana.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draletor.ariana.R;

public class FragmentAccount_ViewBinding implements Unbinder {
  private FragmentAccount target;

  /**
   * Each of these four fields keeps one clickable card so that unbind can detach its listener
   * later.
   */
  private View view2131296362;

  private View view2131296363;

  private View view2131296364;

  private View view2131296365;

  @UiThread
  public FragmentAccount_ViewBinding(final FragmentAccount target, View source) {
    this.target = target;

    View view;
    target.payment_rl_packages = Utils.findRequiredViewAsType(source, R.id.payment_rl_packages, "field 'payment_rl_packages'", RelativeLayout.class);
    target.payment_rl_remaining = Utils.findRequiredViewAsType(source, R.id.payment_rl_remaining, "field 'payment_rl_remaining'", RelativeLayout.class);
    target.payment_rl_web_view = Utils.findRequiredViewAsType(source, R.id.payment_rl_web_view, "field 'payment_rl_web_view'", RelativeLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.cardview1, "method 'onClickRl1'");
    view2131296362 = view;
    // The debouncing listener drops a click that arrives before the main thread re-enables clicks,
    // so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickRl1();
      }
    });
    view = Utils.findRequiredView(source, R.id.cardview2, "method 'onClickRl2'");
    view2131296363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickRl2();
      }
    });
    view = Utils.findRequiredView(source, R.id.cardview3, "method 'onClickRl3'");
    view2131296364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickRl3();
      }
    });
    view = Utils.findRequiredView(source, R.id.cardview4, "method 'onClickRl4'");
    view2131296365 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickRl4();
      }
    });
    // Card views are listed in id order, which matches the index each click handler uses.
    target.cardviews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.cardview1, "field 'cardviews'", CardView.class), 
        Utils.findRequiredViewAsType(source, R.id.cardview2, "field 'cardviews'", CardView.class), 
        Utils.findRequiredViewAsType(source, R.id.cardview3, "field 'cardviews'", CardView.class), 
        Utils.findRequiredViewAsType(source, R.id.cardview4, "field 'cardviews'", CardView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentAccount target = this.target;
    // A null target marks bindings that were already cleared, so a second unbind throws instead of
    // touching null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so any later call is caught by the check above.
    this.target = null;

    target.payment_rl_packages = null;
    target.payment_rl_remaining = null;
    target.payment_rl_web_view = null;
    target.webView = null;
    target.cardviews = null;

    // Listeners are removed so the card views no longer hold callbacks into the fragment after
    // unbinding.
    view2131296362.setOnClickListener(null);
    view2131296362 = null;
    view2131296363.setOnClickListener(null);
    view2131296363 = null;
    view2131296364.setOnClickListener(null);
    view2131296364 = null;
    view2131296365.setOnClickListener(null);
    view2131296365 = null;
  }
}
