/*
 * Starts UserShopActivity from the user home screen when the attached view is clicked, passing a
 * boolean "user_start" extra set to true.
 */
package selnotia.basic;

import android.content.Intent;
import android.view.View;

final class HomeShopListListener implements View.OnClickListener {
    
    HomeShopListListener(final UserHomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    final UserHomeActivity activity;
    
    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, UserShopActivity.class);
        intent.putExtra("user_start", true);
        activity.startActivity(intent);
    }
}
