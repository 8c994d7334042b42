package com.ralredor.tvlive.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.R;

/**
 * The app's dialog: a layout (or a view) in a DialogFragment, placed and sized by the builder,
 * with its clickable views, an optional list and a binder that fills the views. The builder's
 * methods carry several names, each name sets the same option.
 */
public class OxDialog extends DialogFragment {
    private Params mParams;
    private View mContentView;

    public View getContentView() {
        return mContentView;
    }

    public boolean isShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }

    /** Shows the dialog in the activity the builder was given, under the builder's tag. */
    public void show() {
        if (mParams == null || mParams.fragmentManager == null || mParams.fragmentManager.isDestroyed()) {
            return;
        }
        if (mParams.fragmentManager.isStateSaved()) {
            mParams.fragmentManager.beginTransaction().add(this, mParams.tag).commitAllowingStateLoss();
        } else {
            show(mParams.fragmentManager, mParams.tag);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mParams == null) {
            // Recreated by the system without its builder: there is nothing to show.
            dismissAllowingStateLoss();
            return;
        }
        setCancelable(mParams.cancelable);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (mParams != null) {
            dialog.setCanceledOnTouchOutside(mParams.cancelableOutside);
            if (mParams.showListener != null) {
                dialog.setOnShowListener(mParams.showListener);
            }
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mParams == null) {
            return null;
        }
        if (mParams.contentView != null) {
            if (mParams.contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mParams.contentView.getParent()).removeView(mParams.contentView);
            }
            mContentView = mParams.contentView;
        } else {
            mContentView = inflater.inflate(mParams.layoutRes, container, false);
        }
        bindViews(new DialogViewHolder(mContentView, this));
        return mContentView;
    }

    @SuppressWarnings("unchecked")
    private void bindViews(DialogViewHolder holder) {
        final Params p = mParams;
        if (p.message != null) {
            View messageView = holder.getView(R.id.dialog_message);
            if (messageView instanceof TextView) {
                ((TextView) messageView).setText(p.message);
            }
        }
        for (int id : p.clickIds) {
            View view = holder.getView(id);
            if (view != null) {
                view.setOnClickListener(v -> {
                    if (p.clickListener != null) {
                        p.clickListener.click(v, this);
                    }
                });
            }
        }
        if (p.positiveButtonId != 0 && holder.getView(p.positiveButtonId) != null) {
            holder.getView(p.positiveButtonId).setOnClickListener(v -> {
                if (p.positiveListener != null) {
                    p.positiveListener.click(v, this);
                } else {
                    dismissAllowingStateLoss();
                }
            });
        }
        if (p.closeViewId != 0 && holder.getView(p.closeViewId) != null) {
            holder.getView(p.closeViewId).setOnClickListener(v -> dismissAllowingStateLoss());
        }
        if (p.adapter != null && holder.getView(p.recyclerViewId) instanceof RecyclerView) {
            RecyclerView recyclerView = holder.getView(p.recyclerViewId);
            recyclerView.setLayoutManager(p.layoutManager != null ? p.layoutManager : new LinearLayoutManager(recyclerView.getContext()));
            p.adapter.attach(this, p.itemListener);
            recyclerView.setAdapter(p.adapter);
        }
        if (p.viewBinder != null) {
            p.viewBinder.bindView(holder);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window == null || mParams == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = mParams.gravity;
        if (mParams.fullWidth) {
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (mParams.width > 0) {
            attributes.width = mParams.width;
        } else if (mParams.widthRatio > 0) {
            attributes.width = (int) (metrics.widthPixels * mParams.widthRatio);
        } else {
            attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        attributes.height = mParams.heightRatio > 0 ? (int) (metrics.heightPixels * mParams.heightRatio)
                : ViewGroup.LayoutParams.WRAP_CONTENT;
        if (mParams.dimAmount >= 0) {
            attributes.dimAmount = mParams.dimAmount;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(attributes);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mParams != null && mParams.dismissListener != null) {
            mParams.dismissListener.onDismiss(dialog);
        }
    }

    /** What the builder collects. */
    static final class Params {
        FragmentManager fragmentManager;
        int layoutRes;
        View contentView;
        String tag = "OxDialog";
        int gravity = Gravity.CENTER;
        float dimAmount = -1;
        float widthRatio;
        float heightRatio;
        int width;
        boolean fullWidth;
        boolean cancelable = true;
        boolean cancelableOutside = true;
        int[] clickIds = new int[0];
        DialogClickListener clickListener;
        DialogViewBinder viewBinder;
        int recyclerViewId;
        OxDialogAdapter adapter;
        RecyclerView.LayoutManager layoutManager;
        AdapterItemListener itemListener;
        DialogInterface.OnDismissListener dismissListener;
        DialogInterface.OnShowListener showListener;
        String message;
        int positiveButtonId;
        DialogClickListener positiveListener;
        int closeViewId;
    }

    public static class Builder {
        private final Params p = new Params();

        public Builder(FragmentActivity activity) {
            p.fragmentManager = activity != null ? activity.getSupportFragmentManager() : null;
        }

        public Builder(Context context) {
            this(context instanceof FragmentActivity ? (FragmentActivity) context : null);
        }

        public OxDialog build() {
            OxDialog dialog = new OxDialog();
            dialog.mParams = p;
            return dialog;
        }

        public OxDialog create() {
            return build();
        }

        // content

        public Builder layoutId(int layoutRes) {
            p.layoutRes = layoutRes;
            return this;
        }

        public Builder layout(int layoutRes) {
            return layoutId(layoutRes);
        }

        public Builder setLayoutId(int layoutRes) {
            return layoutId(layoutRes);
        }

        public Builder setLayoutRes(int layoutRes) {
            return layoutId(layoutRes);
        }

        public Builder setContentView(View view) {
            p.contentView = view;
            return this;
        }

        /** The text of the view with id dialog_message. */
        public Builder setMessage(String message) {
            p.message = message;
            return this;
        }

        public Builder tag(String tag) {
            p.tag = tag;
            return this;
        }

        public Builder setTag(String tag) {
            return tag(tag);
        }

        public Builder setDialogTag(String tag) {
            return tag(tag);
        }

        // window

        public Builder gravity(int gravity) {
            p.gravity = gravity;
            return this;
        }

        public Builder setGravity(int gravity) {
            return gravity(gravity);
        }

        public Builder dimAmount(float dimAmount) {
            p.dimAmount = dimAmount;
            return this;
        }

        public Builder setDimAmount(float dimAmount) {
            return dimAmount(dimAmount);
        }

        /** The width as a part of the screen's width. */
        public Builder widthRatio(float ratio) {
            p.widthRatio = ratio;
            return this;
        }

        public Builder setWidthRatio(float ratio) {
            return widthRatio(ratio);
        }

        public Builder setWidthPercent(float ratio) {
            return widthRatio(ratio);
        }

        public Builder setWidthScale(float ratio) {
            return widthRatio(ratio);
        }

        /** The width in px. */
        public Builder setWidth(int width) {
            p.width = width;
            return this;
        }

        public Builder setFullWidth(boolean fullWidth) {
            p.fullWidth = fullWidth;
            return this;
        }

        /** The height as a part of the screen's height. */
        public Builder heightRatio(float ratio) {
            p.heightRatio = ratio;
            return this;
        }

        public Builder setHeightRatio(float ratio) {
            return heightRatio(ratio);
        }

        public Builder setHeightScale(float ratio) {
            return heightRatio(ratio);
        }

        public Builder cancelable(boolean cancelable) {
            p.cancelable = cancelable;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            return cancelable(cancelable);
        }

        public Builder cancelableOutside(boolean cancelable) {
            p.cancelableOutside = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancelable) {
            return cancelableOutside(cancelable);
        }

        public Builder setCancelOnTouchOutside(boolean cancelable) {
            return cancelableOutside(cancelable);
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener listener) {
            p.showListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            p.dismissListener = listener;
            return this;
        }

        // clicks

        /** Adds views whose clicks go to the click listener. */
        public Builder addClickIds(int... ids) {
            int[] all = new int[p.clickIds.length + ids.length];
            System.arraycopy(p.clickIds, 0, all, 0, p.clickIds.length);
            System.arraycopy(ids, 0, all, p.clickIds.length, ids.length);
            p.clickIds = all;
            return this;
        }

        public Builder addClickId(int id) {
            return addClickIds(id);
        }

        public Builder addClickableId(int id) {
            return addClickIds(id);
        }

        public Builder addClickViewId(int id) {
            return addClickIds(id);
        }

        public Builder addOnClickViewId(int id) {
            return addClickIds(id);
        }

        public Builder addClickViewIds(int... ids) {
            return addClickIds(ids);
        }

        public Builder addClickViews(int... ids) {
            return addClickIds(ids);
        }

        public Builder addOnClickIds(int... ids) {
            return addClickIds(ids);
        }

        public Builder clickViewIds(int... ids) {
            return addClickIds(ids);
        }

        public Builder setClickIds(int... ids) {
            return addClickIds(ids);
        }

        public Builder setClickViewIds(int... ids) {
            return addClickIds(ids);
        }

        public Builder setOnClickIds(int... ids) {
            return addClickIds(ids);
        }

        public Builder setButtonIds(int... ids) {
            return addClickIds(ids);
        }

        public Builder setButtons(int... ids) {
            return addClickIds(ids);
        }

        public Builder clickListener(DialogClickListener listener) {
            p.clickListener = listener;
            return this;
        }

        public Builder setClickListener(DialogClickListener listener) {
            return clickListener(listener);
        }

        public Builder setOnClickListener(DialogClickListener listener) {
            return clickListener(listener);
        }

        public Builder setOnViewClickListener(DialogClickListener listener) {
            return clickListener(listener);
        }

        /** The view that confirms; without a positive listener it just closes the dialog. */
        public Builder setPositiveButtonId(int id) {
            p.positiveButtonId = id;
            return this;
        }

        public Builder setPositiveListener(DialogClickListener listener) {
            p.positiveListener = listener;
            return this;
        }

        /** The view that closes the dialog. */
        public Builder closeViewId(int id) {
            p.closeViewId = id;
            return this;
        }

        public Builder viewBinder(DialogViewBinder binder) {
            p.viewBinder = binder;
            return this;
        }

        public Builder setViewBinder(DialogViewBinder binder) {
            return viewBinder(binder);
        }

        // list

        /** The adapter of the RecyclerView with this id in the layout. */
        public Builder setAdapter(int recyclerViewId, OxDialogAdapter<?> adapter) {
            p.recyclerViewId = recyclerViewId;
            p.adapter = adapter;
            return this;
        }

        public Builder setListAdapter(int recyclerViewId, OxDialogAdapter<?> adapter) {
            return setAdapter(recyclerViewId, adapter);
        }

        public Builder recyclerAdapter(int recyclerViewId, OxDialogAdapter<?> adapter) {
            return setAdapter(recyclerViewId, adapter);
        }

        public Builder layoutManager(RecyclerView.LayoutManager layoutManager) {
            p.layoutManager = layoutManager;
            return this;
        }

        public Builder itemListener(AdapterItemListener<?> listener) {
            p.itemListener = listener;
            return this;
        }

        public Builder setAdapterItemListener(AdapterItemListener<?> listener) {
            return itemListener(listener);
        }

        public Builder setOnAdapterItemListener(AdapterItemListener<?> listener) {
            return itemListener(listener);
        }

        public Builder setOnAdapterItemClickListener(AdapterItemListener<?> listener) {
            return itemListener(listener);
        }
    }
}
