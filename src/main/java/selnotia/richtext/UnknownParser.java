/*
 * Fallback for links whose label has no registered parser: a click shows a pop-up built from the
 * whole link info, and createIntent always returns null, so callers get no screen to open.
 */
package selnotia.richtext;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import selnotia.widget.UnknownPortalPopWin;

final public class UnknownParser extends BaseCsParser {
	
	protected static String label = "unkown";
	UnknownPortalPopWin dialog = null;
	
	public UnknownParser(){
		
	}
	
	private UnknownParser(TextView view, ShareInfo info, int start, int end) {
		super(view, info, start, end);
	}
	
	@Override
	public final BaseCsParser create(TextView view, ShareInfo info, int start, int end){
		return new UnknownParser(view, info, start, end);
	}

	@Override
	public final String getLabel(){
		return label;
	}
	
	@Override
	public final void onClick(){
		Log.d("CSUnkown-TAG", "into onClick!");
		if( info == null || view == null ) return ;
		
		// Non-Activity contexts get no pop-up; once created, the pop-up is cached on this
		// instance.
		if( view.getContext() instanceof Activity ){	
			if( dialog == null ){
				dialog = new UnknownPortalPopWin(view.getContext(), info);	
			}
			dialog.show();	
		}
		
	}
	
	@Override
	public final Intent createIntent(){
		return null;
	}
		
}
