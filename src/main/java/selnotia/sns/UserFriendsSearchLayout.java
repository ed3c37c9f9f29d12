/*
 * Provides the same paged user search as UserFriendsSearchActivity as a view, which
 * UserFriendsActivityGroup places above its tabs. initViews inflates the search layout into this
 * view and wires its controls. requestSearch posts the stored uid, the keyword and a begin/len
 * window with UserFriendsSearchLayoutResultCallback as the reply handler. appendResults and
 * showSearchResult then read searchResult and share results, pageIndex and loadedCount. Toasts use
 * getHostContext, broadcasts go through the constructing context, and tapping a row starts that
 * user's home page.
 */
package selnotia.sns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.db.SelnotiaDbHelper;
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

public class UserFriendsSearchLayout extends RelativeLayout implements
		AbsListView.OnScrollListener,AdapterView.OnItemClickListener {
	public static String logTag = "UserFriendsSearchLayout-TAG";

	/**
	 * Kept for building adapters, sending broadcasts, starting activities and choosing the toast
	 * context.
	 */
	Context context=null;
	ListView listView = null;
	List results = null;
	UserNetFriendAdapter2 adapter = null;

	View bodyView = null;
	LoadingStatusLayout loadingStatus = null;
	View loadingView = null;
	TextView loadText = null;
	View loadResultView = null;
	TextView retInfoText = null;
	View refreshView = null,refreshListView=null;
	View emptyView = null;

	int pageIndex = 0;
	int pageSize = 10;
	int loadedCount = 0;

	EditText keyEdit = null;
	TextView searchButton = null;
	View searchTipsView = null;
	String keyword = "";
	boolean searchMode = false;

	Drawable defaultAvatar=null;
	UserAvatarCache imageLoader=null;
	SelnotiaDbHelper store=null;
	/**
	 * Refreshed from the store on each request.
	 */
	String uid;
	boolean searchRequested=false;

	boolean loadingInProgress = false;
	JSONObject searchResult = null;
	final Handler handler = new Handler();

	/**
	 * Every constructor calls initViews, so a view created from code or from XML is wired the same
	 * way.
	 */
	public UserFriendsSearchLayout(Context context) {
		super(context);
		initViews(context);
	}
	public UserFriendsSearchLayout(Context context, AttributeSet attrs) {
		super(context,attrs);
		initViews(context);
	}
	public UserFriendsSearchLayout(Context context, AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		initViews(context);
	}

	private void initViews(Context context_) {
		context=context_;
		store = new SelnotiaDbHelper(context_);
		
		LayoutInflater layoutInflater=LayoutInflater.from(context);
		// Inflating with attachToRoot true makes the layout's children part of this view, so the
		// findViewById calls below search them.
		layoutInflater.inflate(R.layout.friends_search, this,true);
		
		imageLoader=new UserAvatarCache(context);
		// The default avatar is loaded through the avatar cache and wrapped, and the same drawable
		// is shared by every row.
		defaultAvatar=new RecycleSafeDrawable(imageLoader.loadResource(R.drawable.nm));

		Log.d(logTag,"into initSearchArea");
		keyEdit = (EditText) findViewById(R.id.key);
		searchButton = (TextView) findViewById(R.id.search_btn);
		// The button label comes from a string resource instead of the layout.
		searchButton.setText(context.getString(R.string.search_tips));
		
		searchTipsView = findViewById(R.id.search_tips);

		toggleSearchTips(false);

		if (searchButton != null) {
			searchButton
					.setOnClickListener(new UserFriendsSearchLayoutButtonListener(
							this));
		}
		
		Log.d(logTag,"into initWidget!");
		
		listView = (ListView)this.findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);

		loadingStatus = new LoadingStatusLayout(context);
		listView.addFooterView(loadingStatus, null, false);
		loadingStatus
				.setRefreshListener(new UserFriendsSearchLayoutRefreshListener(this));

		bodyView = this.findViewById(R.id.body);
		bodyView.setVisibility(View.GONE);
		// Tapping the tips area runs the reset listener.
		searchTipsView.setOnClickListener(new UserFriendsSearchLayoutResetListener(this));

		View refreshSearchView=this.findViewById(R.id.refresh_search);
		// The refresh-search control is optional in the layout and is wired only when present.
		if(refreshSearchView!=null) {
			refreshSearchView.setOnClickListener(new UserFriendsSearchLayoutRetryListener(this));
		}

		loadingView = this.findViewById(R.id.loading);
		loadText = (TextView)this.findViewById(R.id.loadText);
		loadResultView = this.findViewById(R.id.load_result);
		retInfoText = (TextView)this.findViewById(R.id.ret_info);
		refreshView = this.findViewById(R.id.refresh);
		refreshListView = this.findViewById(R.id.refresh_list);

		UserFriendsSearchLayoutReloadListener retryListener=new UserFriendsSearchLayoutReloadListener(
				this);
		if (refreshView != null) {
			refreshView.setOnClickListener(retryListener);
		}
		if (refreshListView != null) {
			refreshListView.setOnClickListener(retryListener);
		}

		resetSearch();
		// Set after resetSearch, so the first request before any typing uses "*" as the key.
		keyword = "*";
	}
	
	final Runnable searchRunnable=new UserFriendsSearchLayoutLoadRunnable(
			this);

	// requests the next page of search results unless all pages are loaded or a request is running
	static void requestSearch(UserFriendsSearchLayout layout) {
		if (layout.pageIndex != -2 && !layout.loadingInProgress) {
			layout.loadingInProgress = true;
			layout.loadedCount = layout.results == null ? 0 : layout.results.size();
			layout.loadResultView.setVisibility(View.GONE);
			if (layout.loadedCount <= 0) {
				layout.loadingView.setVisibility(View.VISIBLE);
				layout.loadResultView.setVisibility(View.GONE);
			} else {
				layout.loadingStatus.showLoading();
			}
			// Re-reading the id on every request means a change to the stored id applies from the
			// next page.
			layout.uid = layout.store.getSystemInfoValue("ibg_udid");
			new AsyncHttpClient(layout.store)
					.postByResource(R.string.sns_search_friends_url, new UserFriendsSearchLayoutResultCallback(layout),
					new Object[]{"uid", layout.uid, "key", layout.keyword, "begin",
					Integer.valueOf(layout.pageIndex * layout.pageSize), "len", Integer.valueOf(layout.pageSize)});
		}
	}
	
	/**
	 * For an Activity context this returns the parent of that activity, which is non-null when the
	 * activity is embedded in another one; for any other context it returns the context itself.
	 */
	final Context getHostContext() {
		if(context instanceof Activity) {
			return ((Activity)context).getParent();
		}
		
		return context;
	}
	
	final void toggleSearchTips(boolean flag) {
		if (flag) {
			searchMode = true;
			searchTipsView.setVisibility(View.VISIBLE);
			// Only showing the tips copies the typed text into keyword.
			keyword = keyEdit.getText().toString();
		} else {
			searchMode = false;
			searchTipsView.setVisibility(View.GONE);
		}
	}

	final void resetSearch() {
		// Emptying the list in place first updates the attached adapter; the later null fields
		// make the next page start a new list from page 0.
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
	 * Acts only when "ret" is true. It appends one UserInfo2 per entry and builds a new adapter
	 * over all rows. A row missing name, uid or tx_id throws, and rows added before it remain.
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
							// A tx_id of "0" loads no image, and avatar stays null.
							memInfo.avatar=(memInfo.txId==null||memInfo.txId.equals("0")) ? null: 
								new RecycleSafeDrawable(imageLoader.loadImage(memInfo.txId,
									new UserFriendsSearchLayoutAvatarCallback(this, memInfo)));
							memInfo.defaultAvatar=defaultAvatar;

							results.add(memInfo);
						}

						adapter = new UserNetFriendAdapter2(context, results);

						listView.setAdapter(adapter);
					}

					// A full page moves pageIndex to the next page; for example, 10 rows with
					// pageSize 10 sets 1. A shorter or empty page sets -2, which stops
					// requestSearch.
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
	 * On success the list is rebuilt and the change-page broadcast is sent. On failure the
	 * full-screen error appears when no rows exist yet; a later page either ends paging on
	 * not_have or shows the error in the footer.
	 */
	final void showSearchResult() {
		try {
			loadingStatus.hideAll();
			if (searchResult != null && searchResult.getBoolean("ret")) {
				adapter = new UserNetFriendAdapter2(context, results);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(this);
				listView.setOnScrollListener(this);
				
				// Scrolls to the first row of the new page: with 10 rows already loaded the
				// selection is 10; on the first page it is 0.
				int selIndex=loadedCount>0 ? loadedCount: 0;
				if (results != null && results.size() > 0) {	
					listView.setSelection(selIndex);
				}
				
				// Picked up by UserFriendsActivityGroup's receiver registered for this action.
				Intent intent=new Intent("com.selnotia.sns.user_friend.change_page");
				intent.putExtra("op", "status");
				context.sendBroadcast(intent);
				
				// Read-more is offered only while paging has not ended.
				if(pageIndex!=-2)
					loadingStatus.showReadMore();

				bodyView.setVisibility(View.VISIBLE);

			} else {
				loadingStatus.hideAll();
				// A first-page failure shows the error in place of the list; a missing "msg" makes
				// getString throw, so the toast is skipped.
				if (loadedCount <= 0) {
					String msgText = searchResult != null ? "原因："
							+ searchResult.getString("msg") : "";
					retInfoText.setText("无法获取列表！" + msgText);
					loadResultView.setVisibility(View.VISIBLE);
					Toast.makeText(getHostContext(), "查找失败!" + msgText,
							Toast.LENGTH_SHORT).show();
				} else {

					// not_have on a later page ends paging without an error.
					if (searchResult != null
							&& searchResult.optBoolean("not_have")) {
						pageIndex = -2;
					} else {
						String msgText = searchResult != null ? "原因："
								+ searchResult.optString("msg") : "";
						loadingStatus.showError("无法获取列表！" + msgText);
						loadResultView.setVisibility(View.GONE);
						Toast.makeText(getHostContext(), "查找失败!" + msgText,
								Toast.LENGTH_SHORT).show();
					}

				}
			}
		} catch (Exception e) {
			Log.d(logTag, "" + e.getLocalizedMessage());
		}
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
		int headerCnt=listView.getHeaderViewsCount();
		// Header views count in the position, so they are subtracted; with one header, position 1
		// maps to the first result.
		int pos=position-headerCnt;
		
		UserInfo2 userInfo=(UserInfo2)results.get(pos);
		
		Intent intent=new Intent(context, LbbsUserHomeActivity.class);
		intent.putExtra("uid", userInfo.uid);
		intent.putExtra("name", userInfo.name);
		intent.putExtra("tx_id", userInfo.txId);
		// Starts the activity through the context this view was built with.
		context.startActivity(intent);
	}
}
