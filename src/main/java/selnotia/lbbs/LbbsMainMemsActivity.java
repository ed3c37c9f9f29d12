/*
 * Shows the members of one board kind, read from the launching intent, as a list grouped into
 * distance bands. initViews binds the views and posts a delayed reloadData, which clears the list
 * and calls fetchPage. fetchPage works out a location, falling back to values stored in
 * selnotiaDb, and sends one page request through netRequester; replies go to netCallback.
 * groupByDistance sorts allItems into banded SectionItem groups and drops the empty ones.
 * pageIndex is shared with the callbacks, and the value -2 stops further requests.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.global.SelnotiaApplication;
import selnotia.http.HttpRequester;
import selnotia.http.RequestCallback;
import selnotia.image.CutImgCache;
import selnotia.image.UserAvatarCache;
import selnotia.pindao.MemberItem;
import selnotia.richtext.ChannelParser;
import selnotia.richtext.ShareInfo;
import selnotia.util.ScreenUtil;
import selnotia.util.TextUtils;
import selnotia.widget.LoadingStatusLayout;
import selnotia.widget.PortalInfoProvider;
import selnotia.widget.TitleLayout;

import java.util.ArrayList;

import org.json.JSONObject;

public class LbbsMainMemsActivity extends LbbsBaseActivity implements PortalInfoProvider {

	public static String TAG = "LbbsMainMemsActivity-TAG";

	ArrayList allItems;
	ArrayList groups;
	SectionGridAdapter adapter = null;
	ListView listView;

	String kindId;

	/**
	 * Static, so the stored-location toast appears at most once per process, not once per activity
	 * instance.
	 */
	static boolean gpsToastShown = false;

	int lastScrollPos = 0;
	int scrollX = 0;
	int scrollY = 0;

	Drawable defaultDrawable = null;
	View labelsView = null;
	View[] labelViews = new View[3];

	LoadingStatusLayout loadingStatus = null;
	View loadingView = null;
	TextView loadText = null;
	View loadResultView = null;
	TextView retInfoView = null;
	View refreshView = null;
	View newPostView = null;
	double longitude = 0.00;
	double latitude = 0.00;
	String address = null;
	String kind = null;
	int pageIndex = 0;
	/**
	 * Each request asks for pageSize rows starting at pageIndex * pageSize, so page 2 starts at
	 * row 80.
	 */
	int pageSize = 40;
	int lastItemCount = 0;

	UserAvatarCache imageLoader = null;
	CutImgCache thumbCache = null;
	CutImgCache avatarCache = null;

	HttpRequester netRequester = null;
	boolean noMoreData = false;
	ScreenUtil locationHelper = null;

	final Handler handler = new Handler();

	TitleLayout titleLayout = null;

	boolean loading = false;
	JSONObject result = null;

	RequestCallback netCallback = new MemsFetchCallback(this);

	boolean showTextImgs = false;

	/**
	 * Keeps the members whose lastSeen value lies in the half-open range (startDistance,
	 * endDistance]. A null list gives an empty result, and the input list is left unchanged.
	 */
	private static ArrayList filterByDistance(ArrayList allData,
			int startDistance, int endDistance) {
		ArrayList ret = new ArrayList();

		for (int i = 0; allData != null && i < allData.size(); ++i) {
			MemberItem member = (MemberItem) allData.get(i);

			long distance = member.lastSeen;

			if (distance <= endDistance && distance > startDistance) {
				ret.add(member);
			}
		}

		return ret;
	}

	private void initViews() {
		Intent i = getIntent();

		kindId = i.getStringExtra("kind_id");

		kind = i.getStringExtra("kind");

		listView = (ListView) findViewById(selnotia.huashuo.R.id.list);

		// The footer is created and added only once, so running initViews again from onNewIntent
		// does not stack a second footer.
		if (loadingStatus == null) {
			loadingStatus = new LoadingStatusLayout(this);
			listView.addFooterView(loadingStatus);
		}

		loadingStatus.setRefreshListener(new MemsReloadClickListener(this));
		loadingStatus.setReadMoreListener(new MemsLoadMoreClickListener(this));

		loadingView = findViewById(selnotia.huashuo.R.id.loading);
		loadText = (TextView) findViewById(selnotia.huashuo.R.id.loadText);

		loadResultView = findViewById(selnotia.huashuo.R.id.load_result);
		retInfoView = (TextView) findViewById(selnotia.huashuo.R.id.ret_info);
		refreshView = findViewById(selnotia.huashuo.R.id.refresh);
		refreshView.setOnClickListener(new MemsRefreshClickListener(this));

		titleLayout = (TitleLayout) findViewById(selnotia.huashuo.R.id.title_area);
		titleLayout.setTitleText((kind != null ? kind : "") + "的道友");
		titleLayout.setRefreshClickListener(new MemsUpdateClickListener(this));
		titleLayout.setButtonVisibility(true, true, true);
		titleLayout.setInfoProvider(this);

		resetAdapter();

		// The first load runs 50 ms later on the main thread, after the views are set up, and not
		// inside initViews.
		handler.postDelayed(new MemsReloadRunnable(this), 50);
	}

	/**
	 * Builds a new empty member list, group list and adapter and binds them to the list view. The
	 * old list is cleared first only when both it and an adapter exist.
	 */
	private void resetAdapter() {
		if (this.allItems != null && this.adapter != null) {
			this.allItems.clear();
		}

		this.allItems = new ArrayList();
		this.groups = new ArrayList();

		this.adapter = new SectionGridAdapter(this, groups, locationHelper);

		listView.setAdapter(this.adapter);
	}

	@Override
	public final ShareInfo getPortalInfo() {
		return ChannelParser.buildInfo(kindId, kind);
	}

	/**
	 * Rebinds an empty adapter and then nulls allItems and adapter, with pageIndex back at 0, so
	 * the data that follows starts a new first page.
	 */
	final void reloadData() {
		Log.d(TAG, "into getNetData");

		if (this.allItems != null && this.adapter != null) {
			this.allItems.clear();
		}

		resetAdapter();

		this.allItems = null;
		this.adapter = null;
		this.pageIndex = 0;

		fetchPage();
	}

	final void fetchPage() {
		// Changing the divider height can reset the list, so its scroll state is saved before the
		// change and restored after it.
		Parcelable state = listView.onSaveInstanceState();
		listView.setDividerHeight(0);
		listView.onRestoreInstanceState(state);

		// -2 marks that the last page has already been loaded
		if (pageIndex == -2) {
			// Once the last page has been loaded, the footer is hidden and no request is sent.
			noMoreData = false;
			loadingStatus.hideAll();

			return;
		}

		SelnotiaApplication selnotiaApp = (SelnotiaApplication) getApplication();

		// A missing or non-Double attribute throws on the cast or unboxing. The exception is only
		// logged, and the field keeps its earlier value.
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

		// A combined magnitude under 0.1 degrees counts as no fix. For example, (0.03, 0.05) sums
		// to 0.08, so the values stored in selnotiaDb are used instead.
		if (Math.abs(longitude) + Math.abs(latitude) < 0.1) {
			Log.d(TAG, "from the selnotiaDb  get last gps_info!");

			String sLon = selnotiaDb.getSystemInfoValue("gps_lng");
			String sLat = selnotiaDb.getSystemInfoValue("gps_lat");

			double longitude = TextUtils.isDecimal(sLon) ? Double
					.parseDouble(sLon) : 0.0;

			double latitude = TextUtils.isDecimal(sLat) ? Double
					.parseDouble(sLat) : 0.0;

			this.address = selnotiaDb.getSystemInfoValue("loc_addr");

			// The stored values replace the current ones only if both strings exist. A stored
			// string that is not a decimal becomes 0.0.
			if (sLon != null && sLat != null) {
				this.longitude = longitude;
				this.latitude = latitude;
				// An address that is null, the text "null", or shorter than 3 characters, such as
				// "ab", is shown as the unknown-place label.
				this.address = (this.address == null || this.address.equals("null")
						|| this.address.length() < 3 ? "未知地点" : this.address);
				String lastAddress = this.address + "("
						+ TextUtils.roundTo(longitude, 2) + ","
						+ TextUtils.roundTo(latitude, 2) + ")";

				// The flag is set after the check, so only the first fallback in the process shows
				// the toast.
				if (!gpsToastShown) {
					Toast.makeText(
							this, "GPS定位较慢，使用上次的定位数据：" + lastAddress, Toast.LENGTH_LONG).show();
				}

				gpsToastShown = true;
			}
		}

		String displayAddress = (this.address == null || this.address.equals("null")
				|| this.address.length() < 3 ? "未知地点" : this.address)
				+ "("
				+ TextUtils.roundTo(longitude, 3)
				+ ","
				+ TextUtils.roundTo(latitude, 3) + ")";

		// Sends the kind id, the paging offset and length, and the resolved coordinates and
		// address. The reply goes to the callback set in onCreate.
		netRequester.request(selnotia.huashuo.R.string.bbs_index_mems_url, new Object[] { "id",
				this.kindId, "begin", this.pageIndex * this.pageSize, "plen",
				this.pageSize, "gps_lng", this.longitude, "gps_lat",
				this.latitude, "addr", this.address });
	}

	/**
	 * Runs the cache-save runnable on the main handler one second later.
	 */
	final void scheduleHistorySave() {
		handler.postDelayed(new MemsCacheSaveRunnable(this), 1000);
	}

	/**
	 * Builds one section per band: (-1,100], (100,1000], (1000,5000], (5000,20000], (20000,100000]
	 * and above 100000. A member with lastSeen 250 lands in the "离我100m" section. Only the first
	 * six titles are used, because the loop runs over distances.
	 */
	public final void groupByDistance() {
		int[] distances = { 100, 1000, 5000, 20000, 100000, Integer.MAX_VALUE };// 0-100米，100-1000米，1公里-5公里,5-20公里,20-100公里,>100公里,100公里以外
		String[] distanceTips = new String[] { "离我0m", "离我100m",
				"离我1km", "离我5km",
				"离我20km",
				">100km", ">100km"
				};
		// Starting at -1 lets a value of 0 fall into the first band.
		int lastDistance = -1;
		this.groups = new ArrayList();

		for (int i = 0; i < distances.length; i++) {
			int currDistance = distances[i];
			SectionItem group = new SectionItem();
			group.title = distanceTips[i];
			group.id = currDistance;

			group.list = filterByDistance(allItems, lastDistance, currDistance);

			groups.add(group);

			lastDistance = currDistance;

			Log.d(TAG, "dtlist-tips:"
					+ group.title
					+ " data-size:"
					+ (group.list != null ? group.list.size() : 0));
		}

		// Walks backward so that removing an empty section does not shift any section not yet
		// visited.
		for (int i = groups.size() - 1; i >= 0; i--) {
			SectionItem si = (SectionItem) groups.get(i);
			if (si.list == null || si.list.size() == 0) {
				groups.remove(si);
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, so these two calls come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(selnotia.huashuo.R.layout.lbbs_main_mem_list_grid);

		this.defaultDrawable = getResources().getDrawable(
				selnotia.huashuo.R.drawable.nm);

		thumbCache = new CutImgCache(this, 200, 200);
		netRequester = new HttpRequester(this);
		netRequester.setCallback(netCallback);

		locationHelper = new ScreenUtil(this);

		ScreenUtil.getScreenWidth(this);

		imageLoader = new UserAvatarCache(this);
		// This bitmap is the thumbnail cache's fallback image.
		thumbCache.defaultBitmap = thumbCache.loadResource(selnotia.huashuo.R.drawable.home_commercial_top_bg);

		initViews();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// The new intent is stored first so that initViews reads its kind_id and kind extras, not
		// the old ones.
		setIntent(intent);

		initViews();
	}
}
