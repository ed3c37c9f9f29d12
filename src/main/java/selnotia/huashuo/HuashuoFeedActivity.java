/*
 * Shows a tabbed feed screen in which each tab hosts an embedded child activity, and the child's
 * decor view is placed in a root layout. onCreate fills two parallel lists with the same blank
 * placeholder views and then calls selectTab. selectTab swaps the visible view and calls
 * startTabActivity whenever a tab still shows its placeholder or a refresh is due.
 * startTabActivity reads the tab from the tab bar's pressed position, so selectTab must set that
 * position first; it launches the child under a new id and then destroys the child it replaced.
 */
package selnotia.huashuo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import selnotia.basic.SelnotiaActivityGroup;
import selnotia.basic.WhiteActivity;
import selnotia.lbbs.LbbsLastPostsActivity;
import selnotia.sns.UserFeedsActivity;
import selnotia.widget.TabColorLayout;

import java.util.ArrayList;
import java.util.List;

public class HuashuoFeedActivity extends SelnotiaActivityGroup {

	public static String logTag = "HuashuoFeedActivity-TAG";
	
	LayoutInflater inflater;
	/**
	 * Holds, per tab index, either the blank placeholder or the decor view of the child activity
	 * now running for that tab.
	 */
	List views;
	
	TabColorLayout tabLayout = null;
	
	LinearLayout rootView = null;
	
	View currentView = null;
	int currentTab = -1;
	
	/**
	 * Keeps each tab's original placeholder; an identity comparison against it tells whether that
	 * tab's child has ever been started.
	 */
	List  cachedViews = new ArrayList();
	
	boolean needRefresh = false;
	
	/**
	 * Per-tab id suffixes; each start appends the tab's index, so tab 1 goes from "1" to "11" to
	 * "111", giving every launch a distinct id.
	 */
	String [] tags = {"0","1","2","3"};
	
	/** Starts the selected tab's activity under a new id and destroys the one it replaces. */
	private void startTabActivity() {
		
		View newView = null;
		
		int currentItem = tabLayout.getPressedPos();
		String oldTag = null;
		
		/* for life time cache destroy */
		if(!views.get(currentItem).equals(cachedViews.get(currentItem)) ) {
			oldTag = "huashuoFeedView:"+tags[currentItem];
		}
		// The changed id makes the local activity manager create a fresh child instead of resuming
		// the one under the old id.
		tags[currentItem] += currentItem;
		
		switch (currentItem) {
		case 0:
		{
			Intent intent = new Intent(this, UserFeedsActivity.class);
			intent.putExtra("user_start", false);
			intent.putExtra("k", 1);
			// Tells the child whether it replaces an earlier instance.
			intent.putExtra("refresh", oldTag != null);
			
			newView = getLocalActivityManager()
					.startActivity("huashuoFeedView:"+tags[currentItem],
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
							.getDecorView();
		}
		break;
		case 1:
		{
			Intent intent = new Intent(this, UserFeedsActivity.class);
			intent.putExtra("user_start", false);
			intent.putExtra("k", 4);
			intent.putExtra("refresh", oldTag != null);
			
			newView = getLocalActivityManager()
					.startActivity("huashuoFeedView:"+tags[currentItem],
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
							.getDecorView();
		}
		break;
		case 2:
		{
			Intent intent = new Intent(this, UserFeedsActivity.class);
			intent.putExtra("user_start", false);
			intent.putExtra("k", 2);
			intent.putExtra("refresh", oldTag != null);
			
			newView = getLocalActivityManager()
					.startActivity("huashuoFeedView:"+tags[currentItem],
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
							.getDecorView();
		}
		break;
		case 3:
			
			newView = getLocalActivityManager().startActivity("huashuoFeedView:"+tags[currentItem],
					new Intent(this, LbbsLastPostsActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView();
			
			break;
		default:
			
			newView = getLocalActivityManager().startActivity("huashuoFeedView:"+tags[currentItem],
					new Intent(this, WhiteActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView();
		}
		
		// Destruction comes after the new start, so the tab is never left without a child; the
		// suffix appended above keeps the old id apart from the new one.
		if(oldTag != null) {
			getLocalActivityManager().destroyActivity(oldTag, true);
			Log.d(logTag,"destroyActivity:" + oldTag);
		}
		
		currentView = newView;
		views.set(currentItem, currentView);
	}
	
	final synchronized void selectTab(int index) {
		
		tabLayout.setPressedPos(index);
		if(currentView != null) {
			rootView.removeView(currentView);
			currentView = null;
		}
		// Reuses the tab's stored view unless the same tab is reselected while a refresh is
		// pending, in which case a new child starts at once.
		if (currentTab != index || !needRefresh) {
			currentView = (View) views.get(index);
		} else {
			needRefresh = false;
			startTabActivity();
			Log.d(logTag, "showTab --> refreshPage");
		}
		// A tab still showing its placeholder gets its first child here; after a refresh start,
		// currentView is the new decor view, so this does not fire a second time.
		if (currentView == null || currentView.equals(cachedViews.get(index)) ) {
			startTabActivity();
		}

		if (currentView != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			rootView.addView(currentView,params);
		} else {
			Toast.makeText(HuashuoFeedActivity.this, "该页面无法启动", Toast.LENGTH_LONG).show();
		}
		
		// Recorded after the swap so the next call can tell a reselection from a tab change.
		currentTab = index;
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);

        // Window features are requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        
        setContentView(R.layout.huashuo_feed);
        
        rootView = (LinearLayout)findViewById(R.id.root_view);
        
        tabLayout  = (TabColorLayout)findViewById(R.id.tab);
        tabLayout.addTab("关注动态", new FeedTabZeroClickListener(this));
        tabLayout.addTab("@我", new FeedTabOneClickListener(this));
        tabLayout.addTab("朋友们", new FeedTabTwoClickListener(this));
        tabLayout.addMoreButton();
		
		views = new ArrayList();
		
		inflater = this.getLayoutInflater();
		
		// Creates one placeholder per tab the bar reports; views and cachedViews start out holding
		// the very same instances.
		for (int i = 0; i < tabLayout.updateTabCount(); i++) {
			View view = inflater.inflate(R.layout.white_bg, null);
			views.add(view);
			cachedViews.add(view);
		}
		
		Intent intent = getIntent();
		
		// A "tab_ntf" extra opens the second tab instead of the first.
		if(!intent.getBooleanExtra("tab_ntf", false)) {
			selectTab(0);
		} else {
			selectTab(1);
		}
        
    }
}
