/*
 * Lets the user search for members by keyword and pick one as a manager of the channel given by
 * the kind_id and kind intent extras. searchUsers posts the key and a page offset through
 * AsyncHttpClient with SetManagerDataCallback; appendMembers and handleSearchResult both read the
 * reply from resultJson, the first turning its list into UserInfo2 rows and advancing pageIndex,
 * the second rebuilding the adapter and moving the selection to the first new row. Tapping a row
 * opens a confirmation dialog whose button listener is bound to that member, and an HttpRequester
 * with netCallback is created the first time the dialog is needed.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.markupartist.android.widget.PullToRefreshListView;

import selnotia.basic.SelnotiaBaseActivity;
import selnotia.net.AsyncHttpClient;
import selnotia.image.RecycleSafeDrawable;
import selnotia.image.UserAvatarCache;
import selnotia.sns.UserInfo2;
import selnotia.sns.UserNetFriendAdapter2;
import selnotia.widget.MyAlertDialog;
import selnotia.widget.TitleLayout;
import selnotia.huashuo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LbbsMainMemSetManagerActivity extends SelnotiaBaseActivity 
	implements OnScrollListener, OnItemClickListener
{
	public static String logTag = "LbbsMainMemSetManagerActivity-TAG";
	
	PullToRefreshListView listView = null;
	
	List memberList = null;
	UserNetFriendAdapter2 memberAdapter = null;
	
	LinearLayout loadingLayout = null;
	
	TextView loadText = null;
	View loadResultView = null;
	
	TextView retInfoText = null;
	View refreshButton = null;
	View refreshListButton = null;
	
	View extraView = null;
	
	/**
	 * pageIndex counts pages already read and becomes -2 once a short page shows the list is
	 * complete.
	 */
	int pageIndex = 0, pageSize = 10;
	/**
	 * Size of the list when the current page was requested, used afterwards to scroll to the first
	 * row of that page.
	 */
	int selectionPosition = 0;
	
	EditText keyEdit = null;
	View searchButton = null;
	View searchTips = null;

	String kindId;
	String kindName = null;
	String searchKey = "";
	
	boolean searchFlag = false;
	
	Drawable defaultDrawable = null;
	
	UserAvatarCache imageLoader = null;
	
	boolean refreshing = false;
	
	TitleLayout titleArea = null;
	OnClickListener titleClickListener = new SetManagerRetryClickListener(this);
	
	boolean loading = false;
	JSONObject resultJson = null;
	
	final Handler handler = new Handler();
	
	final Runnable reloadRunnable = new SetManagerUpdateRunnable(this);
	
	MyAlertDialog dialogBuilder = null;
	
	String dialogTitle = null;
	
	UserInfo2 selectedMember = null;
	
	selnotia.http.HttpRequester requester = null;
	
	final void searchUsers(){
		// With paging finished no request is made; only a running pull-to-refresh is closed.
		if(pageIndex == -2){
			if(refreshing)
				listView.onRefreshComplete();
			
			refreshing = false;
			
		}else if(!loading){
			loading = true;

			// Remembers how many rows existed before this page, for example 20 after two full
			// pages, so handleSearchResult can jump to row 20.
			selectionPosition = memberList == null ? 0 : memberList.size();
			
			loadingLayout.setVisibility(View.VISIBLE);
			loadResultView.setVisibility(View.GONE);
			
			// The offset is pageIndex times pageSize, so the third page of ten starts at 20.
			new AsyncHttpClient(dbHelper)
			.postByResource(
					R.string.sns_search_user_url,
					new SetManagerDataCallback(this),
					new Object[]{
					"uid", udid,
					"key", searchKey,
					"begin", pageIndex * pageSize,
					"len", pageSize
			});
		}
	}
	
	final void hideSearchTips(){
		searchTips.setVisibility(View.GONE);
	}
	
	final void showAdminDialog(int index){
		if(memberList == null || index >= memberList.size() || index < 0) return;
		
		// The requester and dialog are created together on first use, so dialogBuilder is set
		// whenever requester is.
		if(requester == null) {
			requester = new selnotia.http.HttpRequester(this);
			requester.setCallback(netCallback);
			dialogBuilder = MyAlertDialog.create(this);
		}
		
		UserInfo2 usr = (UserInfo2) memberList.get(index);
		
		dialogTitle = "设置管理员";
		dialogBuilder.setTitleText(dialogTitle);
		dialogBuilder.setContentText("为频道#" + kindName + "#设置管事员");
		// Button 1's listener is given the UserInfo2 of the tapped row, so the dialog acts on that
		// member.
		dialogBuilder.setButtonListener(1, new SetManagerItemClickListener(this, usr)).show();
	}
	
	final void resetMembers(){
		// The adapter is told the list is empty before both references are dropped, so the view
		// does not keep showing old rows.
		if(memberList != null && memberAdapter != null){
			memberList.clear();
			memberAdapter.notifyDataSetChanged();
		}
		
		memberList = null;
		memberAdapter = null;
		
		pageIndex = 0;
		selectionPosition = 0;
	}
	
	AdapterView.OnItemLongClickListener longClickListener = new SetManagerItemLongClickListener(this);
	selnotia.http.RequestCallback netCallback = new SetManagerResultCallback(this);
	
	final void appendMembers(){
		JSONObject result = resultJson;
		
		try {
			// A null reply shows the error with no reason; a reply whose ret is false adds its
			// msg. A missing ret or msg throws, which the catch below only logs.
			if(result == null || result.getBoolean("ret") == false){
				String msg = result != null ? ("原因:" + result.getString("msg")) : "";
				retInfoText.setText("无法获取列表！" + msg);
				
				loadResultView.setVisibility(View.VISIBLE);
				return;
			}
			
			JSONArray jsonArray = result.getJSONArray("list");

			if(jsonArray != null && jsonArray.length() > 0){
				if(memberList == null)
			        memberList = new ArrayList();
				
				for(int i = 0; i < jsonArray.length(); ++i){
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					
					UserInfo2 usr = new UserInfo2();
					
					usr.name = jsonObject.getString("name");
					usr.uid = jsonObject.getString("uid");
					
					usr.txId = jsonObject.getString("tx_id");
					// A tx_id of null or "0" gives no avatar; otherwise the image is requested
					// from the avatar cache with a callback tied to this user. defaultAvatar is
					// set on every row either way.
					usr.avatar =
							(usr.txId == null || usr.txId.equals("0")) 
								? null 
										: new RecycleSafeDrawable(imageLoader.loadImage(usr.txId, 
										new SetManagerAvatarCallback(this, usr)));
					usr.defaultAvatar = defaultDrawable;
					
					memberList.add(usr);
				}

				// A new adapter over the whole accumulated list is installed after each non-empty
				// page.
				memberAdapter = new UserNetFriendAdapter2(LbbsMainMemSetManagerActivity.this, memberList);
				listView.setAdapter(memberAdapter);

				loadResultView.setVisibility(View.GONE);
			}else{
				loadResultView.setVisibility(View.VISIBLE);
			}
			
			// A full page means more may follow: 10 rows with a page size of 10 moves to page 1,
			// while 7 rows, or none, sets -2 and stops paging. If parsing throws partway, rows
			// already added stay in the list but the adapter and pageIndex are left unchanged.
			if(jsonArray != null && jsonArray.length() >= pageSize){
				pageIndex++;
			}else{
				pageIndex = -2;
			}
			
		} catch (Exception e) {
			Log.d(logTag, "" +e.getLocalizedMessage());
			e.printStackTrace();
		}
	}
	
	final void handleSearchResult(){
		JSONObject result = resultJson;
		
		try {
			if(result == null || result.getBoolean("ret") == false){
				// Errors are shown only when the failed page was the first; on a later page a
				// not_have flag of true just ends paging.
				if(selectionPosition <= 0){
					String msg = result != null ? ("原因：" + result.getString("msg")) : "";
					retInfoText.setText("无法获取列表！" + msg);
					
					loadResultView.setVisibility(View.VISIBLE);
				}else if(result != null){
					if(result.getBoolean("not_have") == true){
						pageIndex = -2;
					}
				}
			}else{
				memberAdapter = new UserNetFriendAdapter2(LbbsMainMemSetManagerActivity.this, memberList);
				
				listView.setAdapter(memberAdapter);
				listView.setOnItemClickListener(LbbsMainMemSetManagerActivity.this);
				listView.setOnScrollListener(LbbsMainMemSetManagerActivity.this);

				// After a first page the selection goes to position 1 rather than 0; otherwise to
				// the old size, the first row of the new page.
				int sel = selectionPosition <= 0 ? 1 : selectionPosition;
				
				if(memberList != null && memberList.size() > 0)
					listView.setSelection(sel);
				
				// Broadcasts a status change for the user-friend page after each successful search
				// result.
				Intent intent = new Intent("com.selnotia.sns.user_friend.change_page");
				intent.putExtra("op", "status");
		        sendBroadcast(intent);
			}
		} catch (Exception e) {
			Log.d(logTag, "" +e.getLocalizedMessage());
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.circle_list);
		
		defaultDrawable = getResources().getDrawable(R.drawable.nm);
		
		// The soft keyboard starts hidden even though the screen has a search field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		imageLoader = new UserAvatarCache(this);
		
		kindId = getIntent().getStringExtra("kind_id");
		kindName = getIntent().getStringExtra("kind");
		
		titleArea = (TitleLayout)findViewById(R.id.title_area);
		titleArea.setTitleText("设置频道管理员");
		titleArea.setRefreshClickListener(titleClickListener);
		titleArea.setButtonVisibility(true, false, true);
		
		listView = (PullToRefreshListView)findViewById(R.id.list);
		
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		listView.setOnRefreshListener(new SetManagerRefreshListener(this));
		listView.setOnItemLongClickListener(longClickListener);
		
		loadingLayout = (LinearLayout)findViewById(R.id.loading);
		loadText = (TextView)findViewById(R.id.loadText);
		loadResultView = findViewById(R.id.load_result);
		
		retInfoText = (TextView)findViewById(R.id.ret_info);
		
		refreshButton = findViewById(R.id.refresh);
		refreshListButton = findViewById(R.id.refresh_list);
		
		OnClickListener reloadListener = new SetManagerReloadClickListener(this);
		
		// Both buttons share one reload listener, and each is wired only if the layout contains
		// it.
		if(refreshButton != null)refreshButton.setOnClickListener(reloadListener);
		if(refreshListButton != null)refreshListButton.setOnClickListener(reloadListener);
		
		keyEdit = (EditText)findViewById(R.id.key);
		
		searchButton = findViewById(R.id.search_btn);
		searchTips = findViewById(R.id.search_tips);
		
		hideSearchTips();
		
		if(searchButton != null){
			searchButton.setOnClickListener(new SetManagerSearchClickListener(this));
		}
		
		// Starts with no rows and page 0; onCreate itself sends no search.
		resetMembers();
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		pos -= listView.getHeaderViewsCount();
		
		// Header rows are subtracted first, so taps on them or past the end are ignored.
		if(memberList == null || pos < 0 || pos >= memberList.size()) return;
		
		memberList.get(pos);
		
		showAdminDialog(pos);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		boolean loadMore = firstVisibleItem + visibleItemCount == totalItemCount;
		
		// Reaching the last row asks for the next page; searchUsers itself ignores the call while
		// loading or after paging ends.
		if(loadMore && totalItemCount != 0) searchUsers();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
}
