/*
 * A ListView that pages a friend list from the server and shows it through UserNetFriendAdapter,
 * with a LoadingStatusLayout footer for the loading, error and read-more states. newInstance sets
 * listType and calls loadPage, which sends a request through HttpRequester with this view as the
 * callback. onResponse parses the reply into UserInfo entries and moves page on. onRequestEnd then
 * reads the friends and page that onResponse leaves, and builds or refreshes the adapter and
 * footer. page, count, friends and adapter are shared across these callbacks, and a page of -2
 * marks the end of the list.
 */
package selnotia.sns;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import selnotia.db.SelnotiaDbHelper;
import selnotia.db.KeyValueDb;
import selnotia.image.RecycleSafeDrawable;
import selnotia.image.UserAvatarCache;
import selnotia.http.HttpRequester;
import selnotia.http.RequestCallback;
import selnotia.util.ListViewUtils;
import selnotia.widget.LoadingStatusLayout;
import selnotia.huashuo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UserFriendsListView extends ListView implements AdapterView.OnItemClickListener,RequestCallback{
    
   LoadingStatusLayout footerLayout = null;
   
   HttpRequester requester = null;
   
   SelnotiaDbHelper settings = null;
   
   Context context = null;
   
   String udid = null;  

   /**
    * Index of the next page to request. loadPage sends begin = page*pageSize, so page 1 asks from
    * row 300. onResponse restarts the list when page is 0, adds one after a full page and sets -2
    * after a short page, which stops loadPage.
    */
   int page = 0;
   int pageSize = 300;
   /**
    * Set in onRequestStart to the number of friends held before the request, and zeroed by a
    * first-page onResponse. onRequestEnd uses it to pick the error case and the row to scroll to.
    */
   int count = 0;//UserFriendsListView 里面的 friends 的 集合大小
   boolean canLoadMore = false;
   
   Drawable defaultAvatar = null;
   
   /**
    * The same List object is handed to UserNetFriendAdapter, so entries appended in onResponse
    * appear after notifyDataSetChanged. A first-page reply replaces it with a new list.
    */
   private List friends;  
   public static String logTag = "UserFriendsListview-TAG";  
   UserAvatarCache imageLoader = null;
   UserNetFriendAdapter adapter;
   
   /**
    * Passed to requester.request as the request kind. onResponse compares it with
    * goodFriendsUrlRes to choose which fields to parse, and it is part of the debug log key.
    */
   int listType = 0;
   
   int goodFriendsUrlRes = R.string.sns_good_friends_url;
   int netFriendsUrlRes = R.string.sns_net_friends_url;
   int unknownFriendsUrlRes = R.string.sns_unkown_friends_url;
   
   KeyValueDb statLogger = null;
   
   /**
    * Bound to the thread that builds the view. Avatar callbacks post their adapter refreshes here.
    */
   final Handler handler = new Handler();   
   
   /**
    * Sets up the helpers, the default avatar, the divider and the footer with its retry and
    * read-more listeners. It sends no request; newInstance does that.
    */
   private UserFriendsListView(Context context){
	   super(context);
	   this.context = context;
	   settings = new SelnotiaDbHelper(context);
	   statLogger = new KeyValueDb(context);
	   requester = new HttpRequester(settings);
	   imageLoader = new UserAvatarCache(context);
	   defaultAvatar = new RecycleSafeDrawable(imageLoader.loadResource(R.drawable.nm));
	   
	   this.setDividerHeight(1);
	   this.setDivider(context.getResources().getDrawable(R.drawable.more_center_line));
	   
	   footerLayout = new LoadingStatusLayout(context);
	   // a list row's own params, so that ListViewUtils measuring the rows leaves the footer one the list can lay out
	   footerLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
	   
	   // The footer is added here, before the first setAdapter call in onRequestEnd, because older
	   // ListView versions require footers to be added before the adapter is set.
	   this.addFooterView(footerLayout);
	   
	   footerLayout.setRefreshListener(new UserFriendsListRetryListener(this));
	   footerLayout.setReadMoreListener(new UserFriendsListReloadListener(this));
	   
   }
   
   /**
    * listType is set before loadPage so that the first request, for page 0, already uses it.
    */
   public static UserFriendsListView newInstance(Context context,int listType){
	   
	   UserFriendsListView list = new UserFriendsListView(context);
	   
	   list.listType = listType;
	   
	   list.loadPage();
	   
	   return list;
	   
   }
  
   @Override
   public final void onRequestStart() {
	   
	   // Remembered so onRequestEnd can tell a first load from a later one.
	   count = (friends==null)?0:friends.size();
	   
	   footerLayout.showLoading();
   }    

   /**
    * Every path returns true, including one where the catch has logged an exception. On failure it
    * shows an error that includes the server's msg, except when rows are already shown and the
    * reply has not_have: that only ends the list. On success it creates or notifies the adapter,
    * scrolls, and offers read-more unless the list has ended.
    */
   @Override
   public final boolean onRequestEnd(JSONObject obj) {
	   
	   try{
		// Removes the loading state that onRequestStart showed before the footer state for this
		// result is chosen.
		footerLayout.hideAll();
		   	if ( obj == null || !obj.getBoolean("ret") ) {
		   		
		   		// On a first load, any failure shows the error, even a not_have reply.
		   		if ( count<=0 ){
		   			
		   			String reason = "";
			   		
			   		// obj may be null here, so msg is read only when a reply exists. If msg is
			   		// missing, getString throws and the catch logs the error instead of showing
			   		// it.
			   		if ( obj != null ){
			   			
			   			reason = "原因："+obj.getString("msg");
			   			
			   		}
			   		
		   			footerLayout.showError("无法加载列表！"+reason);
		   			
		   		} else {
		   			// When rows are already shown, not_have just means no more pages: page -2
		   			// stops loadPage, and with the footer hidden no error is shown.
		   			if ( obj!=null && obj.optBoolean("not_have") ){
		   				page = -2;
		   			} else {
		   				
		   				String reason = "";
				   		
				   		if ( obj != null ){
				   			
				   			reason = "原因："+obj.getString("msg");
				   			
				   		}
				   		
		   				footerLayout.showError("无法加载列表！"+reason);
		   				
		   			}
		   		}
		   		
		   	}else {
				
				// adapter is null on the first success and after a page-0 onResponse drops it, so
				// a new one wraps the current friends list. Otherwise the shared list has grown in
				// place and a notify is enough.
				if ( adapter == null ){
					adapter = new UserNetFriendAdapter(context,friends);
					this.setAdapter(adapter);
                    this.setOnItemClickListener(this);
				}else{
					adapter.notifyDataSetChanged();
				}             				 				
				
				// Scrolls to the last row held before this page, so the new rows appear just below
				// it. For example, count 300 selects row 299, while a first load selects row 1.
				int pos = (count>0)?count-1:1;            			
				if ( friends!=null && friends.size()>0 ) this.setSelection(pos);
				
				// Read-more stays hidden once onResponse has marked the end with page -2.
				if (page!=-2) footerLayout.showReadMore();
				
				// 记录一下好友关注列表请求结果
				if( requester.isDebugMode() ){
					// In debug mode the raw reply is stored under a key made from listType and the
					// ibg_udid setting.
					String sid = settings.getSystemInfoValue("ibg_udid");
					String info = obj.toString();
					sid = "user-friends-list:"+listType+":"+sid;
					statLogger.putValue(sid, info, "");
				}
				
		   	}
		   	
	   }catch(Exception e){
		   
		   Log.d(logTag, ""+e.getLocalizedMessage());
		   
	   }
	   
	   // This runs for every outcome, also after a caught exception, so the row measuring in
	   // ListViewUtils follows each footer change.
	   ListViewUtils.setHeightToContent(this);
	   
		return true;
	}
	
	/**
	 * Sends a request for page, with begin = page*pageSize and plen = pageSize; for example, page
	 * 2 asks from row 600. Once page is -2 nothing is sent. The ibg_udid setting is read again for
	 * each request.
	 */
	final void loadPage(){
		
		Object params[] = null;
		
		if ( page == -2 ) {
			canLoadMore = false;
			return;
		}
		
		// This view is registered on the requester before every request, so the callbacks for this
		// request come back here.
		requester.setCallback(this);
		
		udid = settings.getSystemInfoValue("ibg_udid");
		
		params = new Object[]{
				"uid",udid,
				"begin",page*pageSize,
				"plen",pageSize,
				};

		requester.request(listType, params);
		
	}

	/**
	 * Appends the UserInfo entries of a successful reply to friends and always returns false. A
	 * failed or null reply changes nothing. Good friends carry contact fields and gf_new; other
	 * lists carry name and nf_new. If a required field is missing, the catch logs it, the entries
	 * parsed before it stay, and page is not moved on.
	 */
	@Override
	public final boolean onResponse(JSONObject result) {
		
		JSONArray list = null;
		JSONObject tmp = null;
		
		try{

			if ( result == null || !result.getBoolean("ret") );
			else{
				
				list = result.getJSONArray("list");
				
				// A successful first-page response replaces the whole list and drops the adapter, so
				// onRequestEnd builds a new one.
				if ( page == 0 ){
					friends = null;
					adapter = null;
					count = 0;
				}
				
				// A new list is made on the first reply or after a page-0 reset.
				if ( friends == null ) friends = new ArrayList();
				
				for ( int i=0;i<list.length();i++ ){
					
					tmp = list.getJSONObject(i);
					
					UserInfo info = new UserInfo();
					info.time = tmp.getLong("time");
					info.uid =tmp.getString("uid");
					if ( listType == goodFriendsUrlRes ){
						
						info.name = tmp.getString("name");                    				
						info.defaultAvatar = this.defaultAvatar;
						info.nick = tmp.getString("nick");
						info.txId = tmp.getString("tx_id");//有这一项 好像在网上能获取头像的
						             				
						info.desc = tmp.getString("desc");
						info.homeAddr = tmp.getString("home_addr");
						info.email = tmp.getString("email");                    				
						info.phone = tmp.getString("phone");
						info.qq = tmp.getString("qq");                    				
						info.shortNum = tmp.getString("short_num");
						try { //还有一个新好友的概念在那里
							// gf_new is optional: when it is missing the trace is printed and
							// unreadCount keeps the value UserInfo gives it.
							info.unreadCount = tmp.getInt("gf_new");
						} catch(Exception e){
							e.printStackTrace();
						}
					}else{
						info.time = tmp.getLong("time");
						info.uid =tmp.getString("uid");
						info.name = tmp.getString("name");
						info.name = (info.name==null)?"匿名用户":info.name;
						info.defaultAvatar = this.defaultAvatar;
						info.txId = tmp.getString("tx_id");
						try {
							// nf_new is optional in the same way as gf_new.
							info.unreadCount = tmp.getInt("nf_new");
						} catch(Exception e){
							e.printStackTrace();
						}
					}                    			
					// 根据 txId 获取头像，为 0 时不加载
					info.avatar = ( (info.txId==null) || (info.txId.equals("0")) )?null:new RecycleSafeDrawable(imageLoader.loadImage(info.txId,new UserFriendsAvatarCallback(this,info)));
					friends.add(info);
				}
				
				// A short page ends the list. For example, 120 rows with pageSize 300 sets page to
				// -2. Exactly 300 rows moves on to the next page, and an empty reply for that page
				// ends it then.
				if ( list.length()<pageSize ) page = -2;
				else page++;
			}
		   
		}catch(Exception e){
			
			Log.d(logTag,""+e.getMessage());
			
		}
		
		
		return false;
	}
	
	/**
	 * Opens UserMsgActivity for the tapped friend with its uid, tx_id and name, and clears that
	 * friend's unread badge first. pos is shifted by the header count, so a tap on the footer
	 * gives pos equal to friends.size() and is ignored.
	 */
	@Override
	public final void onItemClick(AdapterView parent, View v, int pos, long id) { 
        
		Intent intent = null;
		UserInfo info = null;
		
		Log.d(logTag, "pos:"+pos);
		
		if ( friends == null || friends.size() == 0 ) return;
        pos = pos - getHeaderViewsCount();
        if ( pos < friends.size() ){
        	
        	info = (UserInfo)friends.get(pos);
        	
           // 跳转到用户消息界面
           
           intent = new Intent(context,UserMsgActivity.class);
           intent.putExtra("uid", info.uid);
           intent.putExtra("tx_id", info.txId);
           intent.putExtra("name", info.name);
           
           info.unreadCount = 0;
           // 点击时清除新消息标记
           
           if ( adapter!=null ) adapter.notifyDataSetChanged();
           
           
           
           context.startActivity(intent);
        }            		
   } 	
	
}
