package selnotia.basic;

import android.view.View;

final class UserLoginSubmitAltListener implements View.OnClickListener {
    final UserLoginActivity activity;


    UserLoginSubmitAltListener(UserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
		// Same as UserLoginSubmitListener. recycleImages runs only when getPortalInfo returns
		// true.
		if (activity.getPortalInfo()) {
			activity.recycleImages();
		}
	}

}
