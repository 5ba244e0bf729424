// Stand-in for the XRefreshView pull-to-refresh library (com.andview.refreshview), written for this
// project. A vertical LinearLayout whose first child is the scrolling content (ListView,
// ExpandableListView, RecyclerView...). Dragging down past a threshold while the content is at
// its top calls listener.onRefresh(); dragging up past it while the content is at its bottom calls
// listener.onLoadMore(false). The content follows the finger by half the drag, with
// onHeaderMove/onRelease reported on the way. startRefresh() and notifyLoadMore() trigger the same
// calls from code or tests. One refresh or load runs at a time, until stopRefresh()/stopLoadMore().
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class XRefreshView extends LinearLayout {

    public interface XRefreshViewListener {
        void onRefresh();

        void onLoadMore(boolean isSilence);

        /** direction: 1 after a pull down, -1 after a pull up. */
        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }

        @Override
        public void onRelease(float direction) {
        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {
        }
    }

    private XRefreshViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean autoRefresh;
    private boolean refreshing;
    private boolean loadingMore;
    private long lastRefreshTime = -1;
    private final int touchSlop;
    private final int threshold;
    private float downY;
    private int direction;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /** When true, a refresh starts as soon as the view is attached to its window. */
    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void restoreLastRefreshTime(long time) {
        lastRefreshTime = time;
    }

    /** When the last refresh finished (stopRefresh), in ms; -1 before any. */
    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public void startRefresh() {
        if (!refreshing && !loadingMore && listener != null) {
            refreshing = true;
            listener.onRefresh();
        }
    }

    public void notifyLoadMore() {
        if (!refreshing && !loadingMore && listener != null) {
            loadingMore = true;
            listener.onLoadMore(false);
        }
    }

    public void stopRefresh() {
        refreshing = false;
        lastRefreshTime = System.currentTimeMillis();
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoRefresh) {
            post(new Runnable() {
                @Override
                public void run() {
                    startRefresh();
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    private boolean track(MotionEvent ev) {
        float dy = ev.getY() - downY;
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                direction = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (direction == 0 && !refreshing && !loadingMore) {
                    if (dy > touchSlop && pullRefreshEnable && (content == null || !content.canScrollVertically(-1))) {
                        direction = 1;
                    } else if (dy < -touchSlop && pullLoadEnable && (content == null || !content.canScrollVertically(1))) {
                        direction = -1;
                    }
                }
                if (direction != 0) {
                    float offset = direction > 0 ? Math.max(0, dy) : Math.min(0, dy);
                    if (content != null) {
                        content.setTranslationY(offset / 2);
                    }
                    if (direction > 0 && listener != null) {
                        listener.onHeaderMove(Math.min(1.0, offset / threshold), (int) offset);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (direction != 0) {
                    if (content != null) {
                        content.setTranslationY(0);
                    }
                    int released = direction;
                    direction = 0;
                    if (listener != null) {
                        listener.onRelease(released);
                    }
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy * released >= threshold) {
                        if (released > 0) {
                            startRefresh();
                        } else {
                            notifyLoadMore();
                        }
                    }
                    return true;
                }
                break;
        }
        return direction != 0;
    }
}
