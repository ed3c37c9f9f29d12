/*
 * Finishes the creator activity on any click, with no confirmation and nothing saved first.
 */
package selnotia.circle;

import android.view.View;

// 关闭
final class CircleCreatorCloseListener implements View.OnClickListener {
    final CircleCreatorActivity activity;

    CircleCreatorCloseListener(CircleCreatorActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
