/*
 * Shows a menu whose entries each open another activity through UserFriendsMoreClickListener, plus
 * a badge on the friend-request entry. The badge follows freq_cnt inside the "user_status" JSON
 * that UserFriendsActivityGroup saves. It is refreshed in onCreate and again in each onResume, so
 * a change to the saved status made while another screen was in front shows on return.
 * clearFriendReqCount sets that stored field to zero.
 */
package selnotia.sns;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import selnotia.basic.SelnotiaBaseActivity;
import selnotia.circle.CircleCreatorActivity;
import selnotia.circle.CircleListActivity;
import selnotia.circle.MyCardActivity;
import selnotia.huashuo.R;

import org.json.JSONObject;

public class UserFriendsMoreActivity extends SelnotiaBaseActivity {
	static public String logTag="UserFriendsMoreActivity-TAG";
	View myCardView;
	View friendReqAreaView;
	View addFriendView;
	View nearbyUsersView;
	View createCircleView;
	View addCircleView = null;
	View reqNewsView=null;

	/**
	 * Does nothing when no status is stored or it fails to parse. A missing freq_cnt leaves the
	 * badge as it was. freq_cnt 3 shows the badge, and 0 hides it.
	 */
	private void updateReqNewsBadge() {
		String str=dbHelper.getSystemInfoValue("user_status");
		if(str!=null) {
			try {
				JSONObject jsonObject=new JSONObject(str);
				int cnt=0;
				try {
					cnt=jsonObject.getInt("freq_cnt");
					if(cnt>0) {
						reqNewsView.setVisibility(View.VISIBLE);
					} else {
						reqNewsView.setVisibility(View.GONE);
					}
							
				} catch(Exception e) {
					e.printStackTrace();
				}
			} catch(Exception e) {	}
		}
	}

	// resets the stored count of pending friend requests
	final void clearFriendReqCount() {
		// Rewrites the saved status with freq_cnt 0 and keeps its other fields, so the next
		// updateReqNewsBadge hides the badge. Nothing is written when no status is stored or it
		// fails to parse.
		String str=dbHelper.getSystemInfoValue("user_status");
		if(str!=null) {
			try {
				JSONObject jsonObject=new JSONObject(str);
				jsonObject.put("freq_cnt", 0);
				dbHelper.saveSystemInfo("user_status", jsonObject.toString(),"");
			} catch(Exception e) {	}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(R.layout.user_friend_more);

		myCardView = findViewById(R.id.my_card_info);
		friendReqAreaView = findViewById(R.id.friend_req_area);
		// Must be looked up before updateReqNewsBadge runs at the end of onCreate.
		reqNewsView=findViewById(R.id.req_news);
		
		addFriendView = findViewById(R.id.add_friend);
		nearbyUsersView = findViewById(R.id.nearby_users);
		createCircleView = findViewById(R.id.create_circle);
		addCircleView = findViewById(R.id.add_circle);


		// Each listener is given the activity class it opens.
		myCardView
				.setOnClickListener(new UserFriendsMoreClickListener(this,
						MyCardActivity.class));
		friendReqAreaView.setOnClickListener(new UserFriendsMoreClickListener(
				this, UserFriendReqListActivity.class));
		addFriendView.setOnClickListener(new UserFriendsMoreClickListener(this,
				UserListActivity.class));
		nearbyUsersView
				.setOnClickListener(new UserFriendsMoreClickListener(this,
						NearbyUsersActivity.class));
		createCircleView.setOnClickListener(new UserFriendsMoreClickListener(
				this, CircleCreatorActivity.class));

		addCircleView.setOnClickListener(new UserFriendsMoreClickListener(this,
				CircleListActivity.class));

		
		updateReqNewsBadge();
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		updateReqNewsBadge();
	}
}
