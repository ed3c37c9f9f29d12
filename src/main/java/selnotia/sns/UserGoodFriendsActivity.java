/*
 * Shows a paged list of the user's friends fetched from a server. loadFriends posts a request for
 * page pageIndex and passes a UserGoodFriendsResultCallback. parseFriends turns the JSON held in
 * response into UserInfo entries appended to friends and advances pageIndex. showFriends reads the
 * same response to either rebuild the adapter or show an error. handleOperationResult reads
 * operationResponse and, on success, clears the list and reloads from the first page. The paging
 * state is shared by these methods: pageIndex, loading and previousCount.
 */
package selnotia.sns;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.basic.SelnotiaBaseActivity;
import selnotia.image.RecycleSafeDrawable;
import selnotia.image.UserAvatarCache;
import selnotia.net.AsyncHttpClient;
import selnotia.widget.LoadingStatusLayout;
import selnotia.huashuo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserGoodFriendsActivity extends SelnotiaBaseActivity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	public static String logTag = "UserFriendReqList-TAG";

	protected Intent intent = null;
	ListView listView;
	private List friends;
	
	Drawable defaultAvatar = null;

	LoadingStatusLayout loadingLayout = null;
	View loadingView = null;
	TextView loadText = null;
	View loadResultView = null;
	TextView retInfoText = null;
	View refreshButton = null;

	JSONObject response = null;
	UserNetFriendAdapter adapter;

	double reserved1 = 0;
	double reserved2 = 0;
	
	String cursor = null;
	
	boolean loading = false;
	boolean finished = false;
	// -2 marks that the last page has been loaded
	int pageIndex = 0;
	int pageSize = 10;
	int previousCount = 0;
	
	UserAvatarCache imageLoader = null;
	boolean reserved3 = false;
	
	final Handler handler = new Handler();
	final Runnable updateRunnable = new UserGoodFriendsLoadRunnable(this);
	int totalCount = Integer.MAX_VALUE;
	boolean operating = false;
	JSONObject operationResponse = null;
	final Runnable operationRunnable = new UserGoodFriendsOperationRunnable(this);

	/**
	 * Requests nothing past the last page and never overlaps two requests. previousCount records
	 * the rows already shown so showFriends can tell a first page from a later one. For example,
	 * with pageIndex 2 the request asks for begin 20, plen 10.
	 */
	final void loadFriends() {
		if (pageIndex != -2 && loading == false) {
			loading = true;
			previousCount = (friends == null ? 0 : friends.size());
			    
			loadResultView.setVisibility(View.GONE);
			
			// A list that already has rows gets the small loading view; an empty list uses
			// loadingLayout's full loading state.
			if(previousCount != 0){
			  loadingView.setVisibility(View.VISIBLE);
			  loadResultView.setVisibility(View.GONE);
			}else{
			  loadingLayout.showLoading();
			}

			new AsyncHttpClient(dbHelper).postByResource(
					R.string.sns_good_friends_url,
					new UserGoodFriendsResultCallback(this), "uid",
					udid, "begin", pageIndex * pageSize, "plen", pageSize);			
		}

	}

	/**
	 * The rows are cleared and the adapter notified before both are dropped, so the list view does
	 * not keep drawing old rows. Paging restarts at page 0.
	 */
	final void clearFriends() {
		if (friends != null && adapter != null) {
			friends.clear();
			adapter.notifyDataSetChanged();
		}

		friends = null;
		adapter = null;
		pageIndex = 0;
		previousCount = 0;
	}

	final void showFriends() {

		try {
			loadingLayout.hideAll();
			// On failure with no rows yet, the server message goes into loadResultView. With rows
			// already shown, "not_have" marks the end of the list; any other failure shows the
			// message in the footer.
			if (response == null || response.getBoolean("ret") == false) {
				if (previousCount <= 0) {
					String msg = "";
					if (response != null)
						msg += response.getString("msg");
					retInfoText.setText("" + msg);

					loadResultView.setVisibility(View.VISIBLE);
				} else {
					
					if(response != null && response.optBoolean("not_have") == true){
						pageIndex = -2;
					}else{
					
					  String msg = "";
					  if (response != null)
						msg += response.getString("msg");
					  loadingLayout.showError("" + msg);
					  loadResultView.setVisibility(View.GONE);
					}
				}
			} else {
				
				// A new adapter is built over the whole list on every page.
				// setSelection(previousCount) lands on the first new row: after a first page of
				// 10, previousCount 10 selects row 10. A count of 0 is raised to 1.
				adapter = new UserNetFriendAdapter(this, friends);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(this);
				listView.setOnScrollListener(this);
				
				int dIndex = previousCount;
				
				if(dIndex <= 0) dIndex = 1;
				if (friends != null && friends.size() > 0) {
					listView.setSelection(dIndex);
				}
				
				Intent intent = new Intent("com.selnotia.sns.user_friend.change_page");
				intent.putExtra("op", "status");
				sendBroadcast(intent);
				
				// The read-more footer is offered only while another page may exist.
				if(pageIndex != -2){
					loadingLayout.showReadMore();
				}
				
			} 
 
		} catch (Exception e) {
			Log.d(logTag, "" + e.getLocalizedMessage());
		}
	}
	
	/**
	 * Runs only when "ret" is true. getString throws on a missing field, which stops the loop.
	 * Rows already added stay, and pageIndex is left unchanged. A short page ends paging: 7 rows
	 * with pageSize 10 gives -2, while exactly 10 gives pageIndex++, so one more request may come
	 * back empty.
	 */
	public final void parseFriends() {

		JSONObject json = response;

		if (null != json) {
			try {
				boolean isOk = json.getBoolean("ret");
				
				if (isOk) {
					JSONArray userArray = json.getJSONArray("list");

					if(friends == null) friends = new ArrayList();

					for (int i = 0; i < userArray.length(); i++) {
						JSONObject friendJson = userArray.getJSONObject(i);
						UserInfo friend = new UserInfo();

						friend.time = friendJson.getLong("time");
						friend.uid = friendJson.getString("uid");
						friend.name = friendJson.getString("name");
						friend.defaultAvatar = defaultAvatar;
						
						friend.nick = friendJson.getString("nick");
						friend.txId = friendJson.getString("tx_id");
						
						
						friend.desc = friendJson.getString("desc");
						friend.homeAddr = friendJson.getString("home_addr");
						friend.email = friendJson.getString("email");
						friend.phone = friendJson.getString("phone");
						friend.qq = friendJson.getString("qq");
						friend.shortNum = friendJson.getString("short_num");
						
						// "gf_new" is optional per entry; when absent, unreadCount keeps its
						// default.
						try{
						  friend.unreadCount = friendJson.getInt("gf_new");
						}catch(Exception e){
							e.printStackTrace();
						}
						
						// A txId of null or "0" means no avatar. Otherwise the cache's result is
						// wrapped, and the callback receives this friend.
						if (friend.txId != null && friend.txId.equals("0") == false) {
							friend.avatar = new RecycleSafeDrawable(
									imageLoader.loadImage(
											friend.txId,
											new UserGoodFriendsAvatarCallback(this, friend)));
						} else {
							friend.avatar = null;
						}						
						
						friends.add(friend);						
					}
					
					if (userArray.length() < pageSize) {
						pageIndex = -2;
					} else {
						pageIndex++;
					}				
				}
			} catch (Exception e) {
				// Clearing loading on a parse error lets a later loadFriends send the request
				// again.
				loading = false;
				Log.d(logTag, "" + e.getMessage());
			}
		}
	}

	/**
	 * On success the list is emptied and reloaded from page 0, so the rows reflect the change. On
	 * failure, or when operationResponse is null, a toast shows the server's "msg", which may be
	 * empty.
	 */
	final void handleOperationResult() {
		JSONObject json = operationResponse;
		try {
			if (json != null && json.getBoolean("ret")) {
				Toast.makeText(this, "请求处理成功", Toast.LENGTH_LONG).show();
				
				clearFriends();
				loadFriends();
				
				return;
			}else{
				String msg = "";
				if (json != null)
					msg += json.getString("msg");
				Toast.makeText(this, msg, Toast.LENGTH_LONG).show();				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.user_friend_list);
		
		Resources res = getResources();

		defaultAvatar = res.getDrawable(R.drawable.nm);
		
		imageLoader = new UserAvatarCache(this);
		
		listView = (ListView) findViewById(R.id.list);

		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		
		loadingLayout = new LoadingStatusLayout(this);		
		// Added as a non-selectable footer, so taps on it do not count as item clicks.
		listView.addFooterView(loadingLayout, null, false);
		loadingLayout.setRefreshListener(new UserGoodFriendsReloadListener(this));
		
		loadingView = findViewById(R.id.loading);
		loadText = (TextView) findViewById(R.id.loadText);
		loadResultView = findViewById(R.id.load_result);
		retInfoText = (TextView) findViewById(R.id.ret_info);

		refreshButton = findViewById(R.id.refresh);
		refreshButton.setOnClickListener(new UserGoodFriendsRefreshListener(this));
		// Resets paging so the first request starts at begin 0.
		clearFriends();

		loadFriends();
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Log.d(logTag, "pos:" + position);
		
		// Converts the list position into an index of friends by removing any header rows.
		position -= listView.getHeaderViewsCount();
		
		UserInfo ui = (UserInfo) friends.get(position);
		
		Intent intent = new Intent(this, UserMsgActivity.class);

		// UserMsgActivity receives the friend's uid, name and tx_id.
		intent.putExtra("uid", ui.uid);
		intent.putExtra("name", ui.name);
		intent.putExtra("tx_id", ui.txId);

		startActivity(intent);
	}

}
