package selnotia.basic;

import android.view.View;

final class UserLoginSubmitListener implements View.OnClickListener {
    final UserLoginActivity activity;


    UserLoginSubmitListener(UserLoginActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		// recycleImages runs only when getPortalInfo returns true.
		if (activity.getPortalInfo()) {
			activity.recycleImages();
		}
    }

}
