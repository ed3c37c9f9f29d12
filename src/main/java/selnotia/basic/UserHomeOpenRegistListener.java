/*
 * Starts UserRegistActivity for a result under request code 1, the code UserHomeOpenLoginListener
 * also uses for the login screen.
 */
package selnotia.basic;

import android.content.Intent;
import android.view.View;

final class UserHomeOpenRegistListener implements View.OnClickListener {
    final UserHomeActivity activity;

    UserHomeOpenRegistListener(UserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent i = new Intent(activity, UserRegistActivity.class);
        activity.startActivityForResult(i, 1);
   }
}
