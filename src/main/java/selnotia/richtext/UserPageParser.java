/*
 * Handles user home-page links by opening the user home screen with the id and name from the link
 * info.
 */
package selnotia.richtext;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import selnotia.lbbs.LbbsUserHomeActivity;

final public class UserPageParser extends BaseCsParser {
	
	protected static String label = "个人主页";
	
	public UserPageParser(){
		
	}
	
	private UserPageParser(TextView view, ShareInfo info, int start, int end) {
		super(view, info, start, end);
	}

	@Override
	public final BaseCsParser create(TextView view, ShareInfo info, int start, int end){
		return new UserPageParser(view, info, start, end);
	}

	@Override
	public final String getLabel(){
		return label;
	}
	
	@Override
	public final void onClick(){
		Log.d("CSUserPage-TAG", "into onClick!");
		if( info == null || view == null ) return ;

		
		// The click is ignored unless the view's context is an Activity, and that Activity is then
		// used to start the screen.
		if( view.getContext() instanceof Activity ){
			
			Activity context = (Activity) view.getContext();
			Intent intent = new Intent(
	                context,
	                 LbbsUserHomeActivity.class);
			intent.putExtra("uid", info.id);
			intent.putExtra("name", info.content);
			
			context.startActivity(intent);			
		}
		
	}
	
	@Override
	public final Intent createIntent(){
		// createIntent skips the Activity check, builds the intent from whatever context the view
		// has, and leaves starting it to the caller.
		Intent intent = new Intent(this.view.getContext(), LbbsUserHomeActivity.class);
		intent.putExtra("uid", info.id);
		intent.putExtra("name", info.content);

	    return intent;
	}

		
}
