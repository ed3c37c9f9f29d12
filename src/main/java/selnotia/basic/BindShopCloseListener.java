/*
 * Close button handler for the shop binding screen; it just finishes that activity.
 */
package selnotia.basic;

import android.view.View;

final class BindShopCloseListener implements View.OnClickListener {
    
    BindShopCloseListener(final UserBindShopActivity bindShopActivity) {
        this.activity = bindShopActivity;
    }
    
    final UserBindShopActivity activity;

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
