/*
 * Binds VoiceFragment's views by id and gives six of them debounced click listeners. All six call
 * the one method target.onViewClicked(v), so that method must tell clicks apart by the id of v.
 * Each clickable view is also kept in its own field so unbind can remove its listener. unbind sets
 * every bound field to null, detaches the six listeners, and throws if called a second time.
 */
package com.ralredor.tvlive.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.DropDownLayout;
import com.ralredor.tvlive.widget.VerticalScrollTextview;
import com.ralredor.tvlive.widget.VoiceAnimationLayout;
import com.ralredor.tvlive.widget.WaterRippleView;

public class VoiceFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which is how a repeated unbind is detected.
   */
  private VoiceFragment target;

  private View scanBtnView;

  private View deviceLayerView;

  private View currentDeviceView;

  private View deviceChangeView;

  private View readMeBtnView;

  private View subDescLayerView;

  @UiThread
  public VoiceFragment_ViewBinding(final VoiceFragment target, View source) {
    this.target = target;
    target.mDefaultCard = Utils.findRequiredView(source, R.id.mDefaultCard, "field 'mDefaultCard'");
    target.voice_record_times = Utils.findRequiredViewAsType(source, R.id.voice_record_times, "field 'voice_record_times'", TextView.class);
    target.voice_result = Utils.findRequiredViewAsType(source, R.id.voice_result, "field 'voice_result'", VerticalScrollTextview.class);
    target.voice_result_tv = Utils.findRequiredViewAsType(source, R.id.voice_result_tv, "field 'voice_result_tv'", TextView.class);
    target.centerRippView = Utils.findRequiredViewAsType(source, R.id.view_voice, "field 'centerRippView'", WaterRippleView.class);
    target.mBtnLayer = Utils.findRequiredView(source, R.id.btn_voice, "field 'mBtnLayer'");
    target.wave_voice = Utils.findRequiredViewAsType(source, R.id.wave_voice, "field 'wave_voice'", ImageView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", TextView.class);
    // A single local variable is reused for each clickable view, while a dedicated field keeps
    // every view for unbind.
    View view;
    // The description names both the field and the method, so the error for a missing view
    // mentions both.
    view = Utils.findRequiredView(source, R.id.iv_scan, "field 'mScanBtn' and method 'onViewClicked'");
    target.mScanBtn = Utils.castView(view, R.id.iv_scan, "field 'mScanBtn'", AppCompatTextView.class);
    scanBtnView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_layer, "field 'device_layer' and method 'onViewClicked'");
    target.device_layer = view;
    deviceLayerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'currentDevice' and method 'onViewClicked'");
    target.currentDevice = Utils.castView(view, R.id.tv_address, "field 'currentDevice'", TextView.class);
    currentDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mDropLayer = Utils.findRequiredViewAsType(source, R.id.mDropLayer, "field 'mDropLayer'", DropDownLayout.class);
    view = Utils.findRequiredView(source, R.id.device_change, "field 'device_change' and method 'onViewClicked'");
    target.device_change = view;
    deviceChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.animationLayout = Utils.findRequiredViewAsType(source, R.id.animation_layout, "field 'animationLayout'", VoiceAnimationLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_readMe, "field 'btn_readMe' and method 'onViewClicked'");
    target.btn_readMe = Utils.castView(view, R.id.btn_readMe, "field 'btn_readMe'", Button.class);
    readMeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mDescRv = Utils.findRequiredViewAsType(source, R.id.mDescRv, "field 'mDescRv'", RecyclerView.class);
    // iv_readme gets only a click listener and no field on the fragment.
    view = Utils.findRequiredView(source, R.id.iv_readme, "method 'onViewClicked'");
    subDescLayerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared before the fields, so any later call fails the null check above.
    this.target = null;
    target.mDefaultCard = null;
    target.voice_record_times = null;
    target.voice_result = null;
    target.voice_result_tv = null;
    target.centerRippView = null;
    target.mBtnLayer = null;
    target.wave_voice = null;
    target.btn = null;
    target.mScanBtn = null;
    target.device_layer = null;
    target.currentDevice = null;
    target.mDropLayer = null;
    target.device_change = null;
    target.animationLayout = null;
    target.btn_readMe = null;
    target.mDescRv = null;
    // The anonymous listeners capture the fragment, so removing them stops these views from
    // holding a reference to it.
    scanBtnView.setOnClickListener(null);
    scanBtnView = null;
    deviceLayerView.setOnClickListener(null);
    deviceLayerView = null;
    currentDeviceView.setOnClickListener(null);
    currentDeviceView = null;
    deviceChangeView.setOnClickListener(null);
    deviceChangeView = null;
    readMeBtnView.setOnClickListener(null);
    readMeBtnView = null;
    subDescLayerView.setOnClickListener(null);
    subDescLayerView = null;
  }
}
