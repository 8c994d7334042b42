/*
 * Shows a login prompt through BasePopupWindow at half the screen width. When it is constructed,
 * it registers a receiver that dismisses it on the ACTION_CLOSE_POPU_DIALOG broadcast, and its
 * dismiss listener unregisters that receiver. The close and login buttons get their handlers only
 * in setLoginListener. Both buttons dismiss first and then notify the listener.
 */
package com.ralredor.tvlive.ui.popupwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.ralredor.tvlive.R;

public class FullScreenLoginPopup extends BasePopupWindow {

    @BindView(R.id.content)
    TextView mContent;

    private BroadcastReceiver closeReceiver;

    private Context context2;

    public FullScreenLoginPopup(Context context) {
        super(context);
        this.context2 = context;
        initReceiver();
    }

    private void initReceiver() {
        // Registration still runs on each call, whether or not the receiver was already built.
        if (closeReceiver == null) {
            closeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null) {
                        if (TextUtils.equals("ACTION_CLOSE_POPU_DIALOG", intent.getAction())) {
                            dismiss();
                        }
                    }
                }
            };
        }
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("ACTION_CLOSE_POPU_DIALOG");
        context2.registerReceiver(closeReceiver, mFilter);
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissing unregisters the receiver and nulls it, so a second dismiss does not
                // unregister it again.
                if (closeReceiver != null) {
                    context2.unregisterReceiver(closeReceiver);
                    closeReceiver = null;
                }
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_full_screen_simple_login;
    }

    @Override
    protected int calcWidth(int[] screenSize) {
        // Half of screenSize[1]; for 2340 the width is 1170.
        return screenSize[1] / 2;
    }

    private LoginListener listener;

    /**
     * Must be called before the buttons do anything, because their click handlers are attached
     * here.
     */
    public void setLoginListener(LoginListener listener) {
        this.listener = listener;
        View view = getContentView();
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (FullScreenLoginPopup.this.listener != null) {
                    FullScreenLoginPopup.this.listener.close();
                }
            }
        });
        view.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (FullScreenLoginPopup.this.listener != null) {
                    FullScreenLoginPopup.this.listener.login();
                }
            }
        });
    }


    public interface LoginListener {
        public void close();
        public void login();
    }
}
