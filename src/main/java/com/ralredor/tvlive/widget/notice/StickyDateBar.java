/*
 * Builds a sticky horizontal strip of date chips inside a Tangram cell and keeps one chip marked
 * as selected. bindView reads a "#"-separated "dates" string from the cell's extras and, only
 * while the FrameLayout is still empty, adds a RecyclerView backed by a DateAdapter, so later
 * binds reuse that child. Tapping a chip posts a NoticeScrollEvent on the default EventBus and
 * moves the selection. The static scrollToDate works the other way: it finds the adapter inside a
 * given FrameLayout and selects a date from outside. Both paths end by calling the adapter's
 * listener, which forces the list to redraw.
 */
package com.ralredor.tvlive.widget.notice;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.notice.NoticeDate;
import com.ralredor.tvlive.entity.notice.sticky.NoticeScrollEvent;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions.ImageOptionsBuilder;
import com.tmall.wireless.tangram.structure.BaseCell;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class StickyDateBar extends BaseCell<FrameLayout> {

    /**
     * Called after a selection change from a tap or from selectDate; initDateList is the only
     * place that sets one.
     */
    private interface OnDateSelectListener {
        void onSelect();
    }

    /**
     * Turns the string into unselected NoticeDate entries, so "a#b#c" gives three; the adapter
     * then marks the first one selected. String.split drops trailing empty strings, so "a#b#"
     * gives two. An empty string still gives one empty entry, so the length check only stops input
     * made only of separators, such as "##".
     */
    private void initDateList(String datesStr, FrameLayout parent) {
        String[] dates = datesStr.split("#");
        if (dates.length == 0) return;
        List<NoticeDate> noticeDates = new ArrayList<>();
        for (String s : dates) {
            NoticeDate noticeDate = new NoticeDate();
            noticeDate.setDate(s);
            noticeDate.setSelect(false);
            noticeDates.add(noticeDate);
        }
        RecyclerView recyclerView = new RecyclerView(parent.getContext());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(parent.getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // With no item animator, notifyDataSetChanged rebinds the chips without change animations.
        recyclerView.setItemAnimator(null);
        DateAdapter dateAdapter = new DateAdapter(noticeDates);
        // Runs after every selection change, whether from a tap or from scrollToDate, to
        // invalidate the list and nudge it so it redraws.
        dateAdapter.setListener(() -> {
            recyclerView.invalidate();
            recyclerView.scrollBy(0, 1);
        });
        recyclerView.setAdapter(dateAdapter);
        parent.setBackgroundColor(0xFFF8FAFC);
        parent.setTag(R.id.stickyHeader, "tag_sticky");
        parent.addView(recyclerView);
    }

    /**
     * Uses the first RecyclerView child of parent and acts only if its adapter is a DateAdapter.
     * selectDate returns the matching index or -1, and only a non-negative index is
     * smooth-scrolled to. A null or empty date changes nothing. A date that is not in the list
     * clears every chip's selection but scrolls nowhere. Any exception is printed and swallowed.
     */
    public static void scrollToDate(final FrameLayout parent, String date) {
        try {
            RecyclerView recyclerView = null;
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (parent.getChildAt(i) instanceof RecyclerView) {
                    recyclerView = (RecyclerView) parent.getChildAt(i);
                    break;
                }
            }
            if (recyclerView == null) return;
            if (recyclerView.getAdapter() == null || !(recyclerView.getAdapter() instanceof DateAdapter))
                return;
            DateAdapter dateAdapter = (DateAdapter) recyclerView.getAdapter();
            int position = dateAdapter.selectDate(date);
            if (position >= 0) {
                recyclerView.smoothScrollToPosition(position);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void bindView(@NonNull FrameLayout parent) {
        super.bindView(parent);
        // A non-empty parent means the strip was built on an earlier bind, so it is kept with its
        // current selection instead of gaining a second RecyclerView.
        if (parent.getChildCount() > 0) return;
        try {
            JSONObject layoutRootObj = extras;
            // Without a "dates" key the cell stays empty. A null extras object or a value that is
            // not a string ends in the catch.
            if (!layoutRootObj.has("dates")) return;
            String datesStr = layoutRootObj.getString("dates");
            initDateList(datesStr, parent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void unbindView(@NonNull FrameLayout parent) {
        super.unbindView(parent);
    }

    /**
     * Holds its own list of NoticeDate entries whose selection flags decide each chip's background
     * when it is bound.
     */
    private static class DateAdapter extends RecyclerView.Adapter<DateAdapter.DateViewHolder> {

        private List<NoticeDate> dates = new ArrayList<>();

        private OnDateSelectListener listener;

        /**
         * Copies the entries so later changes to the caller's list don't affect the adapter,
         * although the NoticeDate objects themselves are shared. With a non-empty list, the first
         * date starts selected.
         */
        public DateAdapter(List<NoticeDate> dates) {
            this.dates.clear();
            if (dates == null || dates.isEmpty()) return;
            this.dates.addAll(dates);
            this.dates.get(0).setSelect(true);
        }

        /**
         * One builder is reused for every bind, and reset clears earlier settings before each
         * selected chip's drawable is set.
         */
        private ImageOptionsBuilder imageConfig = new ImageOptionsBuilder();

        @NonNull
        @Override
        public DateViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(GlobalApplication.getAppInstance());
            View rootView = layoutInflater.inflate(R.layout.item_notice_date, viewGroup, false);
            return new DateViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(@NonNull DateViewHolder dateViewHolder, int position) {
            NoticeDate noticeDate = dates.get(position);
            // Only a selected chip gets a background, loaded through ImageLoader2 from a drawable
            // resource and delivered to a SimpleTarget. Unselected chips clear theirs with
            // resource 0, so a recycled holder never keeps an old highlight.
            if (noticeDate.isSelect()) {
                imageConfig.reset();
                imageConfig.setDrawableRes(getBackgroundRes(position));
                ImageLoader2.getInstance().load(
                        dateViewHolder.container.getContext(),
                        new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                                if (dateViewHolder.container != null) {
                                    dateViewHolder.container.setBackground(resource);
                                }
                            }
                        },
                        imageConfig.build()
                );
            } else {
                dateViewHolder.container.setBackgroundResource(0);
            }
            dateViewHolder.dateText.setText(noticeDate.getDate());
            // Storing the position and the NoticeDate on the container lets the one shared
            // clickListener tell which chip was tapped.
            dateViewHolder.container.setTag(R.id.tag_id, position);
            dateViewHolder.container.setTag(R.id.tag_position, noticeDate);
            dateViewHolder.container.setOnClickListener(clickListener);
        }

        /**
         * Picks the drawable by place in the list: with three dates, index 0 gets
         * notice_date_middle_bg, 1 gets notice_date_bg and 2 gets notice_date_end_bg. With a
         * single date, index 0 is also the last, but the index-0 branch is checked first.
         */
        private int getBackgroundRes(int position) {
            int lastPos = dates.size() - 1;
            if (position == 0) {
                return R.drawable.notice_date_middle_bg;
            } else if (position == lastPos) {
                return R.drawable.notice_date_end_bg;
            } else {
                return R.drawable.notice_date_bg;
            }
        }

        /**
         * Posts the tapped date first, then parses the position tag, flags only that index and
         * clears the rest before rebinding every row and calling the listener. If the tag fails to
         * parse, the error is printed and the flags stay as they were, but the event and the
         * listener still fire.
         */
        View.OnClickListener clickListener = view -> {
            Object tagRes = view.getTag(R.id.tag_id);
            if (tagRes == null) return;
            Object positionTag = view.getTag(R.id.tag_position);
            if (positionTag != null && positionTag instanceof NoticeDate) {
                NoticeDate noticeDate = (NoticeDate) positionTag;
                EventBus.getDefault().post(new NoticeScrollEvent(noticeDate.getDate()));
            }
            try {
                int select = Integer.parseInt(tagRes.toString());
                for (int j = 0; j < dates.size(); j++) {
                    dates.get(j).setSelect(j == select);
                }
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (listener != null) {
                listener.onSelect();
            }
        };

        @Override
        public int getItemCount() {
            return dates == null ? 0 : dates.size();
        }

        static class DateViewHolder extends RecyclerView.ViewHolder {

            AppCompatTextView dateText;

            LinearLayout container;

            public DateViewHolder(@NonNull View itemView) {
                super(itemView);
                dateText = itemView.findViewById(R.id.date_text);
                container = itemView.findViewById(R.id.date_container);
            }

        }

        /**
         * Clears the flag on each non-matching date, sets it on the match and returns the match's
         * index, or -1. If the match was already selected, the loop stops there and there is no
         * rebind and no listener call. Example: with dates a, b, c and a selected, asking for "c"
         * clears a and b, flags c, rebinds, calls the listener and returns 2. With duplicate dates
         * and no prior selection, both copies get flagged and the last index is returned.
         */
        public int selectDate(String date) {
            if (TextUtils.isEmpty(date)) return -1;
            if (this.dates == null || this.dates.isEmpty()) return -1;
            int temp = -1;
            boolean isSelected = false;
            for (int i = 0; i < dates.size(); i++) {
                if (TextUtils.equals(date, dates.get(i).getDate())) {
                    isSelected = dates.get(i).isSelect();
                    if (isSelected) {
                        temp = i;
                        break;
                    } else {
                        dates.get(i).setSelect(true);
                        temp = i;
                    }
                } else {
                    dates.get(i).setSelect(false);
                }
            }
            if (!isSelected) {
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onSelect();
                }
            }
            return temp;
        }

        public void setListener(OnDateSelectListener listener) {
            this.listener = listener;
        }
    }
}
