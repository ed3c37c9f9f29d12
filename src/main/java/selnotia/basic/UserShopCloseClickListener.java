/*
 * Closes UserShopActivity when the attached view is clicked, setting no result.
 */
package selnotia.basic;

import android.view.View;

final class UserShopCloseClickListener implements View.OnClickListener {
    final UserShopActivity activity;


    UserShopCloseClickListener(UserShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
		activity.finish();
	}

}
