/*
 * Binds the update dialog's message text and its cancel and update buttons into an
 * UpdateDialogActivity. The constructor looks up each by id under the root view with type
 * checking. unbind() clears them again.
 */
package com.ralredor.tvlive.activities;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class UpdateDialogActivity_ViewBinding<T extends UpdateDialogActivity> implements Unbinder {

	protected T target;

	@UiThread
	public UpdateDialogActivity_ViewBinding(T t, View view) {
		this.target = t;

		t.mUpdateMessage = Utils.findRequiredViewAsType(view, R.id.tv_update_message, "field 'mUpdateMessage'", TextView.class);
		t.mBtnUpdateCancel = Utils.findRequiredViewAsType(view, R.id.btn_cancel, "field 'mBtnUpdateCancel'", Button.class);
		t.mBtnUpdate = Utils.findRequiredViewAsType(view, R.id.btn_update, "field 'mBtnUpdate'", Button.class);
	}

    @Override
    public void unbind() {
        T target = this.target;
        // Allows a single unbind: target is nulled at the end, so a repeat call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mUpdateMessage = null;
        target.mBtnUpdateCancel = null;
        target.mBtnUpdate = null;
        this.target = null;
    }
}
