/*
 * Binds CustomTextActivity's layout: the text editor; the clipboard import, clear, share and save
 * buttons; the player row with its seek bar, time labels, loading spinner and play, pause and stop
 * buttons; a voice radio button; and the toolbar menu image. Each required view is looked up from
 * the source root, cast, stored in the activity field and, where the activity has a handler, given
 * a listener that forwards to it. unbind clears the same set of fields and listeners, then lets
 * BaseActivity_ViewBinding release the shared views.
 */
package com.draletor.ariana.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.draletor.ariana.R;
import com.draletor.ariana.customView.CTextView;
import com.github.ybq.android.spinkit.SpinKitView;

public class CustomTextActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CustomTextActivity target;

  /**
   * One entry per view that gets a listener; views bound only as fields are not kept, because
   * unbind has nothing to detach from them.
   */
  private View importFromClipboardButtonView;
  private View clearTextButtonView;
  private View shareButtonView;
  private View saveButtonView;
  private View playButtonView;
  private View pauseView;
  private View stopView;
  private View male2RadioButtonView;
  private View openDrawerView;

  @UiThread
  public CustomTextActivity_ViewBinding(CustomTextActivity target) {
    // The convenience form searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomTextActivity_ViewBinding(final CustomTextActivity target, View source) {
    // The base binding runs before any of this class's lookups.
    super(target, source);

    this.target = target;

    View view;
    // This is a field-only lookup: findRequiredViewAsType finds and casts in one step and throws
    // if the view is absent or of another type.
    target.customEditText = Utils.findRequiredViewAsType(source, R.id.customEditText, "field 'customEditText'", BootstrapEditText.class);
    view = Utils.findRequiredView(source, R.id.importFromClipboardButton, "field 'importFromClipboardButton' and method 'importFromClipboardButtonClicked'");
    target.importFromClipboardButton = Utils.castView(view, R.id.importFromClipboardButton, "field 'importFromClipboardButton'", ImageButton.class);
    importFromClipboardButtonView = view;
    // Click listeners are debounced, so taps arriving before the previous click has been processed
    // are ignored and the handler runs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.importFromClipboardButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.clearTextButton, "field 'clearTextButton' and method 'clearTextButtonClicked'");
    target.clearTextButton = Utils.castView(view, R.id.clearTextButton, "field 'clearTextButton'", ImageButton.class);
    clearTextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearTextButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.shareButton, "field 'shareButton' and method 'shareSpeech'");
    target.shareButton = Utils.castView(view, R.id.shareButton, "field 'shareButton'", ImageButton.class);
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareSpeech();
      }
    });
    view = Utils.findRequiredView(source, R.id.saveButton, "field 'saveButton' and method 'saveSpeech'");
    target.saveButton = Utils.castView(view, R.id.saveButton, "field 'saveButton'", ImageButton.class);
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveSpeech();
      }
    });
    // The time labels, player layout and seek bar are fields only, with no listener attached here.
    target.tvLength = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'tvLength'", CTextView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", CTextView.class);
    target.tvRemainingTime = Utils.findRequiredViewAsType(source, R.id.tv_remaining_time, "field 'tvRemainingTime'", CTextView.class);
    target.rlPlayer = Utils.findRequiredViewAsType(source, R.id.custom_text_rl_player, "field 'rlPlayer'", RelativeLayout.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar_player, "field 'seekbar'", SeekBar.class);
    // The play button's id is playC, while its field is play and its stored view is
    // playButtonView; keep all three in step when renaming.
    view = Utils.findRequiredView(source, R.id.playC, "field 'play' and method 'PlayButtonClicked'");
    target.play = Utils.castView(view, R.id.playC, "field 'play'", ImageButton.class);
    playButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.PlayButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.pause, "field 'pause' and method 'clickPausePlayer'");
    target.pause = Utils.castView(view, R.id.pause, "field 'pause'", ImageButton.class);
    pauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPausePlayer();
      }
    });
    view = Utils.findRequiredView(source, R.id.stop, "field 'stop' and method 'clickStopPlayer'");
    target.stop = Utils.castView(view, R.id.stop, "field 'stop'", ImageButton.class);
    stopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStopPlayer();
      }
    });
    target.loading_play = Utils.findRequiredViewAsType(source, R.id.loading_play, "field 'loading_play'", SpinKitView.class);
    // This radio button gets a checked-change listener, so male2RadioButton is called with the new
    // state both when it is checked and when it is unchecked.
    view = Utils.findRequiredView(source, R.id.male2RadioButton, "field 'male2RadioButton' and method 'male2RadioButton'");
    target.male2RadioButton = Utils.castView(view, R.id.male2RadioButton, "field 'male2RadioButton'", RadioButton.class);
    male2RadioButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.male2RadioButton(p0, p1);
      }
    });
    // The menu image is bound for its click only; no field in the activity holds it.
    view = Utils.findRequiredView(source, R.id.img_menu_toolbar, "method 'OpenDrawer'");
    openDrawerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OpenDrawer();
      }
    });
  }

  @Override
  public void unbind() {
    CustomTextActivity target = this.target;
    // The guard stops a second unbind, which would otherwise call methods on listener views
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Field references are dropped before listeners are detached; both must be cleared for every
    // view bound above, or the binding leaves a reference behind.
    target.customEditText = null;
    target.importFromClipboardButton = null;
    target.clearTextButton = null;
    target.shareButton = null;
    target.saveButton = null;
    target.tvLength = null;
    target.tvTotalTime = null;
    target.tvRemainingTime = null;
    target.rlPlayer = null;
    target.seekbar = null;
    target.play = null;
    target.pause = null;
    target.stop = null;
    target.loading_play = null;
    target.male2RadioButton = null;

    importFromClipboardButtonView.setOnClickListener(null);
    importFromClipboardButtonView = null;
    clearTextButtonView.setOnClickListener(null);
    clearTextButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    playButtonView.setOnClickListener(null);
    playButtonView = null;
    pauseView.setOnClickListener(null);
    pauseView = null;
    stopView.setOnClickListener(null);
    stopView = null;
    ((CompoundButton) male2RadioButtonView).setOnCheckedChangeListener(null);
    male2RadioButtonView = null;
    openDrawerView.setOnClickListener(null);
    openDrawerView = null;

    // The base binding is released last, reversing the order of binding.
    super.unbind();
  }
}
