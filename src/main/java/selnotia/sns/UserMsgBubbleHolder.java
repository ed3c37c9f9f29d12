/*
 * Caches the child views of one bubble row, so reuse needs no repeated findViewById lookups; owner
 * links back to the adapter.
 */
package selnotia.sns;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class UserMsgBubbleHolder {
	final UserMsgBubbleAdapter owner;
	TextView msg;
	ImageView avatar;
	View msgArea=null;
	View voicePlay=null;
	View voiceArea=null;
	
	TextView sendTime=null;
	TextView voiceTime=null;
	
	UserMsgBubbleHolder(UserMsgBubbleAdapter owner){
		this.owner=owner;
	}
}
