/*
 * Turns vertical drags into refresh and load-more requests for a single child.
 * onInterceptTouchEvent watches each gesture and claims it once tryStartDrag sees a pull at an
 * edge the child can't scroll past; onTouchEvent then moves the child and, on release, decides
 * whether to call the listener. Every ACTION_DOWN resets startY and dragging, but refreshing
 * changes only through setRefreshing, so the owner must call setRefreshing(false) when loading
 * ends.
 */
package com.veltelor.framework.widget.xrecyclerview.refresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

/**
 * 下拉刷新 / 上拉加载. Wraps one scrolling child (the list), laid out over its whole box. A drag
 * that starts while the child can't scroll any further that way is taken over: released past the
 * threshold (64dp), a pull down calls onRefresh and a pull up calls onLoadMore, as the direction
 * allows (TOP by default). The child follows at half the drag; while refreshing, a thin bar in
 * the first scheme colour shows at the pulled edge.
 */
public class SwipeRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        /**
         * @param index the edge pulled, SwipeRefreshLayoutDirection.TOP.ordinal() (0)
         */
        void onRefresh(int index);

        /**
         * @param index the edge pulled, SwipeRefreshLayoutDirection.BOTTOM.ordinal() (1)
         */
        void onLoadMore(int index);
    }

    private SwipeRefreshLayoutDirection direction = SwipeRefreshLayoutDirection.TOP;
    private OnRefreshListener listener;
    private final int touchSlop;
    private final int threshold;
    private final Paint paint = new Paint();
    private float startY;
    // TOP while pulling down, BOTTOM while pulling up, null when no pull is under way.
    private SwipeRefreshLayoutDirection dragging;
    private boolean refreshing;
    private boolean refreshingAtBottom;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 64dp in pixels, for example 128 at density 2; the height of the refresh bar in
        // dispatchDraw is also derived from it.
        threshold = (int) (64 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF999999);
    }

    public void setColorSchemeResources(int... colorResIds) {
        // Only the first colour is used; with no ids the current colour stays.
        if (colorResIds.length > 0) paint.setColor(ContextCompat.getColor(getContext(), colorResIds[0]));
    }

    public void setDirection(SwipeRefreshLayoutDirection direction) {
        this.direction = direction;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Only sets the flag and redraws; it never calls the listener, and the layout itself turns the
     * flag on only on a release past the threshold.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        invalidate();
    }

    private boolean allows(SwipeRefreshLayoutDirection edge) {
        return direction == SwipeRefreshLayoutDirection.BOTH || direction == edge;
    }

    /**
     * A drag past the touch slop starts a pull when the child is already at that edge; the pull
     * is then measured from here.
     */
    private boolean tryStartDrag(float y) {
        final float dy = y - startY;
        // Nothing starts within the slop, so taps and small jitters stay with the child.
        if (getChildCount() == 0 || Math.abs(dy) <= touchSlop) return false;
        final View child = getChildAt(0);
        // canScrollVertically(-1) being false means the list is at its top, so a downward drag
        // would not scroll it.
        if (dy > 0 && allows(SwipeRefreshLayoutDirection.TOP) && !child.canScrollVertically(-1)) {
            dragging = SwipeRefreshLayoutDirection.TOP;
        } else if (dy < 0 && allows(SwipeRefreshLayoutDirection.BOTTOM) && !child.canScrollVertically(1)) {
            dragging = SwipeRefreshLayoutDirection.BOTTOM;
        }
        // startY moves to the point where the pull is recognised, so the slop is not counted. With
        // a slop of 16 and a touch at 100, the pull starts at 117, and a release at 300 measures
        // 183.
        if (dragging != null) startY = y;
        return dragging != null;
    }

    /**
     * The child asks this while it scrolls or settles. A pull only starts where the child can't
     * scroll that way, so the request goes on up but does not stop this layout from looking.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(disallow);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                dragging = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging == null) tryStartDrag(ev.getY());
                break;
        }
        // Returning true hands the rest of the gesture to onTouchEvent, and the child receives
        // ACTION_CANCEL.
        return dragging != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when the child took no part in the gesture.
                startY = ev.getY();
                dragging = null;
                break;
            case MotionEvent.ACTION_MOVE:
                // A pull can also start here, for gestures the child did not take, which come
                // straight to onTouchEvent.
                if (dragging != null || tryStartDrag(ev.getY())) {
                    final float dy = ev.getY() - startY;
                    // The pull is clamped to its direction, so moving back past the start leaves
                    // the child in place rather than shifting it the other way. For example, a
                    // 200px pull down moves the child 100px.
                    final float pulled = dragging == SwipeRefreshLayoutDirection.TOP ? Math.max(dy, 0) : Math.min(dy, 0);
                    getChildAt(0).setTranslationY(pulled / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
                final float dy = ev.getY() - startY;
                // At density 2 the threshold is 128, so a release 150px below startY refreshes,
                // while one 100px below only snaps back.
                if (dragging == SwipeRefreshLayoutDirection.TOP && dy >= threshold) {
                    refreshingAtBottom = false;
                    setRefreshing(true);
                    if (listener != null) listener.onRefresh(SwipeRefreshLayoutDirection.TOP.ordinal());
                } else if (dragging == SwipeRefreshLayoutDirection.BOTTOM && -dy >= threshold) {
                    refreshingAtBottom = true;
                    setRefreshing(true);
                    if (listener != null) listener.onLoadMore(SwipeRefreshLayoutDirection.BOTTOM.ordinal());
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Reached on release and on cancel alike, so the child always snaps back, whether
                // or not a request was made.
                dragging = null;
                if (getChildCount() > 0) getChildAt(0).setTranslationY(0);
                break;
        }
        // Always true, so that once this view gets ACTION_DOWN it receives the rest of the
        // gesture.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (refreshing) {
            // A sixteenth of the threshold, i.e. 4dp, or 8px at density 2; it is drawn after the
            // children, so it lies over the list.
            final int barHeight = threshold / 16;
            // refreshingAtBottom, set on the last release that passed the threshold, picks the
            // edge: the top for a refresh, the bottom for a load-more.
            final int top = refreshingAtBottom ? getHeight() - barHeight : 0;
            canvas.drawRect(0, top, getWidth(), top + barHeight, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every child is forced to exactly this layout's measured size, whatever its own layout
        // params ask for.
        final int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        final int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // Coordinates are relative to this layout, so each child fills the layout's box from
            // its top-left corner, wherever the layout sits in its parent.
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }
}
