/*
 * Shows a KeyboardCtrlView and turns its key callbacks into short toasts. initViews sends every
 * touch on the view to handleTouchEvent and registers keyListener, which maps key codes 1 to 5 to
 * a direction or OK label.
 */
package com.ralredor.tvlive.ui.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseFragment;
import com.ralredor.tvlive.callback.RemoteKeyListener;
import com.ralredor.tvlive.widget.KeyboardCtrlView;

public class RemoteKeyBoardFragment extends BaseFragment {

    @BindView(R.id.key_view)
    KeyboardCtrlView mKeyView;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_remote_keyboard;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Returning true consumes the whole gesture, so the move and up events also reach
        // handleTouchEvent, not only the down.
        mKeyView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mKeyView.handleTouchEvent(motionEvent);
                return true;
            }
        });
        mKeyView.setListener(keyListener);

    }


    /**
     * Codes outside 1 to 5 match no case and show nothing; for example, key 3 shows "Bottom".
     */
    private RemoteKeyListener keyListener = new RemoteKeyListener() {
        @Override
        public void onKey(int key) {
            switch (key) {
                case 1:
                    Toast.makeText(getContext(), "Top", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(getContext(), "Left", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(getContext(), "Bottom", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(getContext(), "Right", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(getContext(), "Ok", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

}
