package com.jalnefen.boxuninspect.view.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Wraps one scrolling child (the list). Pulling down while the child is at its top and released
 * after at least TRIGGER_DP calls onRefresh; pulling up while the child is at its end calls
 * onLoadmore, unless load-more is finished. While a refresh (or load-more) runs, no second one
 * starts until finishRefresh (finishLoadmore). The child follows the finger at half speed while
 * dragging.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int TRIGGER_DP = 60;
    private static final int NONE = 0, DOWN = 1, UP = -1;

    private final int touchSlop;
    private final float triggerDistance;

    private OnRefreshLoadmoreListener listener;
    private boolean refreshing;
    private boolean loading;
    private boolean loadmoreFinished;

    private float downY;
    private int dragDirection = NONE;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = TRIGGER_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void finishRefresh() {
        refreshing = false;
    }

    @Override
    public void finishLoadmore() {
        loading = false;
    }

    @Override
    public void setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /**
     * Decides from the finger's travel since ACTION_DOWN whether this layout takes the gesture.
     */
    private int startDirection(float dy) {
        View child = content();
        if (dy > touchSlop && !refreshing && (child == null || !child.canScrollVertically(-1)))
            return DOWN;
        if (dy < -touchSlop && !loading && !loadmoreFinished && (child == null || !child.canScrollVertically(1)))
            return UP;
        return NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == NONE)
                    dragDirection = startDirection(ev.getY() - downY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragDirection = NONE;
                break;
        }
        return dragDirection != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the touch (e.g. an empty area); keep the gesture.
                downY = ev.getY();
                dragDirection = NONE;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - downY;
                if (dragDirection == NONE)
                    dragDirection = startDirection(dy);
                View child = content();
                if (dragDirection != NONE && child != null) {
                    // Follow the finger only in the direction the drag started.
                    float offset = dragDirection == DOWN ? Math.max(dy, 0) : Math.min(dy, 0);
                    child.setTranslationY(offset / 2);
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                float dy = ev.getY() - downY;
                int direction = dragDirection;
                reset();
                if (direction == DOWN && dy >= triggerDistance) {
                    refreshing = true;
                    if (listener != null)
                        listener.onRefresh(this);
                } else if (direction == UP && -dy >= triggerDistance) {
                    loading = true;
                    if (listener != null)
                        listener.onLoadmore(this);
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                reset();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void reset() {
        dragDirection = NONE;
        View child = content();
        if (child != null)
            child.setTranslationY(0);
    }
}
