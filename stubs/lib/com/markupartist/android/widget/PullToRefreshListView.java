// Stand-in for the markupartist pull-to-refresh list (an outside widget library, not served by a registry): a ListView
// with a header that, pulled down past its height while the list is at its top and let go, calls the refresh listener;
// onRefreshComplete() puts it back to normal.
package com.markupartist.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends ListView {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final int IDLE = 0, PULLING = 1, RELEASE = 2, REFRESHING = 3;
    private final TextView header;
    private final int headerHeight;
    private OnRefreshListener refreshListener;
    private int state = IDLE;
    private float downY = -1;

    public PullToRefreshListView(Context context) { this(context, null); }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setText("下拉刷新");
        header.setHeight(headerHeight);
        addHeaderView(header, null, false);
        header.setPadding(0, -headerHeight, 0, 0);
    }

    public void setOnRefreshListener(OnRefreshListener listener) { this.refreshListener = listener; }

    /** Starts a refresh as a pull past the header does. */
    public void onRefresh() {
        state = REFRESHING;
        header.setText("正在刷新...");
        header.setPadding(0, 0, 0, 0);
        if (refreshListener != null) refreshListener.onRefresh();
    }

    /** Refresh done: the header hides again. */
    public void onRefreshComplete() {
        state = IDLE;
        header.setText("下拉刷新");
        header.setPadding(0, -headerHeight, 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (state != REFRESHING) {
            switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = getFirstVisiblePosition() == 0 ? e.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0 && getFirstVisiblePosition() == 0) downY = e.getY();
                if (downY >= 0) {
                    int pulled = (int) ((e.getY() - downY) / 2);
                    if (pulled > 0) {
                        header.setPadding(0, pulled - headerHeight, 0, 0);
                        state = pulled > headerHeight ? RELEASE : PULLING;
                        header.setText(state == RELEASE ? "松开刷新" : "下拉刷新");
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                if (state == RELEASE) onRefresh();
                else if (state == PULLING) onRefreshComplete();
                break;
            }
        }
        return super.onTouchEvent(e);
    }
}
