/*
 * Shows the friends screen: a search panel added to the top of the root layout, and four tabs
 * (message list, good friends, net friends, unknown friends), each filled by its own
 * DualViewProvider. onCreate first shows friend counts cached in the SelnotiaDbHelper store under
 * a key built from the stored "ibg_udid", then calls requestUserStatus to post that id to the
 * status URL. applyUserStatus reads the userStatus field. It toggles each tab's news marker,
 * refreshes and re-caches the counts, saves the whole status and broadcasts it. A change-page
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package selnotia.sns;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import selnotia.basic.SelnotiaActivityGroup;
import selnotia.db.SelnotiaDbHelper;
import selnotia.db.KeyValueDb;
import selnotia.net.AsyncHttpClient;
import selnotia.widget.DualViewProvider;
import selnotia.widget.TabVerticalLayout;
import selnotia.huashuo.R;

import org.json.JSONObject;

public class UserFriendsActivityGroup extends SelnotiaActivityGroup {
	static public String logTag="UserFriendsActivityGroup-TAG";

	LinearLayout rootView=null;
	SelnotiaDbHelper store=null;
	int defaultFlags=Intent.FLAG_ACTIVITY_SINGLE_TOP;
	KeyValueDb friendCache=null;

	TabVerticalLayout msgListLayout;
	TabVerticalLayout goodFriendLayout;
	TabVerticalLayout netFriendLayout;
	TabVerticalLayout unknownFriendLayout;
	View msgListView,goodFriendView,netFriendView,unknownFriendView;

	DualViewProvider msgListListener	=	new MsgTabViewFactory(this);
	DualViewProvider goodFriendListener	=	new GoodFriendsTabFactory(this);
	DualViewProvider netFriendListener	=	new NetFriendsTabFactory(this);
	DualViewProvider unknownFriendListener	=	new UnknownFriendsTabFactory(this);
	
	final Handler handler = new Handler();
	boolean requestingStatus=false;
	/**
	 * Read by applyUserStatus; while it is null that method changes nothing.
	 */
	JSONObject userStatus=null;
	/**
	 * Registered in onCreate for the change-page action that the search screens broadcast with op
	 * "status".
	 */
	BroadcastReceiver friendChangeReceiver=new StatusBroadcastReceiver(this);
	
	/**
	 * All three counts are read before any title changes, so a reply missing any of them leaves
	 * every title and the cache untouched. With gf_cnt 3 the friends tab title becomes "朋友(3)".
	 */
	private void showFriendCounts(JSONObject obj) {
		try {
			if(obj!=null) {
				int gfCnt=obj.getInt("gf_cnt");
				int nfCnt=obj.getInt("nf_cnt");
				int ufCnt=obj.getInt("uf_cnt");
				
				goodFriendLayout.setTipsIfPresent("朋友("+gfCnt+")");
				netFriendLayout.setTipsIfPresent("网友("+nfCnt+")");
				unknownFriendLayout.setTipsIfPresent("陌生人("+ufCnt+")");
				
				// Cached per user id, so the next onCreate can show these counts before any reply
				// arrives.
				store.saveSystemInfo("user-friend-cnt:"+store.getSystemInfoValue("ibg_udid")
						, obj.toString(),"");
				
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	final Runnable statusRunnable=new FriendsReloadRunnable(this);
	final void requestUserStatus() {
		// While requestingStatus is set, further calls send nothing. FriendsReloadRunnable clears it
		// once the reply has been applied.
		if(!requestingStatus) {
			requestingStatus=true;
			AsyncHttpClient httpClient=new AsyncHttpClient(store);
			httpClient.postByResource(R.string.sns_user_status_url,
					new FriendsDataCallback(this)
					,new Object[]{
					"uid",store.getSystemInfoValue("ibg_udid"),
			});
		} 
	}
	/**
	 * Acts only when "ret" is true. Each *_new counter above zero shows that tab's news marker,
	 * and zero or less hides it; with gf_new 2 and nf_new 0 the good-friends marker shows and the
	 * net-friends one hides. The unknown-friends tab has no marker here.
	 */
	final void applyUserStatus() {
		JSONObject obj=userStatus;
		if(obj!=null) {
			Log.d(logTag,"user-status-json:"+obj.toString());
			if(obj!=null) {
				try {
					if(obj.getBoolean("ret")) {
						int gf_new=obj.getInt("gf_new");
						int nf_new=obj.getInt("nf_new");
						int umsg_new=obj.getInt("umsg_new");
						if(gf_new>0) {
							goodFriendLayout.showNews();
						} else {
							goodFriendLayout.hideNews();
						}
						if(nf_new>0) {
							netFriendLayout.showNews();
						} else {
							netFriendLayout.hideNews();
						}
						if(umsg_new>0) {
							msgListLayout.showNews();
						} else {
							msgListLayout.hideNews();
						}
						
						showFriendCounts(obj);
						
						// The saved "user_status" is the JSON that UserFriendsMoreActivity reads
						// to get freq_cnt for its request badge.
						store.saveSystemInfo("user_status", obj.toString(),"");
						Intent intent=new Intent(getString(R.string.user_friends_view_action));
						intent.putExtra("user_status", obj.toString());
						this.sendBroadcast(intent);
					}
					
					
				} catch(Exception e) {
					// A missing or non-integer field ends the update here. Markers already toggled
					// stay as set, and nothing is cached or broadcast.
					Log.d(logTag,""+e.getLocalizedMessage());
				}
				
			}
		}
	}
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_friends_group);
        
        store=new SelnotiaDbHelper(this);
        friendCache=new KeyValueDb(this);
        
		// The same action string is broadcast by UserFriendsSearchActivity and
		// UserFriendsSearchLayout after a successful search.
		IntentFilter itFilter =new IntentFilter(
				"com.selnotia.sns.user_friend.change_page");
		registerReceiver(friendChangeReceiver,itFilter);
        
        rootView=(LinearLayout)findViewById(R.id.root_view);
		LinearLayout.LayoutParams ll=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // Index 0 puts the search panel above the layout's existing children, at full width.
        rootView.addView(new UserFriendsSearchLayout(this),0,ll);
        
        
        msgListLayout=(TabVerticalLayout)findViewById(R.id.msg_list);
        goodFriendLayout =(TabVerticalLayout)findViewById(R.id.good_friend);
        netFriendLayout =(TabVerticalLayout)findViewById(R.id.net_friend);
        unknownFriendLayout =(TabVerticalLayout)findViewById(R.id.unkown_friend);
        
        msgListLayout.setContentProvider(msgListListener);
        goodFriendLayout.setContentProvider(goodFriendListener);
        netFriendLayout.setContentProvider(netFriendListener);
        unknownFriendLayout.setContentProvider(unknownFriendListener);
        
        // Titles start without counts; showFriendCounts later appends them.
        msgListLayout.setTipsAndCollapse("最近联系");
        goodFriendLayout.setTipsAndCollapse("朋友");
        netFriendLayout.setTipsAndCollapse("网友");
        unknownFriendLayout .setTipsAndCollapse("陌生人");     
        
        // With no cached value, or one that does not parse, the JSONObject constructor throws, the
        // exception is ignored, and the titles stay plain.
        String cachedCounts=store.getSystemInfoValue("user-friend-cnt:"+store.getSystemInfoValue("ibg_udid"));
        try {
        	JSONObject jsonObject=new JSONObject(cachedCounts);
        	showFriendCounts(jsonObject);
        } catch(Exception e) {	}
        

        requestUserStatus();
	}

    @Override
	public void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(friendChangeReceiver);
		super.onDestroy();
	}
	
}
