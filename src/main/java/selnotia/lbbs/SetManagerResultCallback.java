/*
 * Handles the reply to the request sent by SetManagerItemClickListener; only onResponse acts, and
 * the start and end hooks do nothing. Each path returns false, and exceptions are swallowed.
 */
package selnotia.lbbs;

import android.app.Activity;
import android.widget.Toast;

import selnotia.http.RequestCallback;

import org.json.JSONObject;

final class SetManagerResultCallback implements RequestCallback{
	final LbbsMainMemSetManagerActivity activity;
	SetManagerResultCallback(LbbsMainMemSetManagerActivity activity)
	{
		this.activity = activity;
	}

	
	@Override
	public final void onRequestStart() {
		
	}

	
	@Override
	public final boolean onRequestEnd(JSONObject result) {
		return false;
	}

	
	@Override
	public final boolean onResponse(JSONObject result) {
		try {
			// Success needs ret true. A reply without ret is treated as a failure and
			// shows the failure toast.
			if (result != null && result.optBoolean("ret") == true) {

				Toast.makeText(activity,
						activity.dialogTitle + "成功", Toast.LENGTH_SHORT).show();

				// If either selectedMember or memberAdapter is null, a success only shows the
				// toast and the activity stays open.
				if (activity.selectedMember != null
						&& activity.memberAdapter != null) {
					activity.memberList.remove(activity.selectedMember);
					activity.memberAdapter.notifyDataSetChanged();
					
					activity.setResult(Activity.RESULT_CANCELED, new android.content.Intent());
					
					activity.finish();
				}

			} else {
				// A missing msg gives an empty string, so the toast ends with the bare reason
				// prefix.
				String msg = "";
				if (result != null)
					msg = "原因：" + result.optString("msg");
				Toast.makeText(activity,
						activity.dialogTitle + "失败！" + msg,
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
		}
		
		return false;
	}
}
