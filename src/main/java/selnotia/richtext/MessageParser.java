/*
 * Handles private-message links: a bound instance opens the message screen for the user id and
 * name carried by the link, either directly on click or through the intent that createIntent
 * returns.
 */
package selnotia.richtext;

import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import selnotia.sns.UserMsgActivity;

final public class MessageParser extends BaseCsParser {
	
	protected static String label = "私信";
	
	public MessageParser(){
		
	}
	
	/**
	 * Pairs this parser's label with a user id and display name, so the decoded link is routed
	 * back to this parser.
	 */
	static public ShareInfo buildInfo( String uid, String name ){
		return new ShareInfo(label, uid, name);
	}
	
	private MessageParser(TextView view, ShareInfo info, int start, int end) {
		super(view, info, start, end);
	}
	
	@Override
	public final BaseCsParser create(TextView view, ShareInfo info, int start, int end ){
		return new MessageParser(view, info, start, end);
	}

	@Override
	public final String getLabel(){
		return label;
	}
	
	@Override
	public final void onClick(){
		Log.d("CSUserMsg-TAG", "into onClick!");
		if( info == null || view == null ) return ;
		
		// Builds the same uid and name extras as createIntent.
		Intent intent = new Intent(view.getContext(), UserMsgActivity.class);
		intent.putExtra("uid", info.id);
		intent.putExtra("name", info.content);
		
		view.getContext().startActivity(intent);
	}
	
	@Override
	public final Intent createIntent(){
		Intent intent = new Intent(this.view.getContext(), UserMsgActivity.class);
		intent.putExtra("uid", info.id);
		intent.putExtra("name", info.content);

	    return intent;		
	}
		
}
