/*
 * Handles the outcome of a share started from the share-unlock prompt. Every outcome removes this
 * listener from ShareManager. On success it marks the channel as share-unlocked in
 * VideoHintManager and resumes the trial when the controller is not already in one.
 */
package com.ralredor.tvlive.media.core;

import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.manager.VideoHintManager;
import com.ralredor.tvlive.share.lib.ShareCallback;
import com.ralredor.tvlive.share.lib.ShareManager;
import com.ralredor.tvlive.widget.toast.ToastUtil;

class ShareUnlockListener implements ShareCallback {
    final TrialHintView owner;
    final ChannelEntity channel;

    ShareUnlockListener(TrialHintView owner, ChannelEntity channel) {
        this.owner = owner;
        this.channel = channel;
    }

    @Override
    public void onSuccess() {
        owner.reset();
        // reset clears shareShowing only while the root is visible, so the flag is cleared again
        // here in every case.
        owner.shareShowing = false;
        ToastUtil.j("分享成功");
        VideoHintManager.getInstance().setShareUnlocked(channel.getChannelId());
        ShareManager.getInstance().removeCallback(this);

        if (owner.playbackController != null && !owner.playbackController.isInTrial()) {
            owner.playbackController.resumeTrial();
        }
    }

    @Override
    public void onCancel() {
        ShareManager.getInstance().removeCallback(this);
    }

    @Override
    public void onError(Throwable throwable) {
        ShareManager.getInstance().removeCallback(this);
    }
}
