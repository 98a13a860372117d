/*
 * Connects FragmentAboutUs to its layout: five buttons are found under source, and each click goes
 * to the fragment method of the same name. The views are kept in private fields only so unbind can
 * remove their listeners later; the fragment has no bound fields to clear. unbind may run once,
 * and a second call throws.
 */
package com.draletor.ariana.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draletor.ariana.R;

public class FragmentAboutUs_ViewBinding implements Unbinder {
  private FragmentAboutUs target;

  private View view7f080048;

  private View view7f08003b;

  private View view7f08003c;

  private View view7f080050;

  private View view7f080052;

  @UiThread
  public FragmentAboutUs_ViewBinding(final FragmentAboutUs target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source holds no view with this id, and the method name appears in
    // that message.
    view = Utils.findRequiredView(source, R.id.btn_nevisa, "method 'btn_nevisa'");
    view7f080048 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's re-enable
    // has run on the main thread, so a quick double tap starts only one intent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_nevisa();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ariana, "method 'btn_ariana'");
    view7f08003b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_ariana();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ariana_bot, "method 'btn_ariana_bot'");
    view7f08003c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_ariana_bot();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_nusha, "method 'btn_nusha'");
    view7f080050 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_nusha();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_shenasa, "method 'btn_shenasa'");
    view7f080052 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_shenasa();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target makes any later unbind throw; the fragment itself needs no cleanup because
    // none of its fields are bound here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f080048.setOnClickListener(null);
    view7f080048 = null;
    view7f08003b.setOnClickListener(null);
    view7f08003b = null;
    view7f08003c.setOnClickListener(null);
    view7f08003c = null;
    view7f080050.setOnClickListener(null);
    view7f080050 = null;
    view7f080052.setOnClickListener(null);
    view7f080052 = null;
  }
}
