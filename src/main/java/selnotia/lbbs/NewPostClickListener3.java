/*
 * Opens LbbsNewPostActivity from the posts activity with its kindId and kind as extras; both are
 * read when the click happens, not when the listener is built.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

final class NewPostClickListener3 implements View.OnClickListener{

	final LbbsMainPostsActivity activity;
	NewPostClickListener3( LbbsMainPostsActivity activity)
	{
		this.activity = activity;
	}

	
	@Override
	public final void onClick(View v) {

		Intent intent = new Intent(activity,LbbsNewPostActivity.class);
		intent.putExtra("kind_id",activity.kindId);
		intent.putExtra("kind",activity.kind);

		activity.startActivity(intent);                
	}
}
