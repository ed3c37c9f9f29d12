/*
 * Handles post links: a click opens the full post screen or shows a preview pop-up, depending on
 * whether the base class marked the view as interactive. Both onClick and createIntent first swap
 * in the parent activity when the view sits inside one of the two post-list activities.
 */
package selnotia.richtext;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import selnotia.lbbs.LbbsHotPostsActivity;
import selnotia.lbbs.LbbsLastPostsActivity;
import selnotia.lbbs.LbbsPostViewActivity;
import selnotia.widget.PostPreviewPopWin;

final public class PostParser extends BaseCsParser {
	
	protected static String label = "话说";
	PostPreviewPopWin dialog = null;
	
	public PostParser(){
		
	}
	
	static public ShareInfo buildInfo( String id, String name ){
		return new ShareInfo(label, id, name);
	}
	
	private PostParser(TextView view, ShareInfo info, int start, int end) {
		super(view, info, start, end);
	}
	
	@Override
	public final BaseCsParser create(TextView view, ShareInfo info, int start, int end){
		return new PostParser(view, info, start, end);
	}

	@Override
	public final String getLabel(){
		return label;
	}
	
	@Override
	public final void onClick(){
		Log.d("CSPost-TAG", "into onClick!");
		if( info == null || view == null ) return ;
		
		Context ctx = view.getContext();
		// Views hosted in these list activities use the parent activity's context instead; the two
		// checks run in turn, so a hot-posts parent of a last-posts activity is unwrapped twice.
		if( ctx instanceof LbbsLastPostsActivity ){
			ctx = ((LbbsLastPostsActivity)ctx).getParent();
		}
		if( ctx instanceof LbbsHotPostsActivity ){
			ctx = ((LbbsHotPostsActivity)ctx).getParent();
		}
		
		if( interactive ){
			Intent intent = new Intent(
	                ctx,
	                 LbbsPostViewActivity.class);
			intent.putExtra("post_id", info.id);
			intent.putExtra("subject", info.content);
			
			view.getContext().startActivity(intent);
		}
		else{
			// The pop-up is built once per parser instance and reused when the same instance is
			// clicked again.
			if( dialog == null ){
				dialog = new PostPreviewPopWin(ctx, info.id, info.content);	
			}
			dialog.showPreview();	
			
		}
	}
	
	@Override
	public final Intent createIntent(){
		Context ctx =  this.view.getContext();
		if( ctx instanceof LbbsLastPostsActivity ){
			ctx = ((LbbsLastPostsActivity)ctx).getParent();
		}
		if( ctx instanceof LbbsHotPostsActivity ){
			ctx = ((LbbsHotPostsActivity)ctx).getParent();
		}

		Intent intent = new Intent( ctx, LbbsPostViewActivity.class );
		intent.putExtra("post_id", info.id);
		intent.putExtra("subject", info.content);

		return intent;
		
	}
		
}
