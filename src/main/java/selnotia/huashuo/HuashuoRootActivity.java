/*
 * Hosts child activities through LocalActivityManager and swaps its own content view between their
 * decor views: a "view" tab and a friends tab. A TabSwitchReceiver, registered in onCreate and
 * unregistered in onDestroy, listens for the root action string. onNewIntent finishes on op=quit.
 * Otherwise it routes tab_id to the friends tab, or shows the view tab and re-broadcasts the id
 * under the view action string.
 */
package selnotia.huashuo;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import selnotia.sns.UserFriendsViewActivity;

public class HuashuoRootActivity extends ActivityGroup {

	public static String logTag = "HuashuoRootActivity-TAG";

	View			viewTab		= null;
	View			friendsView = null;
	LinearLayout 	container 	= null;
	
	BroadcastReceiver actionReceiver = new TabSwitchReceiver(this);
	
	/**
	 * Starts the child under the id "view" with FLAG_ACTIVITY_CLEAR_TOP and returns its window's
	 * decor view for use as this screen's content.
	 */
	private View  createViewTab()
	{
        Intent viewIntent = new Intent(this, HuashuoViewActivity.class);
        
        LocalActivityManager lam = getLocalActivityManager();
        
        Window window = lam.startActivity("view", viewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        
        View v = window.getDecorView();    
        
        return v;
	}
	
	/**
	 * The friends child is started only on first use; later calls reuse the cached decor view.
	 */
	final void showFriendsTab()
	{
		if(friendsView == null)
		{
	        Intent viewIntent = new Intent(this, UserFriendsViewActivity.class);
	        
	        LocalActivityManager lam = getLocalActivityManager();
	        
	        Window window = lam.startActivity("friends", viewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	        
	        friendsView = window.getDecorView();    
			
		}
		
		setContentView(friendsView);
	}
	
	final void showTab(String cmd)
	{
		if(viewTab == null)
		{
			viewTab = createViewTab();
		}
		
		setContentView(viewTab);
		
		// A null cmd only switches the view; a non-null one is also sent on as the tab_id extra.
		if(cmd != null)
		{
			String broadcastAction = getString(R.string.huashuo_view_action);
			
			Intent viewIntent = new Intent(broadcastAction);
			
			viewIntent.putExtra("tab_id", cmd);
			
			sendBroadcast(viewIntent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		
		setContentView(createViewTab());
		
		String actionName = getString(R.string.huashuo_root_action);
		
		IntentFilter filter = new IntentFilter(actionName);
		
		registerReceiver(actionReceiver, filter);
		
	}
	
	@Override
	public void onDestroy()
	{
		unregisterReceiver(actionReceiver);
		
		super.onDestroy();
	}
	
	@Override
	public void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
	
		this.setIntent(intent);
		
		String op = intent.getStringExtra("op");
		
		if (op != null && op.equals("quit")) {
			finish();
		} else {
			
			String cmd = intent.getStringExtra("tab_id");
			
			if(cmd != null) 
			{
				// This one literal tab id opens the friends tab; any other non-null id goes to
				// showTab.
				if(cmd.equals("朋友"))
					showFriendsTab();
				else 
					showTab(cmd);
			}
		}
	}	
}
