/*
 * Pages through a remote user search and lists the matches. requestSearch posts the uid, the
 * keyword and a begin/len window built from pageIndex and pageSize, with
 * UserFriendsSearchResultCallback as the reply handler. appendResults turns the searchResult JSON
 * into UserInfo2 rows and advances or stops paging. showSearchResult rebuilds the list and shows
 * either the footer's read-more control or an error. These steps share results, pageIndex,
 * loadedCount and loadingInProgress. Tapping a row opens that user's home page with uid, name and
 * tx_id.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.basic.SelnotiaBaseActivity;
import selnotia.image.RecycleSafeDrawable;
import selnotia.image.UserAvatarCache;
import selnotia.lbbs.LbbsUserHomeActivity;
import selnotia.net.AsyncHttpClient;
import selnotia.widget.LoadingStatusLayout;
import selnotia.huashuo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserFriendsSearchActivity extends SelnotiaBaseActivity implements
		AbsListView.OnScrollListener,AdapterView.OnItemClickListener {
	public static String logTag = "FriendsSearchActivity-TAG";

	ListView listView = null;
	/**
	 * Rows are UserInfo2 objects; the list stays null until the first non-empty page arrives.
	 */
	List results = null;
	UserNetFriendAdapter2 adapter = null;

	View bodyView = null;
	LoadingStatusLayout loadingStatus = null;
	View loadingView = null;
	TextView loadText = null;
	View loadResultView = null;
	TextView retInfoText = null;
	View refreshView = null,refreshListView=null;
	View refreshSearchView=null;
	View emptyView = null;

	/**
	 * Index of the next page to request. -2 means no more pages, and requestSearch then sends
	 * nothing.
	 */
	int pageIndex = 0;
	int pageSize = 10;
	/**
	 * Number of rows held when the current request started. Zero selects the full-screen loading
	 * and error views; more than zero selects the footer.
	 */
	int loadedCount = 0;

	EditText keyEdit = null;
	View searchButton = null;
	View searchTipsView = null;
	String keyword = "";
	boolean searchMode = false;

	Drawable defaultAvatar=null;
	UserAvatarCache imageLoader=null;
	boolean searchFlag = false;

	/**
	 * Set by requestSearch; while it is set, requestSearch sends nothing.
	 */
	boolean loadingInProgress = false;
	/**
	 * The reply that appendResults and showSearchResult both read.
	 */
	JSONObject searchResult = null;
	final Handler handler = new Handler();
	final Runnable loadRunnable = new UserFriendsSearchLoadRunnable(this);

	// requests the next page of search results unless all pages are loaded or a request is running
	static void requestSearch(UserFriendsSearchActivity activity) {
		if (activity.pageIndex != -2 && !activity.loadingInProgress) {
			activity.loadingInProgress = true;
			activity.loadedCount = activity.results == null ? 0 : activity.results.size();
			activity.loadResultView.setVisibility(View.GONE);
			// On the first page the full-screen loader shows; on later pages only the footer
			// spinner shows, so the listed rows stay visible.
			if (activity.loadedCount <= 0) {
				activity.loadingView.setVisibility(View.VISIBLE);
				activity.loadResultView.setVisibility(View.GONE);
			} else {
				activity.loadingStatus.showLoading();
			}
			// begin is pageIndex times pageSize, so pageIndex 2 with pageSize 10 asks for rows 20
			// to 29.
			new AsyncHttpClient(activity.dbHelper)
					.postByResource(R.string.sns_search_friends_url, new UserFriendsSearchResultCallback(activity),
					new Object[]{"uid", activity.udid, "key", activity.keyword, "begin",
					Integer.valueOf(activity.pageIndex * activity.pageSize), "len", Integer.valueOf(activity.pageSize)});
		}
	}

	/**
	 * Clears the rows in place first so the attached adapter shows an empty list, then drops both
	 * so the next page builds a new list. Resetting pageIndex to 0 also lifts the -2 stop.
	 */
	final void resetSearch() {
		if (results != null && adapter != null) {
			results.clear();
			adapter.notifyDataSetChanged();
		}

		results = null;
		adapter = null;
		pageIndex = 0;
		loadedCount = 0;
	}

	/**
	 * Only the true branch copies the edit text into keyword; hiding the tips keeps the previous
	 * keyword.
	 */
	final void toggleSearchTips(boolean flag) {
		if (flag) {
			searchMode = true;
			searchTipsView.setVisibility(View.VISIBLE);
			keyword = keyEdit.getText().toString();
		} else {
			searchMode = false;
			searchTipsView.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing unless "ret" is true. Rows are appended to results, and a new adapter is built
	 * over the whole list. A row missing name, uid or tx_id throws; rows added before it stay in
	 * results.
	 */
	final void appendResults() {
		JSONObject jsonObject = searchResult;
		if (jsonObject != null) {
			try {
				if (jsonObject.getBoolean("ret")) {
					JSONArray array = jsonObject.getJSONArray("list");
					if (array != null && array.length() > 0) {
						if (results == null) {
							results = new ArrayList();
						}

						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							UserInfo2 memInfo = new UserInfo2();

							memInfo.name = object.getString("name");
							memInfo.uid = object.getString("uid");
							memInfo.txId = object.getString("tx_id");
							// A tx_id of "0" loads no image and leaves avatar null. Every row
							// still gets defaultAvatar, and the load callback receives the row it
							// belongs to.
							memInfo.avatar=(memInfo.txId==null||memInfo.txId.equals("0")) ? null: 
								new RecycleSafeDrawable(imageLoader.loadImage(memInfo.txId,
									new UserFriendsSearchAvatarCallback(this, memInfo)));
							memInfo.defaultAvatar=defaultAvatar;


							results.add(memInfo);
						}

						adapter = new UserNetFriendAdapter2(this, results);

						listView.setAdapter(adapter);
					}

					// Only a full page moves paging on: 10 rows with pageSize 10 sets pageIndex to
					// 1, while 7 rows or an empty list sets -2 and ends paging.
					if (array != null && array.length() >= pageSize) {
						pageIndex++;
					} else {
						pageIndex = -2;
					}

				}
			} catch (Exception e) {
				Log.d(logTag, "" + e.getLocalizedMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * On success the list is rebuilt and scrolled to the first row of the new page. With 10 rows
	 * already loaded the selection is 10; on the first page it is 0. On failure, a first page
	 * shows the full-screen error and a toast. A later page stops paging quietly when not_have is
	 * true and otherwise shows the error in the footer.
	 */
	final void showSearchResult() {
		try {
			loadingStatus.hideAll();
			// A missing "ret" throws, and the catch below only logs it.
			if (searchResult != null && searchResult.getBoolean("ret")) {
				adapter = new UserNetFriendAdapter2(this, results);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(this);
				listView.setOnScrollListener(this);
				
				int selIndex=loadedCount>0 ? loadedCount: 0;
				if (results != null && results.size() > 0) {	
					listView.setSelection(selIndex);
				}
				
				// Received by UserFriendsActivityGroup's change-page receiver.
				Intent intent=new Intent("com.selnotia.sns.user_friend.change_page");
				intent.putExtra("op", "status");
				sendBroadcast(intent);
				
				// The read-more footer is shown only while more pages may exist.
				if(pageIndex!=-2)
					loadingStatus.showReadMore();

				bodyView.setVisibility(View.VISIBLE);

			} else {
				loadingStatus.hideAll();
				// With no rows yet, the error replaces the list area; getString throws if "msg" is
				// missing, so the toast is skipped.
				if (loadedCount <= 0) {
					String msgText = searchResult != null ? "原因："
							+ searchResult.getString("msg") : "";
					retInfoText.setText("无法获取列表！" + msgText);
					loadResultView.setVisibility(View.VISIBLE);
					Toast.makeText(this.getDialogContext(), "查找失败!" + msgText,
							Toast.LENGTH_SHORT).show();
				} else {

					// When the server says there are no more rows, paging ends quietly.
					if (searchResult != null
							&& searchResult.optBoolean("not_have")) {
						pageIndex = -2;
					} else {
						String msgText = searchResult != null ? "原因："
								+ searchResult.optString("msg") : "";
						loadingStatus.showError("无法获取列表！" + msgText);
						loadResultView.setVisibility(View.GONE);
						Toast.makeText(this.getDialogContext(), "查找失败!" + msgText,
								Toast.LENGTH_SHORT).show();
					}

				}
			}
		} catch (Exception e) {
			Log.d(logTag, "" + e.getLocalizedMessage());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.friends_search);
		
		defaultAvatar=this.getResources().getDrawable(R.drawable.nm);
		
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        imageLoader=new UserAvatarCache(this);

		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);

		loadingStatus = new LoadingStatusLayout(this);
		// The footer is not selectable and holds the loading, read-more and error states for later
		// pages.
		listView.addFooterView(loadingStatus, null, false);
		loadingStatus
				.setRefreshListener(new UserFriendsSearchRefreshListener(this));

		bodyView = findViewById(R.id.body);
		// Stays hidden until the first successful result makes it visible.
		bodyView.setVisibility(View.GONE);
		bodyView.setOnClickListener(new UserFriendsSearchResetListener(this));

		refreshSearchView=findViewById(R.id.refresh_search);
		refreshSearchView.setOnClickListener(new UserFriendsSearchSubmitListener(this));
		
		loadingView = findViewById(R.id.loading);
		loadText = (TextView) findViewById(R.id.loadText);
		loadResultView = findViewById(R.id.load_result);
		retInfoText = (TextView) findViewById(R.id.ret_info);
		refreshView = findViewById(R.id.refresh);
		refreshListView = findViewById(R.id.refresh_list);
		
		UserFriendsSearchRetryListener retryListener=new UserFriendsSearchRetryListener(
				this);
		if (refreshView != null) {
			refreshView.setOnClickListener(retryListener);
		}
		if (refreshListView != null) {
			refreshListView.setOnClickListener(retryListener);
		}
		
		keyEdit = (EditText) findViewById(R.id.key);
		searchButton = findViewById(R.id.search_btn);
		searchTipsView = findViewById(R.id.search_tips);

		toggleSearchTips(false);

		if (searchButton != null) {
			searchButton
					.setOnClickListener(new UserFriendsSearchButtonListener(
							this));
		}

		resetSearch();
		// Set after resetSearch, so a search run before any text is entered uses "*" as the key.
		keyword = "*";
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
		// The position counts header views, so they are subtracted to index results. For example,
		// with one header the first row arrives as 1 and maps to 0.
		int headerCnt=listView.getHeaderViewsCount();
		int pos=position-headerCnt;
		
		UserInfo2 userInfo=(UserInfo2)results.get(pos);
		
		Intent intent=new Intent(this, LbbsUserHomeActivity.class);
		intent.putExtra("uid", userInfo.uid);
		intent.putExtra("name", userInfo.name);
		intent.putExtra("tx_id", userInfo.txId);
		this.startActivity(intent);
	}
}
