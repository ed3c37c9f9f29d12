/*
 * Submit button handler that starts the shop bind request through the binding activity's submit
 * routine.
 */
package selnotia.basic;

import android.view.View;

final class BindShopSubmitListener implements View.OnClickListener {
    
    BindShopSubmitListener(final UserBindShopActivity bindShopActivity) {
        this.activity = bindShopActivity;
    }

    final UserBindShopActivity activity;
    
    @Override
    public void onClick(View v)
    {
        activity.submitBind();
    }
}
