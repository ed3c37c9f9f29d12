/*
 * Handles links labelled as channels: the registered no-argument instance serves as a prototype,
 * and create binds a copy to a view, decoded info and text range. A click opens a channel preview
 * dialog, while createIntent builds the intent for the channel card list screen.
 */
package selnotia.richtext;

import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import selnotia.lbbs.LbbsMainCardListActivity;
import selnotia.widget.PindaoPreviewDialog;

final public class ChannelParser extends BaseCsParser {
	
	protected static String label = "频道";
	
	public ChannelParser(){
		
	}
	
	/**
	 * Builds link info that carries this parser's label with the channel id and name, so a decoded
	 * link is routed back here.
	 */
	static public ShareInfo buildInfo( String id, String name ){
		return new ShareInfo(label, id, name);
	}
	
	private ChannelParser(TextView view, ShareInfo info, int start, int end) {
		super(view, info, start, end);
	}
	
	@Override
	public final BaseCsParser create(TextView view, ShareInfo info, int start, int end){
		return new ChannelParser(view, info, start, end);
	}

	@Override
	public final String getLabel(){
		return label;
	}
	
	@Override
	public final void onClick(){
		Log.d("CSPindao-TAG", "on click!");
		if( info == null || view == null ) return ;
		
		PindaoPreviewDialog.create(view.getContext(), info.id, info.content).show();
	}
	
	@Override
	public final Intent createIntent(){
		Intent intent = new Intent(
				this.view.getContext(),
                LbbsMainCardListActivity.class);
		intent.putExtra("kind_id",info.id);
		intent.putExtra("kind", info.content);
		intent.putExtra("user_num", 0);
		intent.putExtra("label", 0);
		
		return intent;
	}
		
}
