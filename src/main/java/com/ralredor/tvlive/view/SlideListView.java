/*
 * ListView whose rows can be dragged left by touch and then snap open or closed when released.
 * onTouchEvent records the row under a down event, scrolls that row's content on horizontal moves,
 * and on release hands off to snapToTarget. snapToTarget starts a Scroller animation, and
 * computeScroll applies it frame by frame. The touched row, the down point and the dragging and
 * settling flags carry state from one touch event to the next. Rows are dragged only when mode
 * equals MODE_SLIDE, which comes from the SlideMode style attribute or from setMode.
 */
package com.ralredor.tvlive.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Scroller;

import com.ralredor.tvlive.R;

/**
 *
 * 侧滑listview，item含有child（如删除等按钮）
 *
 */
public class SlideListView extends ListView {
    public static int MODE_NONE=0;//普通模式，不可滑动删除
    public static int MODE_SLIDE=1;//可滑动删除模式

    /**
     * Animates the release movement of slidingView; computeScroll applies its current offset to
     * the row.
     */
    private Scroller scroller;
    /**
     * Adapter position of the row under the latest down event in slide mode, or INVALID_POSITION
     * when the touch missed every row.
     */
    private int touchPosition;
    /**
     * Row being dragged or animated; it stays set after release so resetSlideState can still close
     * it.
     */
    private View slidingView;
    private int downX;
    private int downY;
    private int mode=MODE_NONE;

    /**
     * Pixels a finger may travel before the motion counts as a drag: more than this horizontally
     * and less vertically starts one.
     */
    private int touchSlop;
    /**
     * Scroll offset of a fully open row, recomputed from the row's right padding on each down in
     * slide mode.
     */
    private int slideDistance=0;
    /**
     * True from the first qualifying leftward move until release; while it is true, moves scroll
     * the row instead of the list.
     */
    private boolean dragging = false;
    /**
     * True once a row has been animated open; the next down event closes it instead of starting a
     * gesture.
     */
    private boolean settling = false;

    public SlideListView(Context context) {
        this(context, null);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        TypedArray ta=context.obtainStyledAttributes(attrs,R.styleable.SlideMode);
        mode= ta.getInt(0,0);
    }

