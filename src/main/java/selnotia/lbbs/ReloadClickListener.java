/*
 * A tap retries loadPosts without resetting, so loading continues from the stored page.
 */
package selnotia.lbbs;

import android.view.View;

final class ReloadClickListener  implements  View.OnClickListener{
	final LbbsFriendsPostsActivity activity;
	
	ReloadClickListener( final LbbsFriendsPostsActivity act ){
		activity = act;
	}
	
	@Override
	public final void onClick( final View v )
	{
		activity.loadPosts();
		
	}
	  
	
}
