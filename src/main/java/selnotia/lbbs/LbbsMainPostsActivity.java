/*
 * Shows a paged, pull-to-refresh list of board posts for one kind, and the sort tab picks which
 * URL resource is queried. initViews binds the views and posts a delayed reload. reloadData clears
 * state through resetData and then calls loadMore, which calls fetchPage to send one request for
 * the current page. Replies go to PostsResultHandler. parseResult appends the page to items and
 * advances pageIndex, with -2 meaning the last page has been loaded, and handleResult refreshes
 * the adapter or shows an error. Scrolling near the end loads more pages, and an idle scroll
 * schedules image work. The loading flag keeps a second request from starting while fetchPage has
 * one marked as running.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.markupartist.android.widget.PullToRefreshListView;

import selnotia.global.SelnotiaApplication;
import selnotia.image.CutImgCache;
import selnotia.image.RecycleSafeDrawable;
import selnotia.image.UserAvatarCache;
import selnotia.net.AsyncHttpClient;
import selnotia.richtext.ChannelParser;
import selnotia.richtext.ShareInfo;
import selnotia.util.TextUtils;
import selnotia.widget.LoadingStatusLayout;
import selnotia.widget.PortalInfoProvider;
import selnotia.widget.TitleLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LbbsMainPostsActivity extends LbbsBaseActivity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PortalInfoProvider {

	public static String TAG = "LbbsMainPostsActivity-TAG";

	private List items;
	BbsKindAdapter adapter = null;
	PullToRefreshListView listView;

	String kindId;

	int lastScrollPos = 0;
	int scrollX = 0;
	int scrollY = 0;

	static boolean gpsToastShown = false;

	Drawable defaultDrawable = null;
	View labelsView = null;
	View[] labelViews = new View[3];

	LoadingStatusLayout loadingStatus = null;
	View loadingView = null;
	TextView loadText = null;
	View loadResultView = null;
	TextView retInfoView = null;
	View refreshView = null;
	View newPostButton = null;
	double longitude = 0.00;
	double latitude = 0.00;
	String address = null;
	String kind = null;
	int pageIndex = 0;
	int pageSize = 10;
	int firstVisibleItem = 0;
	/**
	 * Tells fetchPage whether the pull-to-refresh header must be closed when paging has already
	 * ended.
	 */
	boolean hasPendingRefresh = false;

	/**
	 * Index into sortTitleRes and sortTitles, which both have three entries, for 0 to 2.
	 */
	int sortMode = 0;
	int[] sortTitleRes = { selnotia.huashuo.R.string.new_bbs_posts2, selnotia.huashuo.R.string.nearby_posts,
			selnotia.huashuo.R.string.hot_bbs_posts2, };
	String[] sortTitles = { "最新话题", "附近话题", "热门话题" };

	TitleLayout titleLayout = null;

	boolean loading = false;
	JSONObject result = null;

	final Handler handler = new Handler();

	final Runnable scrollRunnable = new PostsLoadDone(this);

	int minId = Integer.MAX_VALUE;

	boolean showTextImgs = false;

	UserAvatarCache imageLoader = null;
	CutImgCache thumbCache = null;
	CutImgCache avatarCache = null;

	/**
	 * Sets the hidden flag of the post at idx to state. An index at or beyond the list size is
	 * ignored, which covers a null list too.
	 */
	private void setImageLoaded(int idx, boolean state) {
		if (this.items != null && this.items.size() > idx) {
			((PostItem) this.items.get(idx)).hidden = state;
		}
	}

	private void initViews() {
		Intent i = getIntent();

		kindId = i.getStringExtra("kind_id");

		kind = i.getStringExtra("kind");

		listView = (PullToRefreshListView) findViewById(selnotia.huashuo.R.id.list);

		// Pulling down the list header triggers PostsRefreshListener.
		listView.setOnRefreshListener(new PostsRefreshListener(this));

		if (loadingStatus == null) {
			loadingStatus = new LoadingStatusLayout(this);
			listView.addFooterView(loadingStatus);
		}
		// This activity receives the scroll events, which drive the paging in onScroll and the
		// idle handling in onScrollStateChanged.
		listView.setOnScrollListener(this);

		loadingStatus.setRefreshListener(new PostsRetryClickListener(this));
		loadingView = findViewById(selnotia.huashuo.R.id.loading);
		loadText = (TextView) findViewById(selnotia.huashuo.R.id.loadText);

		loadResultView = findViewById(selnotia.huashuo.R.id.load_result);
		retInfoView = (TextView) findViewById(selnotia.huashuo.R.id.ret_info);
		refreshView = findViewById(selnotia.huashuo.R.id.refresh);
		refreshView.setOnClickListener(new PostsLoadMoreClickListener(this));

		newPostButton = findViewById(selnotia.huashuo.R.id.new_post_btn);
		newPostButton.setOnClickListener(new NewPostClickListener3(this));

		titleLayout = (TitleLayout) findViewById(selnotia.huashuo.R.id.title_area);
		titleLayout.setTitleText((kind != null ? kind : "") + "的话题");
		titleLayout.setRefreshClickListener(new PostsUpdateClickListener(this));
		titleLayout.setButtonVisibility(true, true, true);
		titleLayout.setInfoProvider(this);

		labelsView = findViewById(selnotia.huashuo.R.id.labels);

		View label1 = findViewById(selnotia.huashuo.R.id.label1);
		View label2 = findViewById(selnotia.huashuo.R.id.label2);
		View label3 = findViewById(selnotia.huashuo.R.id.label3);

		{
			// Each tab label gets its index, 0 to 2, which matches the three entries of
			// sortTitleRes.
			labelViews[0] = label1;
			labelViews[1] = label2;
			labelViews[2] = label3;

			label1.setOnClickListener(new TabClickListener2(this, 0));
			label2.setOnClickListener(new TabClickListener2(this, 1));
			label3.setOnClickListener(new TabClickListener2(this, 2));
		}

		resetAdapter();

		// The first reload runs 50 ms later on the main thread, once the views are bound.
		handler.postDelayed(new PostsReloadRunnable(this), 50);
	}

	/**
	 * Binds a new empty post list to a new adapter. The click listener is set again here because
	 * the adapter is replaced.
	 */
	private void resetAdapter() {
		items = new ArrayList();

		adapter = new BbsKindAdapter(this, items);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);
	}

	final void fetchPage() {
		// -2 marks that the last page has already been loaded
		if (pageIndex == -2) {
			// Closes a pending pull-to-refresh even though no request is sent, so the header does
			// not stay in its refreshing state.
			if (this.hasPendingRefresh) {
				this.listView.onRefreshComplete();
			}

			this.hasPendingRefresh = false;

			loadingStatus.hideAll();

			return;
		}

		// While loading is true, further calls do nothing. That stops onScroll, which can fire
		// many times at the end of the list, from sending duplicate requests.
		if (!loading) {
			loading = true;

			Log.d(TAG, "last_item_cnt:" + firstVisibleItem);

			loadResultView.setVisibility(View.GONE);

			loadingView.setVisibility(View.GONE);
			loadingStatus.hideAll();

			// firstVisibleItem holds the first visible position recorded in onScroll. At the top of
			// the list the full-screen indicator is shown; otherwise only the footer spinner is.
			if (firstVisibleItem <= 0) {
				loadingView.setVisibility(View.VISIBLE);
			} else {
				loadingStatus.showLoading();
			}

			SelnotiaApplication selnotiaApp = (SelnotiaApplication) getApplication();

			try {
				this.longitude = (Double) selnotiaApp.getAttribute("gps_lng");
			} catch (Exception ex) {
				Log.d(TAG, "" + ex.getLocalizedMessage());
			}

			try {
				this.latitude = (Double) selnotiaApp.getAttribute("gps_lat");
			} catch (Exception ex) {
				Log.d(TAG, "" + ex.getLocalizedMessage());
			}

			try {
				this.address = (String) selnotiaApp.getAttribute("loc_addr");
			} catch (Exception ex) {
				Log.d(TAG, "" + ex.getLocalizedMessage());
			}

			// A combined magnitude under 0.1 degrees counts as no fix, and the values stored in
			// selnotiaDb are used instead.
			if (Math.abs(this.longitude) + Math.abs(this.latitude) < 0.1) {
				Log.d(TAG, "from the selnotiaDb  get last gps_info!");

				String sLon = selnotiaDb.getSystemInfoValue("gps_lng");
				String sLat = selnotiaDb.getSystemInfoValue("gps_lat");

				double longitude = TextUtils.isDecimal(sLon) ? Double
						.parseDouble(sLon) : 0.0;

				double latitude = TextUtils.isDecimal(sLat) ? Double
						.parseDouble(sLat) : 0.0;

				this.address = selnotiaDb.getSystemInfoValue("loc_addr");

				// The stored coordinates are used only if both strings exist. A string that is not
				// a decimal becomes 0.0.
				if (sLon != null && sLat != null) {
					this.longitude = longitude;
					this.latitude = latitude;
					this.address = (this.address == null || this.address.equals("null")
							|| this.address.length() < 3 ? "未知地点" : this.address);
					String lastAddress = this.address + "("
							+ TextUtils.roundTo(longitude, 2) + ","
							+ TextUtils.roundTo(latitude, 2) + ")";

					// gpsToastShown is static, so the toast appears only on the first fallback in
					// the process.
					if (!gpsToastShown) {
						Toast.makeText(this, "GPS定位较慢，使用上次的定位数据："
								+ lastAddress, Toast.LENGTH_LONG).show();
					}

					gpsToastShown = true;
				}
			}

			String displayAddress = (this.address == null || this.address.equals("null")
					|| this.address.length() < 3 ? "未知地点" : this.address)
					+ "("
					+ TextUtils.roundTo(this.longitude, 3)
					+ ","
					+ TextUtils.roundTo(this.latitude, 3) + ")";

			AsyncHttpClient client = new AsyncHttpClient(selnotiaDb);
			// sortMode picks the URL resource: 0, 1 or 2 for the newest, nearby or hot list. The
			// offset is pageIndex * pageSize, so page 3 with 10 rows starts at 30.
			client.postByResource(sortTitleRes[sortMode],
					new PostsResultHandler(this),
					new Object[] {
							"id",
							kindId,
							"gps_lng",
							longitude,
							"gps_lat",
							latitude,
							"begin",
							pageIndex * pageSize,
							"plen",
							pageSize,
							"addr",
							this.address });
		}
	}

	@Override
	public final ShareInfo getPortalInfo() {
		return ChannelParser.buildInfo(kindId, this.kind);
	}

	/**
	 * Clears everything and then loads page 0 through loadMore.
	 */
	final void reloadData() {
		Log.d(TAG, "into getNetData");

		resetData();

		loadMore();
	}

	/**
	 * Saving and restoring the list state around setDividerHeight keeps the scroll position while
	 * a page loads.
	 */
	final void loadMore() {
		Parcelable state = listView.onSaveInstanceState();
		listView.setDividerHeight(0);
		listView.onRestoreInstanceState(state);

		fetchPage();
	}

	final void scheduleHistorySave() {
		handler.postDelayed(new PostsCacheSaveRunnable(this), 1000);
	}

	/**
	 * Clears the old list, rebinds an empty adapter, and then nulls items and adapter with
	 * pageIndex at 0. The next parseResult then builds a fresh list, and handleResult builds a
	 * fresh adapter.
	 */
	final void resetData() {
		if (this.items != null && this.adapter != null) {
			this.items.clear();
		}

		resetAdapter();

		this.items = null;
		this.adapter = null;
		this.pageIndex = 0;
	}

	/**
	 * Reads result, which the response handler is expected to set, and updates the UI. Any JSON
	 * error, such as a missing "ret" or "msg", is only logged.
	 */
	final void handleResult() {
		try {
			loadingStatus.hideAll();

			if (result != null && result.getBoolean("ret")) {
				// adapter is null after resetData, so a first page gets a new adapter. Later pages
				// keep the adapter and only notify it of the change.
				if (adapter == null) {
					adapter = new BbsKindAdapter(this, items);
					this.listView.setAdapter(adapter);

					// Moves the list to position 1 after a fresh bind.
					listView.setSelection(1);
				} else {
					// The scroll state is saved and restored around the notify call so that
					// appended rows do not move the view.
					Parcelable state = listView.onSaveInstanceState();
					adapter.notifyDataSetChanged();
					listView.onRestoreInstanceState(state);
				}

				listView.setOnItemClickListener(this);

				loadingStatus.hideAll();

			} else {
				// At the top of the list a failure shows the full-screen error with the server's
				// msg and empties the list.
				if (this.firstVisibleItem <= 0) {
					String retExJson = "";

					if (result != null)
						retExJson = "原因：" + result.getString("msg");

					retInfoView.setText("获取帖子列表失败!" + retExJson);
					loadResultView.setVisibility(View.VISIBLE);

					resetAdapter();
				} else if (result != null && !result.getBoolean("ret")) {
					// Further down, a reply with ret false is taken as the end of data, and -2
					// stops further paging without an error.
					this.pageIndex = -2;
				} else {
					// Reached when result is null away from the top. The error then goes into the
					// footer, which keeps the rows already loaded.
					String retExJson = "";

					if (result != null)
						retExJson = "原因：" + result.getString("msg");

					loadingStatus.showError("获取帖子列表失败!" + retExJson);
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "" + e.getLocalizedMessage());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(selnotia.huashuo.R.layout.lbbs_main_post_list);

		this.defaultDrawable = getResources().getDrawable(
				selnotia.huashuo.R.drawable.nm);

		thumbCache = new CutImgCache(this, 200, 200);

		imageLoader = new UserAvatarCache(this);
		thumbCache.defaultBitmap = thumbCache
				.loadResource(selnotia.huashuo.R.drawable.home_commercial_top_bg);

		initViews();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Positions include the header rows, so the header count is subtracted to index into
		// items.
		position = position - listView.getHeaderViewsCount();

		Log.d(TAG, "list-pos:::" + position + " list-size:"
				+ (items != null ? items.size() : 0));

		// Taps on header or footer rows map outside the range of items and are ignored.
		if (items != null && position < items.size() && position >= 0) {
			PostItem od = (PostItem) this.items.get(position);
			Intent intent = new Intent(this, LbbsPostViewActivity.class);
			intent.putExtra("post_id", od.postId);
			intent.putExtra("kind", this.kind);
			intent.putExtra("user_name", od.userName);
			intent.putExtra("uid", od.uid);
			intent.putExtra("subject", od.subject);
			intent.putExtra("simple", od.simple);

			intent.putExtra("label", 0);

			intent.putExtra("create_time", od.createTime);
			intent.putExtra("distance", od.distance);
			intent.putExtra("tx_id", od.txId);

			startActivity(intent);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		setIntent(intent);

		initViews();
	}

	/**
	 * Requests more when the last row, counted with headers and footers, is visible. With start 5,
	 * 6 shown and 11 in total, 5 + 6 == 11 fires. A first page shorter than pageSize never
	 * triggers paging, and repeat triggers are blocked by the loading flag and by pageIndex -2.
	 */
	@Override
	public void onScroll(AbsListView view, int startIndex, int displayCount,
			int dataCount) {
		if ((startIndex + displayCount) == dataCount && dataCount != 0
				&& items != null && items.size() >= pageSize) {
			loadMore();
		}

		// fetchPage reads this to choose between the full-screen indicator and the footer spinner.
		this.firstVisibleItem = startIndex;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// On idle, the scroll offsets are recorded and PostsFinishRunnable is posted after 50 ms.
		// The flag stops more posts while one is pending.
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			this.scrollX = listView.getScrollX();
			this.scrollY = listView.getScrollY();

			Log.d(TAG, "delayShowOrHideTextImgs-bShowTextImg:" + showTextImgs);

			if (!showTextImgs) {
				showTextImgs = true;
				// postDelayed returns false when the message could not be queued, so the flag is
				// cleared and a later idle can try again.
				if (!(new Handler().postDelayed(new PostsFinishRunnable(this),
						50))) {
					showTextImgs = false;
				}
			}

			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			break;
		}
	}

	/**
	 * Parses result into PostItems. On success the page is appended to items, and pageIndex moves
	 * to the next page or to -2.
	 */
	public final void parseResult() {
		JSONObject retJsonObj = this.result;
		JSONArray itemArray;

		try {
			// The old page number is copied so that the next page is computed from the value this
			// request was sent with.
			int fromPageIndex = this.pageIndex;

			if (retJsonObj != null && retJsonObj.getBoolean("ret")) {
				itemArray = retJsonObj.getJSONArray("list");

				if (this.items == null) {
					this.items = new ArrayList();
				}

				// If any entry lacks a required field, the call throws. No entry of this page is
				// added, pageIndex is unchanged and loading is cleared.
				List pageItems = new ArrayList();
				for (int i = 0; i < itemArray.length(); ++i) {
					JSONObject obj = itemArray.getJSONObject(i);
					PostItem item = new PostItem();

					item.distance = obj.getInt("distance");
					item.simple = obj.getString("simple");
					item.createTime = obj.getLong("create_time");
					item.editTime = obj.getLong("edit_time");

					item.imgId = obj.getString("img_id");
					item.postId = obj.getString("post_id");
					item.replyNum = obj.getLong("reply_num");

					item.subrNum = obj.getLong("subr_num");

					item.subject = obj.getString("subject");
					item.uid = obj.getString("uid");

					item.userName = obj.getString("user_name");

					item.audioId = obj.getString("audio_id");

					item.audioLen = obj.getLong("audio_len");

					item.defaultAvatar = this.defaultDrawable;

					// tx_id is optional: a missing or non-string value leaves txId null, which
					// then gives the default avatar.
					try {
						item.txId = obj.getString("tx_id");
					} catch (Exception e) {
						item.txId = null;
					}

					// loc_addr is set only when present, so otherwise the item keeps its existing
					// value.
					if (obj.has("loc_addr")) {
						item.locAddr = obj.getString("loc_addr");
					}
					
					// A null or "0" id means no image. The avatar then falls back to the loader's
					// default bitmap, while the image stays null.
					item.avatarDrawable = (item.txId != null && !item.txId
							.equals("0")) ? new RecycleSafeDrawable(imageLoader
							.getRoundBitmap(item.txId, new BitmapLoadCallback2(
									this, item, 0))) : null;

					item.avatarDrawable = item.avatarDrawable == null ? new RecycleSafeDrawable(
							imageLoader.defaultBitmap)
							: item.avatarDrawable;

					// The tag 1 in the callback marks the post image, and 0 above marks the
					// avatar. A null or "0" imgId leaves imageDrawable null.
					item.imageDrawable = (item.imgId != null && !item.imgId
							.equals("0")) ? new RecycleSafeDrawable(imageLoader
							.getRoundBitmap(item.imgId, new BitmapLoadCallback2(
									this, item, 1))) : null;

					pageItems.add(item);
				}
				// Items are added only after the whole page has parsed, so a failing entry adds
				// none of them.
				this.items.addAll(pageItems);

				// A short page means the server has no more rows: 7 of 10 sets -2, while a full 10
				// moves pageIndex from n to n + 1.
				if (itemArray.length() < this.pageSize) {
					this.pageIndex = -2;
				} else {
					this.pageIndex = ++fromPageIndex;
				}
			}
		} catch (Exception ex) {
			this.loading = false;
			Log.d(TAG, "" + ex.getMessage());

			return;
		}

		try {
			retJsonObj.getString("kind");
		} catch (Exception e) {

		}
	}

	/**
	 * Shows the images of the posts within three rows of the visible range and hides the rest.
	 * With rows 5 to 9 visible and 20 items, items 0 and 1 are hidden, 2 to 12 are shown and 13 to
	 * 19 are hidden.
	 */
	final void refreshVisibleImages() {
		int startIdx = listView.getFirstVisiblePosition() - 3;
		int endIdx = listView.getLastVisiblePosition() + 3;

		if (this.items == null || this.items.size() == 0) {
			return;
		}

		int count = this.items.size();

		// Clamps the window to the valid indices 0 to count - 1. endIdx is kept at 0 or more even
		// when the visible positions are small.
		startIdx = startIdx < 0 ? 0 : startIdx;
		endIdx = endIdx >= count ? count - 1 : endIdx;

		endIdx = endIdx < 0 ? 0 : endIdx;

		for (int i = 0; i < startIdx && i < count; ++i) {
			setImageLoaded(i, true);
		}

		for (int i = startIdx; i <= endIdx && i < count; ++i) {
			setImageLoaded(i, false);
		}

		for (int i = endIdx + 1; i < count; ++i) {
			setImageLoaded(i, true);
		}

		// Notifies the adapter only if one is bound. After resetData it is null until handleResult
		// creates one.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
