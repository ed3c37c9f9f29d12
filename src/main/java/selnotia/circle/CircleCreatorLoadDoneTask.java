/*
 * Handles the create result on the main thread, then clears isSubmitting and hides loadingView, so
 * onCreateResult runs while isSubmitting is still true.
 */
package selnotia.circle;

import android.view.View;

// 创建圈子返回操作处理
final class CircleCreatorLoadDoneTask implements Runnable {
    final CircleCreatorActivity activity;

    CircleCreatorLoadDoneTask(CircleCreatorActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        activity.onCreateResult();

        activity.isSubmitting = false;
        activity.loadingView.setVisibility(View.GONE);
    }
}
