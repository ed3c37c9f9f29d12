/*
 * A tap shows a dialog with the message's friendly date and time, from its seconds times 1000. The
 * button has no listener, so it only dismisses the dialog, and a null message shows nothing.
 */
package selnotia.sns;

import android.app.AlertDialog;
import android.view.View;

public final class UserMsgTimeClickListener implements View.OnClickListener{

	ChatMessage msg=null;

	final UserMsgActivity activity;

	public UserMsgTimeClickListener(UserMsgActivity av,ChatMessage chat){
		super();
		activity=av;
		msg=chat;
	}

	@Override
	public final void onClick(View view) {
		if(msg!=null){
			AlertDialog dlg= new AlertDialog.Builder(activity).setMessage("时间："+selnotia.util.DateUtil.friendlyDateTime(msg.time*1000L))
				.setPositiveButton("确定", null).create();
			dlg.show();
		}

	}

}
