/*
 * Shows the user's conversation list, paged from the server ten at a time, with a footer for
 * loading, read-more and error states. loadMessages requests a page at offset pageIndex *
 * pageSize. parseMessages turns the stored listJson into ChatMessage entries appended to messages.
 * showMessages then rebuilds the adapter and footer from the same listJson, so it must run after
 * parseMessages. Tapping a row opens UserMsgActivity for that conversation and clears its
 * new-message count.
 */
package selnotia.sns;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import selnotia.basic.SelnotiaBaseActivity;
import selnotia.db.SelnotiaDbHelper;
import selnotia.global.SelnotiaApplication;
import selnotia.http.HttpRequester;
import selnotia.image.RecycleSafeDrawable;
import selnotia.image.UserAvatarCache;
import selnotia.widget.LoadingStatusLayout;
import selnotia.huashuo.R;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserMsgListActivity extends SelnotiaBaseActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	/**
	 * Uses the same log tag as UserMsgActivity.
	 */
	public static String TAG = "UserMsgActivity-TAG";
	
	protected Intent intent = null;
	
	ListView listView = null;
	
	LoadingStatusLayout footerStatus = null;
	
	View loadingView = null;
	TextView loadTextView = null;
	View loadResultView = null;
	TextView retInfoView = null;
	View refreshView = null;

	boolean loadFailed = false;

	JSONObject pageJson = null;	

	/**
	 * pageIndex -2 marks that no more pages exist; loadedCount is the number of entries present
	 * when the current request began.
	 */
	int pageIndex = 0;
	int pageSize = 10;
	int loadedCount = 0;

	
	double gpsLng = 0;
	double gpsLat = 0;
	String address = null;

	SelnotiaDbHelper httpHelper = null;

	SelnotiaApplication app = null;

	HttpRequester requester = null;
	LinkedList messages = null;
	UserMsgAdapter adapter = null;
	Drawable defaultAvatar = null;
	UserAvatarCache imageLoader = null;
	
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.user_friend_list);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		intent = getIntent();
		
        defaultAvatar = getResources().getDrawable(R.drawable.nm);
        
        imageLoader  = new UserAvatarCache(this);

		httpHelper = new SelnotiaDbHelper(this);
		requester = new HttpRequester(httpHelper);
		
		listView = (ListView) findViewById(R.id.list);
		
		
		listView.setOnItemClickListener(this);
		
		listView.setOnScrollListener(this);
		
		footerStatus = new LoadingStatusLayout(this);
		// Passing false makes the footer non-selectable; it sits after the last conversation.
		listView.addFooterView(footerStatus, null, false);
	
		footerStatus.setRefreshListener(
				new UserMsgListRetryListener(this));
		
		loadingView = findViewById(R.id.loading);
		loadTextView = (TextView) findViewById(R.id.loadText);
		loadResultView = findViewById(R.id.load_result);
		retInfoView = (TextView) findViewById(R.id.ret_info);
		refreshView = findViewById(R.id.refresh);
		refreshView.setOnClickListener(new UserMsgListReloadListener(this));
		
		this.messages = null;
		adapter = null;
		pageIndex = 0;
		loadedCount = 0;
		
		loadMessages();
		
	}

	boolean pendingReload = false;

	final Handler handler = new Handler();
	
	boolean loading = false;

	JSONObject listJson = null;
	
	final Runnable updateTask = new UserMsgListUpdateTask(this);
	
	final void loadMessages() {
		// Ignored after the last page or while a request is in flight.
		if (pageIndex != -2 && !loading) {
			loading = true;
			loadedCount = messages == null ? 0 : messages.size();			
			
			footerStatus.showLoading();
			// Only the first page uses the full-screen loading view; later pages rely on the
			// footer alone.
			if (loadedCount <= 0) {
				loadingView.setVisibility(View.VISIBLE);
				loadResultView.setVisibility(View.GONE);
			} else {
				footerStatus.showLoading();
			}
			
			HttpRequester httpClient = new HttpRequester(dbHelper);
			httpClient.postByResource(
					R.string.sns_msg_user_list_url,						
						new UserMsgListJsonCallback(this),
						new Object[] { 
								"uid", udid, 
								"begin", pageIndex * pageSize,
								"plen", pageSize 							 
			});
		}
	}	
	
	static boolean loadingFlag = false;
	
	
	/**
	 * Entries are appended in server order, unlike the chat screen, which prepends. msg_new
	 * becomes newMsgCount and xlen is optional; a missing value leaves either field at its
	 * default.
	 */
	final void parseMessages() {
		
		JSONObject json = listJson;
		if (json != null) {
			try {		
				boolean ret = json.getBoolean("ret");
				if (ret) {
					JSONArray list = json.getJSONArray("list");
					if (messages == null) {
						messages = new LinkedList();
					}
	
					for (int i = 0; i < list.length(); i++) {
						JSONObject chatJson = list.getJSONObject(i);
						ChatMessage chat = new ChatMessage();
						chat.msg = chatJson.getString("msg");
						chat.time = chatJson.getLong("time");
						chat.uid = chatJson.getString("uid");
						chat.msgId = chatJson.getString("msg_id");
						
						chat.xid = chatJson.getString("xid");
						chat.xkind = chatJson.getString("xkind");
						
						try {
							chat.xlen = chatJson.getLong("xlen");
						} catch (Exception ex) {							 
						}
						
						chat.defaultAvatar = defaultAvatar;
						
						chat.txId = chatJson.getString("tx_id");
						
						chat.name = chatJson.getString("name");
						chat.fromUid = chatJson.getString("from_uid");
						
						try {
							chat.newMsgCount = chatJson.getInt("msg_new");
						} catch(Exception ex) {
							ex.printStackTrace();
						}
						
						if (chat.txId != null && !chat.txId.equals("0")) {
							chat.avatar = new RecycleSafeDrawable(imageLoader.loadImage(chat.txId, 
									new UserMsgListAvatarCallback(this, chat)));
						} else {
							chat.avatar = null;
						}
						
						messages.add(chat);
					}
					
					// With pageSize 10, a page of 4 items ends paging by setting -2.
					if (list.length() < pageSize) {
						pageIndex = -2;
					} else {
						pageIndex++;
					}
					
				} 
			
			} catch (Exception e) {
				// On a parse error, this response's entries are removed from the end back to
				// loadedCount. listJson is nulled so that showMessages reports an error with no
				// server reason.
				loadFailed = false;			
				Log.d(TAG, e.getMessage() + "");
				while (messages != null && messages.size() > loadedCount) {
					messages.removeLast();
				}
				listJson = null;
			}			
		}		
		
	}
	
	
	/**
	 * A new adapter is set on every successful page, which returns the list to the top, so
	 * selection moves back to the last entry from earlier pages: with loadedCount 10, index 9 is
	 * selected.
	 */
	final void showMessages() {
		
		JSONObject json = listJson;		
		
		try {

			footerStatus.hideAll();
			
			if (json != null && json.getBoolean("ret")) {
				adapter = new UserMsgAdapter(this, messages);
				listView.setAdapter(adapter);
				
				listView.setOnItemClickListener(this);
				
				listView.setOnScrollListener(this);
				
				int pos = loadedCount > 0 ? loadedCount - 1 : 0;
				
				if (messages != null && messages.size() > 0) {
					listView.setSelection(pos);
				}
				
				Intent refreshIntent = new Intent(
						"com.selnotia.sns.user_friend.change_page");
				refreshIntent.putExtra("op", "status");
				this.sendBroadcast(refreshIntent);
				
				// Read-more is offered only while more pages may exist.
				if (pageIndex != -2) {
					footerStatus.showReadMore();
				}
			} else if(loadedCount <= 0) {
				String info = "";
				if (json != null) {
					info = "原因：" + json.getString("msg");
				}
				retInfoView.setText("无法加载用户消息！" + info);
				loadResultView.setVisibility(View.VISIBLE);
				
			}else if(json != null && json.optBoolean("not_have")) {
				// no further pages
				pageIndex = -2;
			}else {
				String info = "";
				if (json != null) {
					info = "原因：" + json.getString("msg");
				}
				footerStatus.showError("无法加载用户消息！" + info);
				loadResultView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Log.d(TAG, e.getLocalizedMessage() + "");
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long lg) {

		Log.d(TAG, "pos:" + pos);

		if (messages != null && messages.size() != 0) {			
			// Turns the adapter position into an index into messages; with no headers the footer's
			// position equals messages.size() and fails the bound check.
			int trueIndex = pos - listView.getHeaderViewsCount();
			
			if (trueIndex < messages.size()) {
				ChatMessage msg = (ChatMessage)messages.get(trueIndex);
				Intent intent = new Intent(this, UserMsgActivity.class);
				intent.putExtra("uid", msg.uid);
				intent.putExtra("tx_id", msg.txId);
				intent.putExtra("name", msg.name);
				
				// Zeroing the count and notifying the adapter redraws this row before the chat
				// opens.
				msg.newMsgCount = 0;
				
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				
				startActivity(intent);
			}			
		}
		
		return;
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	/**
	 * Does nothing, so reaching the end of the list never requests a page by itself.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

}
