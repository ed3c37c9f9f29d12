/*
 * Lists the user's circles in a pull-to-refresh list, fetched 200 rows at a time. onCreate shows
 * the reply cached in KeyValueDb under "my-circles-list:"+udid, then calls loadCircles for a fresh
 * copy. parseCircleList and showCircleList both read the shared result field, in that order: the
 * first turns its "list" array into CircleItem rows, and the second binds them, caches the reply
 * and broadcasts a page change. A search dialog highlights circles by name, and tapping a row
 * opens CircleViewActivity with that circle's fields.
 */
package selnotia.circle;

import android.app.AlertDialog;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.markupartist.android.widget.PullToRefreshListView;

import selnotia.basic.SelnotiaBaseActivity;
import selnotia.db.KeyValueDb;
import selnotia.image.RecycleSafeDrawable;
import selnotia.image.UserAvatarCache;
import selnotia.net.AsyncHttpClient;
import selnotia.util.ScreenUtil;
import selnotia.huashuo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCirclesActivity extends SelnotiaBaseActivity 
	implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	public static String logTag = "CircleUsersActivity-TAG";
	PullToRefreshListView listView = null;
	/**
	 * Holds CircleItem objects; it is null until a reply with rows arrives, and null again after
	 * clearCircles.
	 */
	private List circles = null;
	CircleInfoAdapter adapter = null;
	LinearLayout loadingView = null;
	TextView loadText = null;
	View loadResultView = null;
	TextView retInfo = null;
	View refreshView = null, refreshListView = null, searchView = null;
	/**
	 * Next page to request: loadCircles sends begin=page*pageSize, so page 1 asks for rows 200 to
	 * 399. The value -2 marks that the last page was reached.
	 */
	int page = 0;
	int pageSize = 200;
	/**
	 * Row count before the running load; showCircleList uses it to pick the scroll position and to
	 * decide whether to show a failure message.
	 */
	int previousCount = 0;
	KeyValueDb circleCache = null;
	Drawable defaultImage = null;
	UserAvatarCache imageLoader = null;
	/**
	 * loading is set by loadCircles and is not cleared anywhere in this class. While it is true,
	 * loadCircles returns early and showCircleList writes each reply to the cache.
	 */
	boolean refreshing = false, loading = false;
	JSONObject result = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.list_pull2refresh);

		defaultImage = getResources().getDrawable(R.drawable.users);
		imageLoader = new UserAvatarCache(this);

		circleCache = new KeyValueDb(this);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


		listView = (PullToRefreshListView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		listView.setOnRefreshListener(new MyCirclesRefreshListener(this));
		listView.setDividerHeight(ScreenUtil.dipToPx(this, 2.0));
		listView.setDivider(getResources().getDrawable(R.drawable.more_center_line));

		loadingView = (LinearLayout) findViewById(R.id.loading);
		loadText = (TextView) findViewById(R.id.loadText);
		loadResultView = findViewById(R.id.load_result);
		retInfo = (TextView) findViewById(R.id.ret_info);
		refreshView = findViewById(R.id.refresh);
		refreshListView = findViewById(R.id.refresh_list);
		View.OnClickListener reloadListener = new MyCirclesReloadClickListener(this);
		if(refreshView != null){
			refreshView.setOnClickListener(reloadListener);
		}
		if(refreshListView != null){
			refreshListView.setOnClickListener(reloadListener);
		}


		searchView = findViewById(R.id.search);
		if(searchView != null){
			searchView.setOnClickListener(new MyCirclesSearchClickListener(this));
		}

		clearCircles();

		// A stored value that does not parse as a JSON object ends in the catch, which leaves the
		// list empty until the network reply arrives.
		String circles_list = circleCache.getValue("my-circles-list:"+udid);

		try{
			JSONObject jo = new JSONObject(circles_list);

			if(jo != null ){
				result = jo;
				// The cached reply takes the same parse-and-bind path as a network reply. loading
				// is still false here, so showCircleList does not write it back to the cache.
				parseCircleList();
				showCircleList();
				loadingView.setVisibility(View.GONE);
				if(refreshing)
					listView.onRefreshComplete();
				refreshing = false;
				// the short cached page set page to -2; the load below still replaces it
				page = 0;
			}
		}catch( Exception ex ){
			ex.printStackTrace();
		}

		loadCircles();
	}

	final void loadCircles(){
		Log.d(logTag, "getCircles:"+page);
		// Once page is -2, both bottom scrolls and pull-to-refresh stop here: the refresh spinner
		// is closed and no request is sent.
		if( page == -2 ){
			if( refreshing ){
				listView.onRefreshComplete();
			}
			refreshing = false;
			return;
		}

		if( loading ) return;

		loading = true;

		// Kept so showCircleList can scroll to the row after the ones already shown.
		previousCount = circles == null ? 0 : circles.size();

		loadingView.setVisibility(View.VISIBLE);
		loadResultView.setVisibility(View.GONE);

		AsyncHttpClient ac = new AsyncHttpClient(dbHelper);
		ac.postByResource(R.string.user_circles2_url, new MyCirclesListCallback(this), 
		"uid", udid,
		"begin", page*pageSize,
		"len", pageSize
		);
	}

	/**
	 * The old list is emptied and its adapter notified before both references are dropped, so the
	 * view does not keep drawing the old rows.
	 */
	final void clearCircles(){

		if( circles != null && adapter != null ){
			circles.clear();
			adapter.notifyDataSetChanged();
		}

		circles = null;
		adapter = null;
		page = 0;
		previousCount = 0;
	}

	/**
	 * Matches are case-sensitive substrings of the name. List positions run one ahead of circles
	 * indices, as onItemClick's position-1 also shows, so a first match at index 3 selects
	 * position 4. An empty key or an empty list changes nothing and shows no toast.
	 */
	final void highlightMatches(String key)
	{
		if( key != null && !key.equals("") )
		{
			if( circles != null && circles.size() > 0 )
			{
				int firstMatch = -1;

				for( int i=0; i<circles.size(); i++ )
				{
					CircleItem ci = (CircleItem)circles.get(i);

					if(ci.name != null && ci.name.indexOf(key) >= 0){
						ci.highlighted = true;

						if( firstMatch < 0 )
							firstMatch = i;
					}else
					{
						ci.highlighted = false;
					}
				}

				adapter.notifyDataSetChanged();

				if(firstMatch >= 0 )
				{
					listView.setSelection(firstMatch + 1);
				}else
				{
					Toast.makeText(MyCirclesActivity.this,
							"搜索结果为空！",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * A missing required key throws out of the loop: rows parsed so far stay in circles, no
	 * adapter is set here, and page does not move. The five counters are optional, but a missing
	 * counter leaves it and every counter after it unset, while the row is still added.
	 */
	final void parseCircleList(){
		JSONObject jo = result;

		try{
			if( jo != null && jo.getBoolean("ret")){

				// A good reply for page 0 replaces the list; later pages are appended. clearCircles
				// nulls circles and sets page to 0 before the new rows are added.
				if( page == 0 )
					clearCircles();

				JSONArray jarray = jo.getJSONArray("list");

				if( jarray != null && jarray.length() > 0 ){

					if(circles == null)
						circles = new ArrayList();

					for( int i = 0; i < jarray.length(); i++ ){
						JSONObject one = jarray.getJSONObject(i);

						CircleItem ci = new CircleItem();

						ci.createUid = one.getString("create_uid");
						ci.desc = one.getString("desc");
						ci.kind = one.getString("kind");
						ci.name = one.getString("name");
						ci.gpsLng = one.getDouble("gps_lng");
						ci.gpsLat = one.getDouble("gps_lat");
						ci.createTime = one.getLong("create_time");
						ci.cid = one.getString("cid");
						ci.flag = one.getInt("flag");
						ci.userName = one.getString("user_name");
						ci.txId = one.getString("tx_id");
						ci.imgId = one.getString("img_id");
						ci.memberCount = one.getInt("num");
						ci.cid = one.getString("cid");

						try{
							ci.circleCnt = one.getInt("circle_cnt");
							ci.memCnt = one.getInt("mem_cnt");
							ci.msgCnt = one.getInt("msg_cnt");
							ci.nfyCnt = one.getInt("nfy_cnt");
							ci.checkCnt = one.getInt("check_cnt");
						}catch(Exception ex){
							ex.printStackTrace();
						}

						// An imgId of null or "0" means no picture, so only defaultLogoDrawable is set.
						ci.logoDrawable = (ci.imgId==null || ci.imgId.equals("0")) ? null 
							: new RecycleSafeDrawable(
								imageLoader.loadImage(ci.imgId, new CircleAvatarCallback(this, ci)));

						ci.defaultLogoDrawable = defaultImage;

						circles.add(ci);
					}

					adapter = new CircleInfoAdapter(this, circles);

					listView.setAdapter(adapter);

					loadResultView.setVisibility(View.GONE);
				}

				// A full page of 200 rows means more may follow, so page advances; 150 rows or an
				// empty array set page to -2.
				if( jarray != null && jarray.length() >= pageSize ){
					page++;
				}else{
					page = -2;
				}
			}
		}catch(Exception ex){
			Log.d(logTag, ex.getLocalizedMessage()+"");
			ex.printStackTrace();
		}
	}

	final Handler handler = new Handler();
	final Runnable runnable = new MyCirclesLoadDoneTask(this);

	/**
	 * A fresh adapter is bound on each call. The selection is previousCount, or 1 when nothing was
	 * shown: the first load selects position 1, which is the first row, and after a full first
	 * page previousCount 200 selects that page's last row.
	 */
	final void showCircleList(){
		JSONObject jo = result;

		try{ 
			if( jo != null && jo.getBoolean("ret") ){
				adapter = new CircleInfoAdapter(this, circles);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(this);
				listView.setOnScrollListener(this);
				int CNT = previousCount <= 0 ? 1 : previousCount;
				if( circles != null && circles.size()>0 )
					listView.setSelection(CNT);

				// Receivers of this action get op "status" after every good reply.
				Intent intent = new Intent("com.selnotia.sns.user_friend.change_page");
				intent.putExtra("op", "status");
				sendBroadcast(intent);

				// Only this reply is cached, so after paging the cache holds the latest page
				// rather than the whole list.
				if( loading )
				{
					circleCache.putValue("my-circles-list:"+udid, jo.toString(), "");
				}
			}else
			if( previousCount <= 0 ){
				String info_str = "";
				if(jo!=null) info_str = "原因：" + jo.getString("msg");

				retInfo.setText("无法获取通讯录列表！"+info_str);
				loadResultView.setVisibility(View.VISIBLE);
			}else
			if( jo != null && jo.getBoolean("not_have") ){
				page = -2;
			}	
		}catch( Exception ex ){
			Log.d(logTag, ex.getLocalizedMessage()+"");
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires on every scroll callback while the last row is visible; the guards in loadCircles
		// decide whether a request goes out.
		if( firstVisibleItem + visibleItemCount == totalItemCount 
				&& totalItemCount != 0 ){ 
			loadCircles();
		}
	}

	String keyword = "";
	EditText searchInput = null;
	AlertDialog searchDialog = null;
	/**
	 * The builder uses getParent() as its context, which is non-null only when this activity is
	 * embedded in another one. The box starts with the previous keyword, with null becoming empty.
	 */
	final void showSearchDialog(){
		AlertDialog.Builder ab = new AlertDialog.Builder(getParent());

		ab.setTitle("搜索通讯录");
		searchInput = new EditText(this);
		searchInput.setLines(1);

		keyword = keyword == null ? "" : keyword;

		searchInput.setText(keyword);

		ab.setView(searchInput);

		ab.setPositiveButton("搜索",
				new MyCirclesSearchConfirmListener(this));
		ab.setNegativeButton("取消", null);

		searchDialog = ab.create();

		searchDialog.show();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) { }

	@Override
	public void onItemClick(AdapterView parent, View clickedView, int position,
			long id) {
		// Positions run one ahead of circles indices, so position 1 opens circles[0].
		CircleItem ci = (CircleItem) circles.get(position-1);

		Intent intent = new Intent(this, CircleViewActivity.class);

		intent.putExtra("cid", ci.cid);
		intent.putExtra("name", ci.name);
		intent.putExtra("desc", ci.desc);
		intent.putExtra("flag", ci.flag);
		intent.putExtra("uid", udid);
		intent.putExtra("img_id", ci.imgId);
		intent.putExtra("msg_cnt", ci.msgCnt);
		intent.putExtra("mem_cnt", ci.memCnt);
		intent.putExtra("nfy_cnt", ci.nfyCnt);
		intent.putExtra("check_cnt", ci.checkCnt);

		// The counters are copied into the intent first and then zeroed, only in memory, so the
		// row stops showing them once the adapter refreshes.
		ci.circleCnt = 0;
		ci.checkCnt = 0;
		ci.nfyCnt = 0;
		ci.memCnt = 0;
		ci.msgCnt = 0;

		if( adapter !=null )
			adapter.notifyDataSetChanged();

		startActivity(intent);
	}

}
