/*
 * Shows a tab bar in which each tab displays the window of a child activity, started through the
 * local activity manager and placed inside contentLayout. initTabViews fills tabViews and
 * initialTabViews with the same blank placeholder per tab. selectTab swaps views in contentLayout
 * and calls createTabView when a tab still shows its placeholder, or when the showing tab is
 * selected again while needsRefresh is set. createTabView gives the tab a new id, starts a fresh
 * child activity and destroys the previous one. showNewsBadges reads unread counts from a JSON
 * string to mark tabs 1 and 2. The broadcast receiver is registered in onCreate and unregistered
 * in onDestroy.
 */
package selnotia.sns;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import selnotia.basic.SelnotiaActivityGroup;
import selnotia.basic.WhiteActivity;
import selnotia.circle.MyCirclesActivity;
import selnotia.image.UserAvatarCache;
import selnotia.widget.TabColorLayout;
import selnotia.widget.TitleLayout;
import selnotia.huashuo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserFriendsViewActivity extends SelnotiaActivityGroup {
	public String logTag = "UserFriendsViewActivity-TAG";
	UserAvatarCache imageLoader = null;

	TabColorLayout tabLayout = null;
	TitleLayout titleLayout = null;
	
	List tabViews;
	/**
	 * Each entry is the same object as the matching tabViews placeholder, so equals tells whether
	 * a tab's real view has been built yet.
	 */
	List initialTabViews = new ArrayList();
	LinearLayout contentLayout = null;
	View currentView = null;
	/**
	 * -1 means nothing is selected yet, so the first selectTab can never take the refresh branch.
	 */
	int selectedTab = -1;
	boolean needsRefresh = false;
	
	/**
	 * createTabView appends the index on every rebuild, e.g. tab 2 goes "2" -> "22" -> "222",
	 * giving activity ids "view:22" then "view:222".
	 */
	String []tabIds = {
		"0", "1", "2", "3", "4"
	};
	
	LayoutInflater inflater;
	
	ViewPager viewPager = null;
	
	android.content.BroadcastReceiver refreshReceiver = new UserFriendsViewStatusReceiver(this);
	
    private Intent createTabIntent(Class clz)
    {
        // When hosted inside a parent activity group, the parent is the intent's context;
        // otherwise this activity is.
        Activity context = getParent() != null ? getParent() : this;
        Intent intent = new Intent(context, clz);
        intent.putExtra("user_start", false);
        return intent;
    }
    
    private void createTabView(){
    	// Works on the tab pressed in tabLayout, not on a parameter, so callers must call
    	// setPressedPos first, as selectTab does.
    	int index = tabLayout.getPressedPos();
    	String oldId = null;
    	// Only a tab whose view is no longer its placeholder has a child activity to destroy; its
    	// id is captured here before the suffix changes.
    	if(!tabViews.get(index).equals(initialTabViews.get(index))){
    		oldId = "view:" + tabIds[index];
    	}
    	// a fresh id makes the activity manager start a new instance
    	tabIds[index] += ("" + index);
    	View view = null;
    	Activity context = getParent() != null ? getParent() : this;
    	Log.d(logTag, "getInstanceView-pos:" + index + " context:" + context + "\n getLocalActivityManager():" + getLocalActivityManager());  	
    	// Indexes 0 to 2 start their own activities; any other index gets a WhiteActivity.
    	switch(index){
    	case 0:
    		view = getLocalActivityManager().startActivity("view:"+tabIds[index], createTabIntent(UserFriendsActivityGroup.class)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).getDecorView();
    		break;
    	case 1:
    		view = getLocalActivityManager().startActivity("view:"+tabIds[index], createTabIntent(MyCirclesActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).getDecorView();
    		break;
    	case 2:
    		view = getLocalActivityManager().startActivity("view:"+tabIds[index], createTabIntent(UserFriendsMoreActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).getDecorView();
    		break;
    	default:
    		view = getLocalActivityManager().startActivity("view:"+tabIds[index], createTabIntent(WhiteActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).getDecorView();
    		break;
    	}
    	// The old child is destroyed only after the new one has started, and only if one existed.
    	if(oldId != null){
    		getLocalActivityManager().destroyActivity(oldId, true);
    		Log.d(logTag, "destroyActivity:"+ oldId);
    	}
    	currentView = view;
    	tabViews.set(index, currentView);
    }

	final void selectTab(int index) {
		tabLayout.setPressedPos(index);
	
		// Detaching first keeps at most one child view in contentLayout.
		if(null != currentView){
			contentLayout.removeView(currentView); 
			currentView = null;
		}

		// Selecting the showing tab again while needsRefresh is set rebuilds it once and clears
		// the flag.
		if(selectedTab == index && needsRefresh){
			needsRefresh = false;
			createTabView();
			Log.d(logTag, "showTab --> refreshPage");
		}else{
			currentView = (View) tabViews.get(index);
		}
		
		// The refresh branch has already replaced currentView with a real view, so this creates a
		// view only on a tab's first visit.
		if( currentView == null || currentView.equals(initialTabViews.get(index))){
			createTabView();
		}
		if (currentView != null){
		  contentLayout.addView(currentView, new LinearLayout.LayoutParams(
				    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT
		     ));
		}else{
			Toast.makeText(this, "该页面无法启动", Toast.LENGTH_LONG).show();
		}
		selectedTab = index;
	}
	
	/**
	 * Badges are only switched on here, never cleared. For example,
	 * {"gf_new":0,"freq_cnt":3,"circle_cnt":0} marks tab 2 only. Any missing key or bad JSON
	 * throws into the catch and sets no badge.
	 */
	final void showNewsBadges(String news_msg) {
		if (null != news_msg) {
			try {
				JSONObject json = new JSONObject(news_msg);

				// The value is discarded, but a missing "gf_new" still throws and skips both
				// badges.
				json.getInt("gf_new");
				int freqCount = json.getInt("freq_cnt");

				int circleCount = json.getInt("circle_cnt"); // 圈子新消息

				if (circleCount > 0) {
					tabLayout.setTabUnread(1, true); // 我的圈子 -- 有新消息
					Log.d(logTag, "tabLayout.setTabUnread(1,true)");
				}

				if (freqCount > 0) {
					tabLayout.setTabUnread(2, true);
					Log.d(logTag, "tabLayout.setTabUnread(2,true)");
				}
			} catch (Exception e) {
				e.getStackTrace();
			}

		}
	}

	
	/**
	 * Builds one placeholder per tab that updateTabCount reports, so it must run after the tabs
	 * are inserted, as onCreate does.
	 */
	final void initTabViews(){
    	tabViews = new ArrayList();
    	inflater = getLayoutInflater();
    	
    	for(int i=0;i<tabLayout.updateTabCount();i++){
    		View view = inflater.inflate(R.layout.white_bg, null);
    		tabViews.add(view);
    		initialTabViews.add(view);
    	}
    }


	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.user_friends_view);

		imageLoader = new UserAvatarCache(this);
		
		imageLoader.defaultResId = R.drawable.nm;
		
		String action = getString(R.string.user_friends_view_action);
		IntentFilter filter = new IntentFilter(action);		
		// registerReceiver returns a matching sticky intent or null; it is only logged.
		Intent intent = registerReceiver(refreshReceiver, filter);
		
		Log.d(logTag, "regist receiver:" + intent);
		
		titleLayout = (TitleLayout) findViewById(R.id.title_area);

		titleLayout.setTitleText("");
		titleLayout.setButtonVisibility(false, false, false);
		titleLayout.setVisibility(View.GONE);
		
		contentLayout = (LinearLayout) findViewById(R.id.root_view);
		
	    tabLayout = (TabColorLayout) findViewById(R.id.tab);

	    // All tabs and the more button are added before initTabViews, whose placeholder count
	    // depends on them.
	    tabLayout.insertTab(0, "",
	    		new UserFriendsViewFirstTabListener(this));
	    tabLayout.insertTab(1, "",
	    		new UserFriendsViewSecondTabListener(this));
	    tabLayout.insertTab(2, "",
	    		new UserFriendsViewThirdTabListener(this));
	    
	    
	    tabLayout.addMoreButton();
	    
	    initTabViews();
	    selectTab(0);
		
	}
	
	@Override
	public void onDestroy(){
		unregisterReceiver(refreshReceiver);
		
		super.onDestroy();
	}
	
    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return the newest one.
        setIntent(intent);
    }

}
