/*
 * Reloads on click by clearing the circles and then loading them; unlike the pull refresh, it
 * leaves refreshing unset.
 */
package selnotia.circle;

import android.view.View;

// 点击刷新数据
final class MyCirclesReloadClickListener implements View.OnClickListener {
    final MyCirclesActivity activity;

    MyCirclesReloadClickListener(final MyCirclesActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.clearCircles();
        activity.loadCircles();
    }
}
