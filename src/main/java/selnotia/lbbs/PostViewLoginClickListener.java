/*
 * Starts UserLoginActivity for a result with request code 1, so the activity's result handling can
 * tell a returning login from other requests.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

import selnotia.basic.UserLoginActivity;

final class PostViewLoginClickListener implements View.OnClickListener {
    final LbbsPostViewActivity activity;

    PostViewLoginClickListener(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, UserLoginActivity.class);
        activity.startActivityForResult(intent, 1);
    }
}
