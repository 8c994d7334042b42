/*
 * Runs a bottom-sheet dialog where the user orders short-video categories into a selected grid and
 * an unselected grid. show builds the dialog, and its bind callback stores the context and root
 * view, copies the items and calls bindDialog, which splits them into the two lists and wires both
 * grids through refreshViews. Both adapters hold the same list objects the dialog edits, so moving
 * an item between lists or dragging within one only needs notifyDataSetChanged. Edit mode is kept
 * as a Boolean tag on the edit button; leaving it posts the new order to the server, and
 * dismissing resets the mode and clears the singleton.
 */
package com.ralredor.tvlive.shortvideo.dragsort;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.config.ApiRequester;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.entity.ShortVideoRefresh;
import com.ralredor.tvlive.entity.ShortVideoResortFocusEvent;
import com.ralredor.tvlive.entity.ShortVideoSelect;
import com.ralredor.tvlive.entity.ShortVideoTypeEntity;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.widget.NormalDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SvDragSortDialog {

    private View rootView = null;

    private AppCompatTextView editButton;

    private List<ShortVideoTypeEntity> allItems = new ArrayList<>();

    private Context context;

    private NormalDialog dialog = null;

    private DragSortGridView selectedGrid;

    private DragSortGridView unselectedGrid;

    private TypeAdapter selectedAdapter;

    private TypeAdapter unselectedAdapter;

    private List<ShortVideoTypeEntity> selectedItems = new ArrayList<>();

    private List<ShortVideoTypeEntity> unselectedItems = new ArrayList<>();

    private static SvDragSortDialog instance;

    /**
     * Number of selected items treated as fixed. bindDialog counts the entries whose disable flag
     * is false, and the count goes to both the selected grid and its adapter.
     */
    private int fixedCount = 0;

    /**
     * Comma-joined category ids in the order they had when the dialog was bound. uploadCateIds
     * skips the request when the new order equals this.
     */
    private String lastCateIds = null;

    /**
     * A long press on either grid can only enter edit mode. If the tag already says edit mode it
     * returns, so a long press never leaves edit mode.
     */
    private DragSortGridView.OnLongPressListener longPressListener = new DragSortGridView.OnLongPressListener() {
        @Override
        public void start() {
            if (editButton == null) return;
            try {
                Object tag = editButton.getTag(R.id.is_in_edit);
                if (tag != null && Boolean.parseBoolean(tag.toString())) return;
            } catch (Exception e) {
                e.printStackTrace();
            }
            toggleEditMode();
        }
    };

    /**
     * In edit mode, a drag-click on a selected item removes it and puts it at the front of the
     * unselected list. An out-of-range position throws inside remove and is caught before anything
     * is added, so both lists stay unchanged.
     */
    private DragSortGridView.OnDragClickListener selectedDragListener = position -> {
        if (!isInEditMode()) return;
        try {
            ShortVideoTypeEntity image = selectedItems.remove(position);
            unselectedItems.add(0, image);
            refreshAdapters();
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    /**
     * The reverse move: the item leaves the unselected list and is appended to the end of the
     * selected list, so it lands after the fixed items.
     */
    private DragSortGridView.OnDragClickListener unselectedDragListener = position -> {
        if (!isInEditMode()) return;
        try {
            ShortVideoTypeEntity image = unselectedItems.remove(position);
            selectedItems.add(image);
            refreshAdapters();
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    /**
     * Picking a category works in either mode: it posts the category id and closes the dialog. The
     * size check keeps a stale position from throwing.
     */
    private AdapterView.OnItemClickListener selectedItemClickListener = (parent, view, position, id) -> {
        if (position < selectedItems.size()) {
            EventBus.getDefault().post(new ShortVideoSelect(selectedItems.get(position).getCateId()));
        }
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    };

    private AdapterView.OnItemClickListener unselectedItemClickListener = (parent, view, position, id) -> {
        try {
            if (position < unselectedItems.size()) {
                ShortVideoTypeEntity entity = unselectedItems.get(position);
                EventBus.getDefault().post(new ShortVideoSelect(entity.getCateId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    };

    /**
     * The first call creates each adapter around the dialog's own list, so later changes to those
     * lists show after a plain notifyDataSetChanged. The unselected adapter's fixed count is taken
     * once from its starting size, but it changes nothing on screen because that adapter is not
     * editable.
     */
    private void refreshAdapters() {
        if (selectedAdapter == null) {
            selectedAdapter = new TypeAdapter(context);
            selectedAdapter.setItems(selectedItems);
            selectedAdapter.setFixedCount(fixedCount);
            selectedAdapter.setEditable(true);
            selectedGrid.setAdapter(selectedAdapter);
            selectedGrid.setNoPositionChangeItemCount(fixedCount);
        } else {
            selectedAdapter.notifyDataSetChanged();
        }

        if (unselectedAdapter == null) {
            unselectedAdapter = new TypeAdapter(context);
            unselectedAdapter.setItems(unselectedItems);
            unselectedAdapter.setFixedCount(unselectedItems.size());
            unselectedAdapter.setEditable(false);
            unselectedGrid.setAdapter(unselectedAdapter);
        } else {
            unselectedAdapter.notifyDataSetChanged();
        }
    }

    // Switches edit mode; leaving it uploads the new category order.
    private void toggleEditMode() {
        if (editButton == null) return;
        boolean flag = false;
        try {
            Object tag = editButton.getTag(R.id.is_in_edit);
            flag = tag != null && Boolean.parseBoolean(tag.toString());
            // This runs only when leaving edit mode. Ids of -1 are skipped and the rest are joined
            // with commas; for example, ids 3 and 7 give "3,7".
            if (flag) {
                if (!selectedItems.isEmpty()) {
                    StringBuilder cateIds = new StringBuilder();
                    for (int i = 0; i < selectedItems.size(); i++) {
                        if (selectedItems.get(i).getCateId() == -1) continue;
                        cateIds.append(selectedItems.get(i).getCateId());
                        if (i < selectedItems.size() - 1) cateIds.append(",");
                    }
                    uploadCateIds(cateIds.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The current state decides the new one. Entering edit mode sets drag model 0 on both
        // grids and shows the done label; leaving restores model 1 and the edit label. Each
        // entity's inEdit flag follows the mode, which decides whether getView shows its
        // indicator.
        selectedGrid.setDragModel(flag ? 1 : 0);
        unselectedGrid.setDragModel(flag ? 1 : 0);
        editButton.setText(flag ? "编辑" : "完成");
        editButton.setTag(R.id.is_in_edit, !flag);
        for (ShortVideoTypeEntity entity : selectedItems) {
            entity.setInEdit(!flag);
        }
        for (ShortVideoTypeEntity entity : unselectedItems) {
            entity.setInEdit(!flag);
        }
        refreshViews();
    }

    private void bindDialog(NormalDialog dialog) {
        // Without a context, a root view or items there is nothing to show, so only the focus
        // event is posted, the same event a dismiss posts.
        if (context == null || rootView == null || allItems.isEmpty()) {
            EventBus.getDefault().post(new ShortVideoResortFocusEvent());
            return;
        }
        // Reset here because fixedCount is recounted from allItems below.
        fixedCount = 0;
        rootView.findViewById(R.id.btn_back).setOnClickListener(v -> dialog.dismiss());
        rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (editButton != null) {
                    try {
                        Object tag = editButton.getTag(R.id.is_in_edit);
                        if (tag == null || !Boolean.parseBoolean(tag.toString())) {
                            toggleEditMode();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
        editButton = (AppCompatTextView) rootView.findViewById(R.id.btn_edit);
        editButton.setTag(R.id.is_in_edit, false);
        selectedGrid = rootView.findViewById(R.id.history_grid);
        unselectedGrid = rootView.findViewById(R.id.recommend_grid);

        selectedGrid.setDragModel(1);
        unselectedGrid.setDragModel(1);

        selectedItems.clear();
        unselectedItems.clear();
        // Disabled and unchecked entries start unselected. All others are selected, and the
        // non-disabled ones add to fixedCount. For example, enabled 1, disabled and checked 2, and
        // disabled and unchecked 3 give selected [1, 2], unselected [3], fixedCount 1 and
        // lastCateIds "1,2".
        for (ShortVideoTypeEntity entity : allItems) {
            if (entity.getDisable() && !entity.getChecked()) {
                unselectedItems.add(entity);
            } else {
                selectedItems.add(entity);
                if (!entity.getDisable()) fixedCount++;
            }
        }
        // Unlike the upload string, this keeps every id, including -1, so it records the order as
        // bound.
        if (!selectedItems.isEmpty()) {
            StringBuilder cateIds = new StringBuilder();
            for (int i = 0; i < selectedItems.size(); i++) {
                cateIds.append(selectedItems.get(i).getCateId());
                if (i < selectedItems.size() - 1) cateIds.append(",");
            }
            lastCateIds = cateIds.toString();
        }
        refreshViews();
        // Attached last, after the grids and lists exist, because toggleEditMode uses both.
        editButton.setOnClickListener(v -> toggleEditMode());
    }

    /**
     * Reads the same tag that toggleEditMode flips. A missing tag or a missing button counts as
     * not editing.
     */
    private boolean isInEditMode() {
        if (editButton == null) return false;
        try {
            Object tag = editButton.getTag(R.id.is_in_edit);
            return tag != null && Boolean.parseBoolean(tag.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Creates the shared instance on demand. The dismiss listener sets it back to null, so the
     * next call after a dismiss builds a new object with empty lists.
     */
    public static SvDragSortDialog getInstance() {
        if (instance == null) {
            synchronized (SvDragSortDialog.class) {
                instance = new SvDragSortDialog();
            }
        }
        return instance;
    }

    private SvDragSortDialog() {

    }

    /**
     * Refreshes the adapters and then sets the long-press, drag-click and item-click listeners on
     * both grids. It needs the grids, so bindDialog must have found them first.
     */
    private void refreshViews() {
        refreshAdapters();
        selectedGrid.setLongPressListener(longPressListener);
        unselectedGrid.setLongPressListener(longPressListener);
        selectedGrid.setDragClick(selectedDragListener);
        selectedGrid.setOnItemClickListener(selectedItemClickListener);
        unselectedGrid.setDragClick(unselectedDragListener);
        unselectedGrid.setOnItemClickListener(unselectedItemClickListener);
    }

    private void uploadCateIds(String ids) {
        // Nothing is sent for an empty id string or for an order equal to the one bound. On
        // errCode 0 a sticky refresh event is posted. Otherwise the server's msg is toasted
        // through the grid's post, so the toast runs on the main thread.
        if (ids.isEmpty() || TextUtils.equals(lastCateIds, ids)) return;
        String url = ApiUrls.buildUrl("/api/v1/shortvideo/uconfig/cate");
        FormBody body = new FormBody.Builder().add("cates", ids).build();
        Request request = (new Request.Builder()).url(url).post(body).build();
        ApiRequester.request(request, o -> {
            try {
                JSONObject json = new JSONObject(o);
                if (json.getInt("errCode") == 0) {
                    EventBus.getDefault().postSticky(new ShortVideoRefresh());
                } else {
                    String msg = json.getString("msg");
                    selectedGrid.post(new ToastRunnable(this, msg));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, false);
    }

    /**
     * The content is wired inside the bind callback, which receives the inflated root view. The
     * dialog is given the full display height.
     */
    public void show(Context context, List<ShortVideoTypeEntity> items) {
        NormalDialog.Builder builder = new NormalDialog.Builder(context);
        builder.setCallback(new NormalDialog.ButtonListener() {
            @Override
            public void bind(View rootView, NormalDialog dialog) {
                SvDragSortDialog.this.context = context;
                SvDragSortDialog.this.rootView = rootView;
                if (items != null && !items.isEmpty()) {
                    allItems.addAll(items);
                }
                SvDragSortDialog.this.dialog = dialog;
                SvDragSortDialog.this.bindDialog(dialog);
            }

            @Override
            public void clickNegative(NormalDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void clickPositive(NormalDialog dialog) {
                dialog.dismiss();
            }
        });
        NormalDialog dialog = builder.createWithTheme(R.layout.dialog_short_video_drag, true, true,
                R.style.BottomDialogBottomAnimation, DeviceInfoUtil.getDisplayHeight(context));
        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Closing always leaves edit mode without uploading. It then posts the focus event
                // and drops both the dialog reference and the singleton.
                try {
                    selectedGrid.setDragModel(1);
                    unselectedGrid.setDragModel(1);
                    editButton.setText("编辑");
                    editButton.setTag(R.id.is_in_edit, false);
                    for (ShortVideoTypeEntity entity : selectedItems) {
                        entity.setInEdit(false);
                    }
                    for (ShortVideoTypeEntity entity : unselectedItems) {
                        entity.setInEdit(false);
                    }
                    refreshViews();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new ShortVideoResortFocusEvent());
                SvDragSortDialog.this.dialog = null;
                instance = null;
            }
        });
        dialog.show();
    }

    /**
     * Returns true only when a showing dialog was dismissed; otherwise it returns false and does
     * nothing.
     */
    public boolean dismissDialog() {
        if (SvDragSortDialog.this.dialog != null && SvDragSortDialog.this.dialog.isShowing()) {
            SvDragSortDialog.this.dialog.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Grid adapter over a list it shares with the dialog. editable marks the selected grid, which
     * shows fixed items and delete icons, while the other grid shows add icons.
     */
    private static class TypeAdapter extends DragSortAdapter {

        private List<ShortVideoTypeEntity> items = new ArrayList<>();

        private boolean editable = false;

        private int fixedCount = 0;
        private Context context;

        public TypeAdapter(Context context) {
            this.context = context;
        }

        /**
         * Used for drags within one grid. It reorders the shared list itself, so the dialog's list
         * sees the new order; for example, [A, B, C] moving 0 to 2 gives [B, C, A].
         */
        @Override
        public void moveItem(int from, int to) {
            ShortVideoTypeEntity page = items.remove(from);
            items.add(to, page);
        }

        @Override
        public ShortVideoTypeEntity getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public void setEditable(boolean editable) {
            this.editable = editable;
        }

        /**
         * Keeps the reference instead of copying the list, which is what lets the dialog's edits
         * reach this adapter.
         */
        public void setItems(List<ShortVideoTypeEntity> list) {
            items = list;
            notifyDataSetChanged();
        }

        public void setFixedCount(int count) {
            this.fixedCount = count;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_short_video_drag_type, null);
            }
            ShortVideoTypeEntity entity = getItem(position);
            // Only the editable adapter has fixed items. The first fixedCount positions get the
            // selected background and never an indicator.
            boolean hasFixedView = editable && position < fixedCount;
            AppCompatTextView backgroundView = convertView.findViewById(R.id.tv_content);
            backgroundView.setText(entity.getName());
            backgroundView.setBackgroundResource(hasFixedView ? R.drawable.bg_sv_item_selected : R.drawable.bg_sv_item);

            ImageView indicatorView = convertView.findViewById(R.id.iv_indicator);
            // Stays 0 when the item is not in edit mode or is fixed, so no icon resource is chosen
            // for the placeholder.
            int indicatorResId = 0;
            if (entity.isInEdit() && !hasFixedView) {
                indicatorResId = editable ? R.drawable.icon_sv_item_del : R.drawable.icon_sv_item_add;
            }
            ImageLoader2 imageLoader = ImageLoader2.getInstance();
            ImageOptions.ImageOptionsBuilder optionsBuilder = new ImageOptions.ImageOptionsBuilder();
            optionsBuilder.setShowAnimation(false);
            optionsBuilder.setPlaceholder(indicatorResId);
            imageLoader.load(indicatorView, optionsBuilder.build());
            return convertView;
        }
    }
}
