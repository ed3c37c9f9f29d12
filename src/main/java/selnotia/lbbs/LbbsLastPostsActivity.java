/*
 * Lists the newest posts near the user's position as a paged pull-to-refresh list. loadMore blocks
 * overlapping requests, refreshes the position shown in gpsInfoText through updateGpsInfo, and
 * posts a page request handled by LastPostsDataCallback. parsePosts appends a reply's rows to
 * posts and advances pageIndex, and handleResponse updates the adapter or shows an error.
 * pageIndex -2 marks the end, after which loadMore only finishes a pending pull refresh. Reaching
 * the bottom of the list asks for the next page, and when scrolling stops, rows far from the
 * visible range are marked hidden.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.TextView;

import com.markupartist.android.widget.PullToRefreshListView;

import selnotia.net.AsyncHttpClient;
import selnotia.image.RecycleSafeDrawable;
import selnotia.image.UserSmallAvatarCache;
import selnotia.global.SelnotiaApplication;
import selnotia.util.TextUtils;
import selnotia.widget.LoadingDialog;
import selnotia.widget.LoadingStatusLayout;
import selnotia.widget.TitleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LbbsLastPostsActivity extends LbbsBaseActivity implements
		OnScrollListener, AdapterView.OnItemClickListener,
		selnotia.widget.PortalInfoProvider {
	public static String TAG = "LbbsNearbyPostsActivity-TAG";

	static boolean tipShown = false;

	protected Intent intent = null;

	LoadingStatusLayout footer = null;

	View loadingView = null;
	TextView loadText = null;

	View loadResult = null;
	TextView retInfo = null;

	View refreshButton = null;

	View loadingMore;

	View gpsInfo = null;
	TextView gpsInfoText = null;
	String locAddr = null;

	View refreshGps = null;
	View loadingGps = null;

	PullToRefreshListView listView;

	JSONObject payload = null;

	JSONObject response = null;
	List posts;
	BbsKindAdapter2 postAdapter;

	double gpsLng = 0.0;
	double gpsLat = 0.0;
	boolean failed = false;
	/**
	 * Blocks a second loadMore while a page request is outstanding. loadMore sets it and returns
	 * early while it is true.
	 */
	boolean requesting = false;
	boolean busy = false;

	UserSmallAvatarCache imageLoader = null;
	Drawable defaultAvatar = null;

	/**
	 * Next page to fetch. -2 means a page came back short or a later page failed, and no more
	 * pages are requested.
	 */
	int pageIndex = 0;
	int pageSize = 10;
	/**
	 * Number of posts held before the current request, set in loadMore. handleResponse uses it to
	 * choose between the full-screen and footer displays and to place the selection.
	 */
	int postCount = 0;

	UserSmallAvatarCache smallAvatarCache = null;

	/**
	 * Total read from the pm field of the first page's reply.
	 */
	int totalCount = 0;
	boolean pullRefreshing = false;
	HashMap iconMap = new HashMap();
	HashMap avatarMap = new HashMap();
	// label and pm per kind id; this screen's reply carries neither, so they stay empty
	HashMap labelMap = new HashMap();
	HashMap pmMap = new HashMap();

	boolean userStart = false;
	String name = null;
	String appKind = null;

	TitleLayout titleLayout = null;

	LoadingDialog pullRefreshStatus;

	final Handler handler = new Handler();
	final Runnable loadDoneRunnable = new LastPostsLoadDone(this);

	int pageLimit = Integer.MAX_VALUE;

	AdapterView.OnItemClickListener itemClickListener = new LastPostItemClickListener(
			this);

	/**
	 * Requests page pageIndex. At the end marker it only completes a pending pull refresh.
	 */
	final void loadMore() {
		if (pageIndex == -2) {

			if (pullRefreshing) {
				listView.onRefreshComplete();
			}
			pullRefreshing = false;
			return;
		}
		if (requesting) {
			return;
		}

		requesting = true;
		postCount = posts == null ? 0 : posts.size();

		gpsInfo.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		pullRefreshStatus.dismissLoading();

		// An empty list shows the full-screen loading view. When posts are already shown, only the
		// footer spins.
		if (postCount == 0) {
			loadingView.setVisibility(View.VISIBLE);
		} else {
			footer.showLoading();
		}

		updateGpsInfo();

		// pageIndex 3 with pageSize 10 asks for begin 30 and plen 10. day is 0 without an app_kind
		// extra and 30 with one.
		new AsyncHttpClient(selnotiaDb).postByResource(selnotia.huashuo.R.string.new_posts_action2,
				new LastPostsDataCallback(this), new Object[] {

				"app_kind", appKind, "day", (getIntent().getStringExtra(
						"app_kind") == null ? 0 : 30), "gps_lng", gpsLng,
				"gps_lat", gpsLat, "begin", pageIndex * pageSize, "plen",
				pageSize, "addr", locAddr });

	}

	@Override
	public final selnotia.richtext.ShareInfo getPortalInfo() {
		return titleLayout == null ? null : selnotia.richtext.InnerPageLink
				.buildInfo("最新互动");
	}

	/**
	 * Gives the list an empty adapter, then nulls posts and postAdapter, so the next
	 * handleResponse builds a new adapter over the freshly parsed list. Paging restarts at page 0.
	 */
	final void resetList() {
		posts = new ArrayList();
		postAdapter = new BbsKindAdapter2(this, posts);
		listView.setAdapter(postAdapter);
		posts = null;
		postAdapter = null;

		pageIndex = 0;
		postCount = 0;
	}

	/**
	 * Reads the position from the application attributes, falls back to selnotiaDb, and shows the
	 * address followed by the coordinates rounded to three places in gpsInfoText.
	 */
	final void updateGpsInfo() {
		SelnotiaApplication gapp = (SelnotiaApplication) getApplication();
		try {
			gpsLng = (Double) gapp.getAttribute("gps_lng");
		} catch (Exception ex) {
			Log.d(TAG, "" + ex.getLocalizedMessage());
		}
		try {
			gpsLat = (Double) gapp.getAttribute("gps_lat");
		} catch (Exception ex) {
			Log.d(TAG, "" + ex.getLocalizedMessage());
		}
		// Each attribute is read in its own try, so a failure on one leaves only that field at its
		// earlier value.
		try {
			locAddr = (String) gapp.getAttribute("loc_addr");
		} catch (Exception ex) {
			Log.d(TAG, "" + ex.getLocalizedMessage());
		}
		// A sum under 0.1 is treated as no fix, and the coordinates saved in selnotiaDb are used
		// instead.
		if (Math.abs(gpsLng) + Math.abs(gpsLat) < 0.1) {
			Log.d(TAG, "from the selnotiaDb  get last gps_info!");
			String lngx = selnotiaDb.getSystemInfoValue("gps_lng");
			String latx = selnotiaDb.getSystemInfoValue("gps_lat");
			double lng = 0.0;
			double lat = 0.0;
			if (TextUtils.isDecimal(lngx)) {
				lng = Double.parseDouble(lngx);
			}
			if (TextUtils.isDecimal(latx)) {
				lat = Double.parseDouble(latx);
			}
			locAddr = selnotiaDb.getSystemInfoValue("loc_addr");
			// The fallback applies only when both stored strings exist. Non-decimal text gives 0.0
			// for that axis.
			if (lngx != null && latx != null) {
				gpsLng = lng;
				gpsLat = lat;

				if (locAddr == null || locAddr.equals("null")
						|| locAddr.length() < 3) {
					locAddr = "未知地点";
				}
				String m = locAddr + "(" + TextUtils.roundTo(lng, 2) + ","
						+ TextUtils.roundTo(lat, 2) + ")";
				tipShown = true;
			}
		}
		// An address that is null, the text null, or shorter than 3 characters, such as AB, is
		// shown as 未知地点.
		String m = locAddr;
		if (locAddr == null || locAddr.equals("null") || locAddr.length() < 3) {
			m = "未知地点";
		}
		m += "(" + TextUtils.roundTo(gpsLng, 3) + ","
				+ TextUtils.roundTo(gpsLat, 3) + ")";
		gpsInfoText.setText(m);
	}

	/**
	 * Reports the reply held in response, using postCount from before the request to choose
	 * between the full-screen and footer displays.
	 */
	final void handleResponse() {
		try {
			footer.hideAll();
			pullRefreshStatus.dismissLoading();

			if (response != null && response.getBoolean("ret")) {
				if (postAdapter == null) {
					postAdapter = new BbsKindAdapter2(this, posts);
					listView.setAdapter(postAdapter); // 初始化列表框
				} else {
					Parcelable p = listView.onSaveInstanceState();
					postAdapter.notifyDataSetChanged();
					listView.onRestoreInstanceState(p);
				}
				listView.setOnItemClickListener(itemClickListener);
				listView.setOnScrollListener(this); // 只要postadapter初始化就立即设定点击和滚动监听
				// postCount is the size before the request. After a second page with 10 earlier
				// posts, the selection goes to row 9, the last earlier post. On a first load it
				// goes to row 1.
				int indx = postCount <= 0 ? 1 : (postCount - 1);
				if (posts != null && posts.size() > 0) {
					listView.setSelection(indx); // 设置聚焦点
				}
			} else {
				footer.hideAll();
				// When nothing is shown yet, a failure replaces the list with an empty adapter and
				// shows the full-screen retry message.
				if (postCount <= 0) {
					String msg = "";
					if (response != null) {
						msg = "原因：" + response.getString("msg");
					}
					listView.setAdapter(new BbsKindAdapter2(this, null));
					retInfo.setText("获取帖子列表失败!" + msg);
					loadResult.setVisibility(View.VISIBLE);
				} else {
					// 当下一页出错的时候，不再重试
					if (response != null && !response.getBoolean("ret")) {
						pageIndex = -2;
					} else {
						String msg = "";
						if (response != null) {
							msg = "原因：" + response.getString("msg");
						}
						footer.showError("获取帖子列表失败!" + msg);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Appends the rows of a successful reply to posts. startSize records the size before parsing,
	 * so a bad row rolls back only this page.
	 */
	public final void parsePosts() {
		if (response == null) {
			return;
		}

		int startSize = posts == null ? 0 : posts.size();
		try {
			if (!response.getBoolean("ret")) {
				return;
			}

			JSONArray ja = response.getJSONArray("list");
			if (posts == null) {
				posts = new ArrayList();
			}

			if (pageIndex == 0) {
				// 记录帖子总数
				try {
					totalCount = response.getInt("pm");
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			for (int i = 0; i < ja.length(); i++) {
				JSONObject o = ja.getJSONObject(i);
				PostItem pitem = new PostItem();

				pitem.distance = o.getInt("distance");
				pitem.simple = o.getString("simple");
				pitem.createTime = o.getLong("create_time");
				pitem.editTime = o.getLong("edit_time");
				pitem.imgId = o.getString("img_id");
				pitem.postId = o.getString("post_id");

				pitem.replyNum = o.getLong("reply_num");
				// subr_num and tx_id are optional. Every other field must be present, or the
				// exception stops the page. Rows already added from this page are dropped and
				// pageIndex is not advanced.
				try {
					pitem.subrNum = o.getLong("subr_num");
				} catch (Exception ex) {
				}

				pitem.subject = o.getString("subject");
				pitem.uid = o.getString("uid");
				pitem.userName = o.getString("user_name");
				pitem.kind = o.getString("kind");
				pitem.kindId = o.getString("kind_id");
				pitem.audioId = o.getString("audio_id");
				pitem.audioLen = o.getLong("audio_len");

				pitem.defaultAvatar = defaultAvatar;

				try {
					pitem.txId = o.getString("tx_id");
				} catch (Exception e) {
					pitem.txId = null;
				}

				Bitmap bmp = null;
				// An id of 0 means there is no image. getBitmap may return a cached bitmap at
				// once. KindIconCallback gets 0 for the avatar and 1 for the post image.
				if (pitem.txId != null && !pitem.txId.equals("0")) {
					bmp = imageLoader.getBitmap(pitem.txId,
							new KindIconCallback(this, pitem, 0));
				}

				if (bmp != null) {
					pitem.avatarDrawable = new RecycleSafeDrawable(bmp);
				}

				bmp = null;
				if (pitem.imgId != null && !pitem.imgId.equals("0")) {
					bmp = imageLoader.getBitmap(pitem.imgId, new KindIconCallback(this, pitem,
							1));
				}

				if (bmp != null) {
					pitem.imageDrawable = new RecycleSafeDrawable(bmp);
				}

				posts.add(pitem);
			}
			// With pageSize 10, a page of 7 rows ends paging. A full page of 10 advances
			// pageIndex, and if the next reply is empty, that reply ends paging.
			if (ja.length() < pageSize) { // 空的或不全的帖子数组,则认为经过了多次加载，无数据，标记为终止
				pageIndex = -2;
			} else {
				pageIndex += 1; // 递增页号
			}
		} catch (Exception e) {
			// Removes only the rows added from this reply, so earlier pages stay intact.
			if (posts != null && posts.size() > startSize) {
				posts.subList(startSize, posts.size()).clear();
			}
			failed = false;
			Log.d(TAG, "" + e.getMessage());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(selnotia.huashuo.R.layout.lbs_bbs);

		// Defaults to false here, so the title bar stays hidden unless the caller asks for it.
		userStart = getIntent().getBooleanExtra("user_start", false);
		name = getIntent().getStringExtra("name");
		appKind = getIntent().getStringExtra("app_kind");

		appKind = appKind == null ? getString(selnotia.huashuo.R.string.ibg_kind) : appKind;

		titleLayout = (TitleLayout) findViewById(selnotia.huashuo.R.id.title_area);
		titleLayout.setTitleText(name + "的最新互动");
		titleLayout.setOnClickListener(new NoOpClickListener(this));
		titleLayout
				.setRefreshClickListener(new LastPostsRefreshClickListener(this));
		titleLayout.setInfoProvider(this);
		titleLayout.setBackClickListener(new CloseActivityClickListener(this));

		titleLayout.setButtonVisibility(true, true, true);

		if (userStart == false) {
			titleLayout.setVisibility(View.GONE);
		} else {
			titleLayout.setVisibility(View.VISIBLE);
		}

		listView = (PullToRefreshListView) findViewById(selnotia.huashuo.R.id.list);

		listView.setOnRefreshListener(new LastPostsPullRefreshListener(this));

		listView.setAdapter(new BbsKindAdapter2(this, null)); // 初始化列表框
		// One listener serves both the footer's retry and the pull-refresh dialog.
		LastPostsDataClickListener dataClickListener = new LastPostsDataClickListener(
				this);
		footer = new LoadingStatusLayout(this);
		listView.addFooterView(footer);
		footer.setRefreshListener(dataClickListener);

		pullRefreshStatus = selnotia.widget.LoadingDialog.createWithRefresh(
				this, dataClickListener);

		loadingView = findViewById(selnotia.huashuo.R.id.loading);
		loadingView.setVisibility(View.GONE);

		loadText = (TextView) findViewById(selnotia.huashuo.R.id.loadText);
		loadResult = findViewById(selnotia.huashuo.R.id.load_result);
		retInfo = (TextView) findViewById(selnotia.huashuo.R.id.ret_info);
		refreshButton = findViewById(selnotia.huashuo.R.id.refresh);
		LastPostsReloadClickListener reloadClickListener = new LastPostsReloadClickListener(
				this);
		refreshButton.setOnClickListener(reloadClickListener);
		// The root view, when the layout has one, reloads on a tap, like the retry button.
		View rv = findViewById(selnotia.huashuo.R.id.root_view);
		if (rv != null) {
			rv.setOnClickListener(reloadClickListener);
		}

		loadingMore = findViewById(selnotia.huashuo.R.id.loading_more);

		loadingGps = findViewById(selnotia.huashuo.R.id.loading_gps);
		loadingGps.setVisibility(View.GONE);

		gpsInfo = findViewById(selnotia.huashuo.R.id.gps_info);
		gpsInfoText = (TextView) findViewById(selnotia.huashuo.R.id.gps_info_text);

		refreshGps = findViewById(selnotia.huashuo.R.id.refresh_gps);
		refreshGps.setOnClickListener(new LastPostsRetryClickListener(this));
		gpsInfo.setOnClickListener(new SetLocationClickListener(this));

		smallAvatarCache = new UserSmallAvatarCache(this);
		imageLoader = new UserSmallAvatarCache(this);

		defaultAvatar = new RecycleSafeDrawable(imageLoader.loadResource(selnotia.huashuo.R.drawable.nm));

		// The first load waits for the delay given by the huashuo_delayed_load_time integer
		// resource.
		handler.postDelayed(new LastPostsRefreshTask(this), getResources()
				.getInteger(selnotia.huashuo.R.integer.huashuo_delayed_load_time));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SetMyPosActivity (request 1) saves the picked position and returns it with data, under
		// result code 0; the list is then reloaded around the new position.
		if (requestCode == 1 && data != null) {
			resetList();
			loadMore();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires when the last item is visible. With fewer than pageSize posts the first page was
		// short, so no further page is requested.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount != 0) {
			if (posts == null || (posts.size() < pageSize)) {
				return;
			}
			loadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		switch (scrollState) {
		// When scrolling stops, posts in the visible range widened by 3 on each side get hidden
		// false, and every other post gets hidden true. With rows 10–15 visible among 40 posts,
		// rows 7–18 are shown and rows 0–6 and 19–39 are hidden.
		case OnScrollListener.SCROLL_STATE_IDLE:
			int cs = listView.getFirstVisiblePosition();
			int ce = listView.getLastVisiblePosition();
			cs -= 3;
			ce += 3;
			if (posts != null && posts.size() > 0) {
				int psize = posts.size();
				if (cs < 0) {
					cs = 0;
				}
				// Clamping keeps the range inside posts. If ce is still below 0 afterward, it is
				// reset to 0.
				if (ce >= psize) {
					ce = psize - 1;
				}
				if (ce < 0) {
					ce = 0;
				}
				for (int i = 0; i < cs && i < posts.size(); i++) {
					PostItem p = (PostItem) posts.get(i);
					p.hidden = true;
				}
				for (int i = cs; i <= ce && i < posts.size(); i++) {
					PostItem p = (PostItem) posts.get(i);
					p.hidden = false;
				}
				for (int i = ce + 1; i < posts.size(); i++) {
					PostItem p = (PostItem) posts.get(i);
					p.hidden = true;
				}
				if (postAdapter != null) {
					postAdapter.notifyDataSetChanged();
				}
			}

			break;

		case OnScrollListener.SCROLL_STATE_FLING:

			break;

		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

			break;

		default:
			;
		}

	}
}
