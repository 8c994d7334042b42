/*
 * Binds the views of LiveFragment's layout into its fields using Butter Knife. The constructor
 * looks up each id in the source view, checks the view's class and assigns it to the matching
 * field on the target; unbind sets every one of those fields back to null. The target is held
 * between the two calls and cleared by unbind, so a second unbind throws. The constructor needs an
 * inflated layout that contains every id listed.
 */
package com.ralredor.tvlive.fragment;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The type parameter lets the same binding serve LiveFragment or a subclass, since fields are
 * assigned through T.
 */
public class LiveFragment_ViewBinding<T extends LiveFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it as the marker that the bindings are
   * still live.
   */
  protected T target;

  /**
   * Every lookup is required. Butter Knife's Utils throws IllegalStateException if an id is
   * missing from source or the view is not of the requested class, and the quoted field string
   * names the field in that message. A failure partway leaves the earlier fields already assigned.
   */
  @UiThread
  public LiveFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Fields are assigned directly, so each one on LiveFragment must be accessible from this
    // package.
    target.mPlayerParent = Utils.findRequiredViewAsType(source, R.id.player_parent, "field 'mPlayerParent'", RelativeLayout.class);
    target.mContinuePlayTV = Utils.findRequiredViewAsType(source, R.id.tv_continue_play, "field 'mContinuePlayTV'", TextView.class);
    target.mPlayerWifiLayout = Utils.findRequiredViewAsType(source, R.id.player_wifi_layout, "field 'mPlayerWifiLayout'", FrameLayout.class);
    // Bound as TextView, so the view with this id must be a TextView or a subclass in the layout.
    target.mOffLineImageView = Utils.findRequiredViewAsType(source, R.id.iv_offline_bg, "field 'mOffLineImageView'", TextView.class);
    // SimpleDraweeView comes from Fresco; the layout must declare that class for this id and for
    // the two ad ids below.
    target.mOffLineMessageImageView = Utils.findRequiredViewAsType(source, R.id.iv_offline_content, "field 'mOffLineMessageImageView'", SimpleDraweeView.class);
    target.mPlayerOfflineLayout = Utils.findRequiredViewAsType(source, R.id.player_offline_layout, "field 'mPlayerOfflineLayout'", FrameLayout.class);
    target.mTopProgramNameNow = Utils.findRequiredViewAsType(source, R.id.tv_program_name_now, "field 'mTopProgramNameNow'", TextView.class);
    target.mLandShareImageView = Utils.findRequiredViewAsType(source, R.id.iv_land_main_share, "field 'mLandShareImageView'", ImageView.class);
    target.mLandMainMoreImageView = Utils.findRequiredViewAsType(source, R.id.iv_land_main_more, "field 'mLandMainMoreImageView'", ImageView.class);
    target.mPlayerLandTopLayout = Utils.findRequiredViewAsType(source, R.id.linear_player_top, "field 'mPlayerLandTopLayout'", LinearLayout.class);
    target.mAdLandscapeImageView = Utils.findRequiredViewAsType(source, R.id.ad_bottom_landscape, "field 'mAdLandscapeImageView'", SimpleDraweeView.class);
    // The seek bar, the buttons and the image views that follow are typed as SeekBar, Button and
    // ImageView. Changing a view's class in the XML requires the matching change here.
    target.mTimeShiftSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_time_shift, "field 'mTimeShiftSeekBar'", SeekBar.class);
    target.mAddFavImageView = Utils.findRequiredViewAsType(source, R.id.iv_land_add_favorite, "field 'mAddFavImageView'", ImageView.class);
    target.mLookBackButton = Utils.findRequiredViewAsType(source, R.id.btn_look_back, "field 'mLookBackButton'", Button.class);
    target.mSwitchChannelButton = Utils.findRequiredViewAsType(source, R.id.btn_switch_channel, "field 'mSwitchChannelButton'", Button.class);
    target.mToLiveButton = Utils.findRequiredViewAsType(source, R.id.btn_to_live, "field 'mToLiveButton'", Button.class);
    target.mNextProgramButton = Utils.findRequiredViewAsType(source, R.id.btn_next_program, "field 'mNextProgramButton'", Button.class);
    target.mPlayerLandBottomLayout = Utils.findRequiredViewAsType(source, R.id.linear_player_land_bottom, "field 'mPlayerLandBottomLayout'", LinearLayout.class);
    target.mLockImageView = Utils.findRequiredViewAsType(source, R.id.iv_main_lock, "field 'mLockImageView'", ImageView.class);
    target.mBackLiveImageView = Utils.findRequiredViewAsType(source, R.id.iv_land_back_live, "field 'mBackLiveImageView'", ImageView.class);
    target.mPlayAndStopImageView = Utils.findRequiredViewAsType(source, R.id.iv_land_play_stop, "field 'mPlayAndStopImageView'", ImageView.class);
    target.mBrightnessVoiceIV = Utils.findRequiredViewAsType(source, R.id.iv_brightness_voice, "field 'mBrightnessVoiceIV'", ImageView.class);
    target.mLandHintTextView = Utils.findRequiredViewAsType(source, R.id.tv_land_hint, "field 'mLandHintTextView'", TextView.class);
    target.mPlayerBufferLayout = Utils.findRequiredViewAsType(source, R.id.player_buffer_layout, "field 'mPlayerBufferLayout'", FrameLayout.class);
    target.mAdPortraitImageView = Utils.findRequiredViewAsType(source, R.id.im_ad_portrait, "field 'mAdPortraitImageView'", SimpleDraweeView.class);
    target.mFullScreenImageView = Utils.findRequiredViewAsType(source, R.id.iv_full_screen, "field 'mFullScreenImageView'", ImageView.class);
    target.mNoVoiceImageView = Utils.findRequiredViewAsType(source, R.id.iv_no_voice, "field 'mNoVoiceImageView'", ImageView.class);
    target.mPortraitScreenImageView = Utils.findRequiredViewAsType(source, R.id.iv_live_screen_watch, "field 'mPortraitScreenImageView'", ImageView.class);
    target.mSenserScreenImageView = Utils.findRequiredViewAsType(source, R.id.iv_land_screen_watch, "field 'mSenserScreenImageView'", ImageView.class);
    target.mPlayerBottomLayout = Utils.findRequiredViewAsType(source, R.id.player_bottom_layout, "field 'mPlayerBottomLayout'", RelativeLayout.class);
    target.mLandTopLayout = Utils.findRequiredViewAsType(source, R.id.layout_land_top, "field 'mLandTopLayout'", RelativeLayout.class);
    target.mPortraitCategoryChannelParent = Utils.findRequiredViewAsType(source, R.id.layout_portrait_bottom_parent, "field 'mPortraitCategoryChannelParent'", FrameLayout.class);
    // The view with id layout_live_channel_info must be a RadioGroup or a subclass.
    target.mChannelInfoRadioGroup = Utils.findRequiredViewAsType(source, R.id.layout_live_channel_info, "field 'mChannelInfoRadioGroup'", RadioGroup.class);
    // The three projection containers (success, failure and process) are each bound as
    // LinearLayout.
    target.mProjectionSuccess = Utils.findRequiredViewAsType(source, R.id.layout_projection_container_success, "field 'mProjectionSuccess'", LinearLayout.class);
    target.mProjectionFailure = Utils.findRequiredViewAsType(source, R.id.layout_projection_container_failure, "field 'mProjectionFailure'", LinearLayout.class);
    target.mPlayerContainer = Utils.findRequiredViewAsType(source, R.id.player_container, "field 'mPlayerContainer'", FrameLayout.class);
    target.mProjectionProcess = Utils.findRequiredViewAsType(source, R.id.layout_projection_container_process, "field 'mProjectionProcess'", LinearLayout.class);
  }

  /**
   * Releases the view references so the fragment does not hold them after its view is gone. The
   * order of the assignments does not matter, since each one is independent.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind, target is null, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mPlayerParent = null;
    target.mContinuePlayTV = null;
    target.mPlayerWifiLayout = null;
    target.mOffLineImageView = null;
    target.mOffLineMessageImageView = null;
    target.mPlayerOfflineLayout = null;
    target.mTopProgramNameNow = null;
    target.mLandShareImageView = null;
    target.mLandMainMoreImageView = null;
    target.mPlayerLandTopLayout = null;
    target.mAdLandscapeImageView = null;
    target.mTimeShiftSeekBar = null;
    target.mAddFavImageView = null;
    target.mLookBackButton = null;
    target.mSwitchChannelButton = null;
    target.mToLiveButton = null;
    target.mNextProgramButton = null;
    target.mPlayerLandBottomLayout = null;
    target.mLockImageView = null;
    target.mBackLiveImageView = null;
    target.mPlayAndStopImageView = null;
    target.mBrightnessVoiceIV = null;
    target.mLandHintTextView = null;
    target.mPlayerBufferLayout = null;
    target.mAdPortraitImageView = null;
    target.mFullScreenImageView = null;
    target.mNoVoiceImageView = null;
    target.mPortraitScreenImageView = null;
    target.mSenserScreenImageView = null;
    target.mPlayerBottomLayout = null;
    target.mLandTopLayout = null;
    target.mPortraitCategoryChannelParent = null;
    target.mChannelInfoRadioGroup = null;
    target.mProjectionSuccess = null;
    target.mProjectionFailure = null;
    target.mPlayerContainer = null;
    target.mProjectionProcess = null;

    // Dropping target both releases the fragment and arms the guard above.
    this.target = null;
  }
}
