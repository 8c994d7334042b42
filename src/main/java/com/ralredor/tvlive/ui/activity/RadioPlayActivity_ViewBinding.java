/*
 * Connects RadioPlayActivity's annotated view fields and click handler to views in the inflated
 * layout, and undoes the connection in unbind. Each required lookup throws if its id is missing or
 * the view has the wrong type, so a mismatched layout fails at bind time. Four clickable views all
 * forward to handleOnclick, which tells them apart by id. Their references are kept only so unbind
 * can detach the listeners.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

/**
 * Holds the activity from construction until unbind; a null target means the bindings were already
 * cleared.
 */
public class RadioPlayActivity_ViewBinding implements Unbinder {
  private RadioPlayActivity target;

  private View viewPlayPause;

  private View viewReturn;

  private View viewPrevious;

  private View viewNext;

  @UiThread
  public RadioPlayActivity_ViewBinding(final RadioPlayActivity target, View source) {
    this.target = target;

    View view;
    target.mRadioPlayBg = Utils.findRequiredViewAsType(source, R.id.iv_radio_bg, "field 'mRadioPlayBg'", AppCompatImageView.class);
    target.mRadioPlayLogoContainer = Utils.findRequiredViewAsType(source, R.id.fl_player_radio_logo_container, "field 'mRadioPlayLogoContainer'", FrameLayout.class);
    target.mRadioPlayLogo = Utils.findRequiredViewAsType(source, R.id.iv_player_radio_logo, "field 'mRadioPlayLogo'", AppCompatImageView.class);
    target.mRadioTitle = Utils.findRequiredViewAsType(source, R.id.tv_radio_title, "field 'mRadioTitle'", TextView.class);
    // The play/pause view is both a bound field and a click target, so it is found once and then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.rl_player_play_pause, "field 'mRadioPlayAndPauseBtn' and method 'handleOnclick'");
    target.mRadioPlayAndPauseBtn = Utils.castView(view, R.id.rl_player_play_pause, "field 'mRadioPlayAndPauseBtn'", RelativeLayout.class);
    viewPlayPause = view;
    // A DebouncingOnClickListener drops a second tap that arrives too soon after the first. This
    // keeps quick double taps from toggling twice or skipping two channels.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleOnclick(v);
      }
    });
    target.mRadioPlayAndPauseBgView = Utils.findRequiredViewAsType(source, R.id.iv_radio_play_pause_bg_view, "field 'mRadioPlayAndPauseBgView'", AppCompatImageView.class);
    target.mRadioPlayAndPauseIconView = Utils.findRequiredViewAsType(source, R.id.iv_radio_play_pause_icon_view, "field 'mRadioPlayAndPauseIconView'", AppCompatImageView.class);
    // The return, previous and next views are click targets only; the activity has no field for
    // them.
    view = Utils.findRequiredView(source, R.id.iv_return, "method 'handleOnclick'");
    viewReturn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleOnclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_previous, "method 'handleOnclick'");
    viewPrevious = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleOnclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_next, "method 'handleOnclick'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleOnclick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RadioPlayActivity target = this.target;
    // A second unbind call fails at once instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here the activity's view fields are null, and the null checks in its image targets and
    // animator listeners guard against callbacks that arrive later.
    target.mRadioPlayBg = null;
    target.mRadioPlayLogoContainer = null;
    target.mRadioPlayLogo = null;
    target.mRadioTitle = null;
    target.mRadioPlayAndPauseBtn = null;
    target.mRadioPlayAndPauseBgView = null;
    target.mRadioPlayAndPauseIconView = null;

    // Removing each listener drops the view's reference to its callback and, through the captured
    // target, to the activity.
    viewPlayPause.setOnClickListener(null);
    viewPlayPause = null;
    viewReturn.setOnClickListener(null);
    viewReturn = null;
    viewPrevious.setOnClickListener(null);
    viewPrevious = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
