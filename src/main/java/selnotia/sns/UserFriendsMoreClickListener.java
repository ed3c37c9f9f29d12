package selnotia.sns;

import android.content.Intent;
import android.view.View;

public final class UserFriendsMoreClickListener implements View.OnClickListener{
	
	final UserFriendsMoreActivity activity;
	Class targetClass = null;
	
	public UserFriendsMoreClickListener(UserFriendsMoreActivity activity,Class targetClass){
		
		this.activity = activity;
		this.targetClass = targetClass;
		
	}


	@Override
	public final void onClick(View v) {		
		Intent intent = new Intent(this.activity,this.targetClass);
		
		this.activity.startActivity(intent);
		
		// Only the friend request screen hides the request badge and clears the stored request count.
		if ( this.targetClass.equals(UserFriendReqListActivity.class) ){
			
			this.activity.reqNewsView.setVisibility(View.GONE);
			this.activity.clearFriendReqCount();
			
		}
	}
	
}
