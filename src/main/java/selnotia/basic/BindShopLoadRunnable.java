/*
 * Posted update task for the shop binding screen, which shows the bind result, clears the
 * submitting flag and hides the loading view, in that order.
 */
package selnotia.basic;

import android.view.View;

final class BindShopLoadRunnable implements Runnable {
    
    BindShopLoadRunnable(final UserBindShopActivity bindShopActivity) {
        this.activity = bindShopActivity;
    }
    
    final UserBindShopActivity activity;

    @Override
    public final void run()
    {
        activity.showBindResult();
        activity.submitting = false;
        activity.loadingView.setVisibility(View.GONE);
    }
}
