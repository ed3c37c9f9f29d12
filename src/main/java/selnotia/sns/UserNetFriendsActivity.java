package selnotia.sns;

import android.content.Intent;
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

/**
 * The user's net friends (sns_net_friends_url), paged, with an unread mark per friend; a row opens
 * the conversation, an avatar the friend's home page.
 */
public class UserNetFriendsActivity extends SelnotiaBaseActivity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	public static String logTag = "UserNetFriendsActivity-TAG";

	ListView listView = null;
	List friends = null;
	UserNetFriendAdapter3 adapter = null;
	LoadingStatusLayout footerLayout = null;
	View loadingView = null;
	View loadResultView = null;
	TextView retInfoText = null;
	Drawable defaultAvatar = null;
	UserAvatarCache imageLoader = null;

	/** page -2 marks that the last page has been loaded. */
	int page = 0;
	int pageSize = 10;
	int count = 0;
	boolean loading = false;
	boolean scrollLoading = false;
	boolean loadRunning = false;

	JSONObject lastResponse = null;
	final Handler handler = new Handler();
	final Runnable updateTask = new UserNetFriendsUpdateTask(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_friend_list);

		defaultAvatar = getResources().getDrawable(R.drawable.nm);
		imageLoader = new UserAvatarCache(this);

		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		footerLayout = new LoadingStatusLayout(this);
		listView.addFooterView(footerLayout, null, false);
		footerLayout.setRefreshListener(new UserNetFriendsRefreshListener(this));
		footerLayout.setReadMoreListener(new UserNetFriendsRefreshListener(this));

		loadingView = findViewById(R.id.loading);
		loadResultView = findViewById(R.id.load_result);
		retInfoText = (TextView) findViewById(R.id.ret_info);
		findViewById(R.id.refresh).setOnClickListener(new UserNetFriendsReloadListener(this));

		loadRunning = true;
		handler.post(new UserNetFriendsLoadTask(this));
	}

	final void refreshFriends() {
		loadFriends();
	}

	/**
	 * Asks for the next page unless all pages are loaded or a request is running.
	 */
	final void loadFriends() {
		if (page == -2 || loading) {
			return;
		}
		loading = true;
		count = friends == null ? 0 : friends.size();
		loadResultView.setVisibility(View.GONE);
		if (count <= 0) {
			loadingView.setVisibility(View.VISIBLE);
		} else {
			footerLayout.showLoading();
		}
		new AsyncHttpClient(dbHelper).postByResource(R.string.sns_net_friends_url,
				new UserNetFriendsJsonCallback(this),
				"uid", udid, "begin", page * pageSize, "plen", pageSize);
	}

	/**
	 * Empties the list on screen and starts paging again from the first page.
	 */
	final void resetPaging() {
		if (friends != null && adapter != null) {
			friends.clear();
			adapter.notifyDataSetChanged();
		}
		friends = null;
		adapter = null;
		page = 0;
		count = 0;
	}

	final void parseFriends() {
		JSONObject json = lastResponse;
		try {
			if (json != null && json.getBoolean("ret")) {
				JSONArray list = json.getJSONArray("list");
				if (friends == null) {
					friends = new ArrayList();
				}
				for (int i = 0; i < list.length(); i++) {
					JSONObject one = list.getJSONObject(i);
					UserNetFriendInfo info = new UserNetFriendInfo();
					info.time = one.getLong("time");
					info.uid = one.getString("uid");
					info.name = one.getString("name");
					info.txId = one.getString("tx_id");
					info.unreadCount = one.optInt("nf_new", 0);
					info.defaultAvatar = defaultAvatar;
					if (info.txId != null && !info.txId.equals("0")) {
						info.avatar = new RecycleSafeDrawable(imageLoader.loadImage(info.txId,
								new UserNetFriendAvatarCallback(this, info)));
					}
					friends.add(info);
				}
				page = list.length() < pageSize ? -2 : page + 1;
			}
		} catch (Exception e) {
			Log.d(logTag, "" + e.getMessage());
		}
	}

	final void setupAdapter() {
		JSONObject json = lastResponse;
		footerLayout.hideAll();
		try {
			if (json != null && json.getBoolean("ret")) {
				adapter = new UserNetFriendAdapter3(this, friends);
				listView.setAdapter(adapter);
				if (count > 0 && friends != null && friends.size() > count) {
					listView.setSelection(count);
				}
				if (page != -2) {
					footerLayout.showReadMore();
				}
			} else if (count <= 0) {
				retInfoText.setText("无法获取网友列表！" + (json != null ? "原因：" + json.optString("msg") : ""));
				loadResultView.setVisibility(View.VISIBLE);
			} else if (json != null && json.optBoolean("not_have")) {
				page = -2;
			} else {
				footerLayout.showError("无法获取网友列表！" + (json != null ? "原因：" + json.optString("msg") : ""));
			}
		} catch (Exception e) {
			Log.d(logTag, "" + e.getLocalizedMessage());
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		position -= listView.getHeaderViewsCount();
		if (friends == null || position < 0 || position >= friends.size()) {
			return;
		}
		UserNetFriendInfo info = (UserNetFriendInfo) friends.get(position);
		info.unreadCount = 0;
		adapter.notifyDataSetChanged();
		Intent intent = new Intent(this, UserMsgActivity.class);
		intent.putExtra("uid", info.uid);
		intent.putExtra("name", info.name);
		intent.putExtra("tx_id", info.txId);
		startActivity(intent);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0
				&& friends != null && friends.size() >= pageSize && !scrollLoading) {
			scrollLoading = true;
			loadFriends();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
