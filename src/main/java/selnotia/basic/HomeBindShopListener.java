/*
 * Opens the shop binding screen from the home screen and waits for its result under request code
 * 5.
 */
package selnotia.basic;

import android.content.Intent;
import android.view.View;

final class HomeBindShopListener implements View.OnClickListener {
    
    HomeBindShopListener(final UserHomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    final UserHomeActivity activity;
    
    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, UserBindShopActivity.class);
        activity.startActivityForResult(intent, 5);
    }
}
