/*
 * Starts UserLoginActivity for a result with request code 1. UserHomeOpenRegistListener uses the
 * same code, so the request code alone does not tell the two apart.
 */
package selnotia.basic;

import android.content.Intent;
import android.view.View;

final class UserHomeOpenLoginListener implements View.OnClickListener {
    final UserHomeActivity activity;

    UserHomeOpenLoginListener(UserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent i = new Intent(activity, UserLoginActivity.class);
        activity.startActivityForResult(i, 1);
   }
}
