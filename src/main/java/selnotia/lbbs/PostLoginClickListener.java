/*
 * Click handler that opens the login screen with request code 1, for the new-post activity's
 * onActivityResult to receive.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

import selnotia.basic.UserLoginActivity;

final class PostLoginClickListener 
	implements android.view.View.OnClickListener
{
	final LbbsNewPostActivity activity;

	PostLoginClickListener(LbbsNewPostActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
    {
        Intent intent = new Intent(activity, UserLoginActivity.class);
        activity.startActivityForResult(intent, 1);
    }
}