    public SlideListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Index 0 of SlideMode holds the mode, defaulting to 0, which is MODE_NONE.
        TypedArray ta=context.obtainStyledAttributes(attrs,R.styleable.SlideMode);
        mode= ta.getInt(0,0);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }
    /**
     * 手势松开时滚动条目
     */
    private void snapToTarget() {
        if(mode==MODE_NONE){
            return;
        }
        // Example: with slideDistance 200, a release at scrollX 100 opens the row (100 >= 100) and
        // one at 99 closes it; a zero or negative offset always closes it.
        if(slidingView.getScrollX() > 0 && mode==MODE_SLIDE){
            // 向右滚动
            if (slidingView.getScrollX() >= slideDistance / 2) {
                // 滚动到向右方向超过一半时，则继续向右滚动
                scrollOpen();
            } else {
                // 否则，向左回滚到原点
                scrollClose();
            }
        } else {
            // 向左回滚
            scrollClose();
        }
    }

    /** 向右方向滚动 */
    private void scrollOpen() {
        settling = true;
        // The remaining distance also becomes the duration in milliseconds: with slideDistance 200
        // and scrollX 120, the row scrolls 80 px in 80 ms.
        int leftDiff = slideDistance - slidingView.getScrollX();
        scroller.startScroll(slidingView.getScrollX(), 0, leftDiff, 0, Math.abs(leftDiff));
        postInvalidate();
    }

    /** 向左方向滚动 */
    private void scrollClose() {
        settling = false;
        // Returns the row to offset 0; from scrollX 150 this scrolls -150 px over 150 ms.
        int rightDiff = - slidingView.getScrollX();
        scroller.startScroll(slidingView.getScrollX(), 0, rightDiff, 0, Math.abs(rightDiff));
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // 先判断mScroller滚动是否完成
        if (scroller.computeScrollOffset()) {
            // 这里调用View的scrollTo()完成实际的滚动
            slidingView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // 必须调用该方法，否则不一定能看到滚动效果
            postInvalidate();
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        int x = (int) event.getX();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                try{
                    System.out.println("touch-->down");
                    if(mode==MODE_NONE){
                        return super.onTouchEvent(event);
                    }
                    // A down event while a row is held open only closes that row; returning false
                    // drops the rest of the gesture, so the tap does not also act on the list.
                    if (settling) {
                        scrollClose();
                        return false;
                    }
                    // Touches that arrive while an open or close animation is running are ignored
                    // for the whole gesture.
                    if(scroller.isFinished()==false)
                        return false;
                    downX = (int) event.getX();
                    downY = (int) event.getY();
                    touchPosition = this.pointToPosition(downX, downY);
                    if(touchPosition==AdapterView.INVALID_POSITION)
                        return super.onTouchEvent(event);
                    // Child views are indexed from the first visible row: touched position 12 with
                    // first visible position 10 gives child 2.
                    slidingView=this.getChildAt(touchPosition - this.getFirstVisiblePosition());
                    if(mode==MODE_SLIDE){
                        slideDistance= -(slidingView.getPaddingRight());
                    }
                }catch (Exception ex)
                {   ex.printStackTrace();}
                break;

            case MotionEvent.ACTION_MOVE:
                System.out.println("touch-->move");
                try{
                    // A drag starts only when horizontal travel exceeds touchSlop while vertical
                    // travel stays below it, and only a leftward move in slide mode sets dragging.
                    if (!dragging && touchPosition!=AdapterView.INVALID_POSITION
                            && Math.abs(event.getX() - downX) > touchSlop
                            && Math.abs(event.getY() - downY) < touchSlop) {
                        if (downX - x > 0 && mode==MODE_SLIDE) {
                            // 向左拉动
                            dragging = true;
                        }
                        else{
                            dragging = false;
                        }
                        //向自身发送取消事件
                        MotionEvent event2=MotionEvent.obtain(event);
                        // The pointer index is packed above the low 8 action bits; the cancel
                        // passes through this method into ListView, so ListView treats its own tap
                        // and scroll handling as cancelled.
                        event2.setAction(MotionEvent.ACTION_CANCEL|event.getActionIndex()<<8);
                        onTouchEvent(event2);
                    }
                    if (dragging) {
                        //禁止父视图拦截触自事件，保证自己处理
                        this.requestDisallowInterceptTouchEvent(true);
                        // The offset follows the finger: a down at x=300 and a move to x=220
                        // scroll the row content 80 px left, and moving right of the down point
                        // pins it at 0.
                        int scrollX=downX - x;
                        if (scrollX>0 && mode == MODE_SLIDE) {
                            slidingView.scrollTo(scrollX, 0);
                        }
                        else {
                            slidingView.scrollTo(0, 0);
                        }
                        // Returning true keeps ListView from also scrolling the list for this
                        // move.
                        return true;
                    }
                }catch (Exception ex)
                {	ex.printStackTrace(); }
                // 继续执行松开处理

            case MotionEvent.ACTION_UP:
                // A move that does not drag falls through to here with dragging false and reaches
                // ListView's normal handling; a release after a drag snaps the row first.
                try {
                    System.out.println("touch-->up");
                    if (!dragging) {
                        break;
                    }
                    // 处理手势松开，滚动条目宽度
                    dragging = false;
                    snapToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        // Down events, moves that do not drag, up events and other actions, including the
        // self-sent cancel, all reach ListView here.
        return (super.onTouchEvent(event));
    }
    /** Closes a row left swiped open, at once (its row may have been removed meanwhile). */
    public void resetSlideState() {
        settling = false;
        // slidingView stays null until a down event in slide mode lands on a row.
        if (slidingView != null) {
            slidingView.scrollTo(0, 0);
        }
    }

    // 设置滑动模式，0为普通模式，1为可滑动模式
    public void setMode(int mode) {
        this.mode=mode;
    }
}
