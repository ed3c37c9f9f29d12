/*
 * Shows the most active visitors of an app kind as a sectioned list, fetched together with the
 * device position. onCreate and onNewIntent both run initViews, which reads the intent, rebuilds
 * the footer and adapter and posts a load 50 ms later. requestHotVisitors sends a paged request
 * through statusRequester, whose replies go to HotVisitorsResponseCallback. groupVisitors splits
 * allVisitors into TOP-10, TOP-30 and the rest, and drops sections that are empty. When the
 * application has no usable fix, the coordinates stored in selnotiaDb are used.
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

import selnotia.image.CutImgCache;
import selnotia.image.UserAvatarCache;
import selnotia.global.SelnotiaApplication;
import selnotia.http.HttpRequester;
import selnotia.http.RequestCallback;
import selnotia.util.ScreenUtil;
import selnotia.util.TextUtils;
import selnotia.pindao.MemberItem;
import selnotia.widget.LoadingStatusLayout;
import selnotia.widget.TitleLayout;

import java.util.ArrayList;

import org.json.JSONObject;

public class LbbsHotVisitorsActivity extends LbbsBaseActivity implements selnotia.widget.PortalStringProvider
{
	public static String TAG = "LbbsHotVisitorsActivity-TAG";
	
	/**
	 * Static, so the toast about using the stored position appears at most once per process,
	 * across all instances of this screen.
	 */
	static boolean tipShown = false;
	
	ListView listView;
	
	SectionGridAdapter adapter = null;

	int pageCount = 0;
	int lastResultCount = 0;

	int retryCount = 0;

	Drawable defaultAvatar = null;

	View emptyView = null;
	View[] tabViews = new View[3];

	LoadingStatusLayout loadingStatus = null;

	View loadingView = null;
	TextView loadText = null;

	View loadResult = null;
	TextView retInfo = null;
	View refreshButton = null;

	View extraView = null;

	double gpsLng = 0.0;
	double gpsLat = 0.0;
	String locAddr = null;

	String kindLabel = null;

	/**
	 * Page number for the next request. begin is pageIndex * pageSize, so page 2 starts at row 80.
	 * The value -2 marks that no more pages are requested.
	 */
	int pageIndex = 0;
	int pageSize = 40;
	int flagCount = 0;

	/**
	 * Every visitor loaded so far, in the order received. groupVisitors slices it by index into
	 * the sections held in visitorGroups.
	 */
	ArrayList allVisitors;

	ArrayList visitorGroups;

	UserAvatarCache imageLoader = null;

	CutImgCache imageCache = null;
	CutImgCache imageCacheSecondary = null;
	HttpRequester statusRequester = null;
	boolean loading = false;
	ScreenUtil locationHelper = null;

	boolean userStart = false;
	String name = null;
	String appKind = null;

	final Handler handler = new Handler();

	TitleLayout titleLayout = null;

	boolean hasData = false;

	JSONObject response = null;

	RequestCallback statusCallback = new HotVisitorsResponseCallback(this);

	boolean refreshing = false;

	/**
	 * Returns the items whose index i satisfies from <= i < to, and an empty list for a null
	 * input. With from -1 and to 10 it keeps indices 0 to 9.
	 */
	private static ArrayList filterByRange(ArrayList visitors, long from,
			long to) {
		ArrayList result = new ArrayList();
		for (int i = 0; visitors != null && i < visitors.size(); i++) {
			MemberItem member = (MemberItem) visitors.get(i);
			if (i >= to || i < from) {
				continue;
			}
			result.add(member);
		}
		return result;
	}

	/**
	 * Runs on create and on each new intent, so the footer from an earlier call is removed before
	 * a new one is added, or the list would gain one footer per intent. The first request is
	 * posted 50 ms later rather than sent here.
	 */
	private void initViews() {
		name = getIntent().getStringExtra("name");
		appKind = getIntent().getStringExtra("app_kind");
		appKind = appKind == null ? getString(selnotia.huashuo.R.string.ibg_kind) : appKind;

		listView = (ListView) findViewById(selnotia.huashuo.R.id.list);

		if (loadingStatus != null) {
			listView.removeFooterView(loadingStatus);
		}
		loadingStatus = new LoadingStatusLayout(this);
		listView.addFooterView(loadingStatus);

		loadingStatus
				.setRefreshListener(new HotVisitorsRefreshClickListener(this));
		loadingStatus
				.setReadMoreListener(new HotVisitorsReloadClickListener(this));

		loadingView = findViewById(selnotia.huashuo.R.id.loading);
		loadText = (TextView) findViewById(selnotia.huashuo.R.id.loadText);
		loadResult = findViewById(selnotia.huashuo.R.id.load_result);
		retInfo = (TextView) findViewById(selnotia.huashuo.R.id.ret_info);
		refreshButton = findViewById(selnotia.huashuo.R.id.refresh);
		refreshButton.setOnClickListener(new HotVisitorsRetryClickListener(this));

		titleLayout = (TitleLayout) findViewById(selnotia.huashuo.R.id.title_area);
		titleLayout.setTitleText((name == null ? "" : name) + "的活跃用户");
		titleLayout.setRefreshClickListener(new HotVisitorsLoadClickListener(this));
		titleLayout.setButtonVisibility(true, false, true);
		titleLayout.setStringProvider(this);

		// The title bar is hidden only when user_start is false, and onCreate defaults that extra
		// to true.
		if (userStart == false) {
			titleLayout.setVisibility(View.GONE);
		} else {
			titleLayout.setVisibility(View.VISIBLE);
		}

		resetAdapter();
		handler.postDelayed(new HotVisitorsLoadRunnable(this), 50);
	}

	/**
	 * Gives the ListView a fresh adapter over new empty lists, so any sections shown before
	 * disappear.
	 */
	private void resetAdapter() {
		if (allVisitors != null && adapter != null) {
			allVisitors.clear();
		}
		allVisitors = new ArrayList();
		visitorGroups = new ArrayList();

		adapter = new SectionGridAdapter(this, visitorGroups, locationHelper);
		listView.setAdapter(adapter);
	}

	/**
	 * Clears the loaded visitors and restarts paging from row 0. After resetAdapter the ListView
	 * keeps its new empty adapter, while the allVisitors and adapter fields are left null.
	 */
	final void reloadData() {
		Log.d(TAG, "into getNetData");

		if (allVisitors != null && adapter != null) {
			allVisitors.clear();
		}
		
		resetAdapter();
		
		allVisitors = null;
		adapter = null;
		pageIndex = 0;
		requestHotVisitors();
	}
	
	final void requestHotVisitors() {
		// Saving and restoring the list state around setDividerHeight keeps the scroll position
		// unchanged.
		Parcelable p = listView.onSaveInstanceState();
		listView.setDividerHeight(0);
		listView.onRestoreInstanceState(p);

		// Once the end marker -2 is set, no request is sent and the footer is hidden.
		if (pageIndex == -2) {
			loading = false;
			loadingStatus.hideAll();
			return;
		}
		SelnotiaApplication gapp = (SelnotiaApplication) getApplication();
		// A missing or non-Double attribute throws on the cast. The exception is logged and the
		// field keeps its previous value.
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
		try {
			locAddr = (String) gapp.getAttribute("loc_addr");
		} catch (Exception ex) {
			Log.d(TAG, "" + ex.getLocalizedMessage());
		}
		// A sum under 0.1 means there is no usable fix yet, so the last coordinates stored in
		// selnotiaDb are used instead.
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
			// The coordinates are replaced only when both stored strings exist. A stored string
			// that is not decimal becomes 0.0.
			if (lngx != null && latx != null) {
				gpsLng = lng;
				gpsLat = lat;

				if (locAddr == null || locAddr.equals("null")
						|| locAddr.length() < 3) {
					locAddr = "未知地点";
				}
				String m = locAddr + "(" + TextUtils.roundTo(lng, 2) + ","
						+ TextUtils.roundTo(lat, 2) + ")";
				if (tipShown == false) {
					Toast.makeText(this, "GPS定位较慢，使用上次的定位数据：" + m,
							Toast.LENGTH_LONG).show();
				}
				tipShown = true;
			}
		}
		String m = locAddr;
		if (locAddr == null || locAddr.equals("null") || locAddr.length() < 3) {
			m = "未知地点";
		}
		m += "(" + TextUtils.roundTo(gpsLng, 3) + ","
				+ TextUtils.roundTo(gpsLat, 3) + ")";

		// day is 0 when the intent carries no app_kind and 30 when it does. begin and plen select
		// the page: pageIndex 1 with pageSize 40 asks for rows 40 to 79.
		statusRequester.request(selnotia.huashuo.R.string.hot_visitors, new Object[] {
				"app_kind",
				appKind,
				"day",
				(getIntent().getStringExtra("app_kind") == null ? 0 : 30),
				"begin", pageIndex * pageSize, "plen", pageSize, "gps_lng",
				gpsLng, "gps_lat", gpsLat, "addr", locAddr }

		);
	}

	/**
	 * Posts HotVisitorsSaveRunnable to the UI handler one second later.
	 */
	final void scheduleHistorySave() {
		handler.postDelayed(new HotVisitorsSaveRunnable(this), 1000);
	}

	@Override
	public final String getPortalString() {
		return "";
	}

	/**
	 * Splits allVisitors by index. The bounds -1, 10, 30 and Integer.MAX_VALUE give indices 0–9,
	 * 10–29 and 30 onward. With 25 visitors the sections hold 10, 15 and 0 items, and the empty
	 * third section is removed.
	 */
	public final void groupVisitors() {
		long[] gc = { 10, 30, Integer.MAX_VALUE };
		String[] ts = { "活跃TOP-10", "活跃TOP-30", "更多活跃用户" };
		long lastCount = -1;
		visitorGroups = new ArrayList();
		for (int i = 0; i < gc.length; i++) {
			long c = gc[i];
			SectionItem sitem = new SectionItem();
			sitem.title = ts[i];
			sitem.id = c;
			sitem.list = filterByRange(allVisitors, lastCount, c);

			visitorGroups.add(sitem);
			Log.d(TAG, "dtlist-tips:" + sitem.title + " data-size:"
					+ (sitem.list != null ? sitem.list.size() : 0));
			lastCount = c;
		}

		// Walking backward lets sections be removed without skipping the entry after a removed
		// one.
		for (int i = visitorGroups.size() - 1; i >= 0; i--) {
			SectionItem sitem = (SectionItem) visitorGroups.get(i);
			if (sitem.list != null && sitem.list.size() != 0) {
				continue;
			}
			visitorGroups.remove(sitem);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(selnotia.huashuo.R.layout.lbbs_main_mem_list_grid);

		defaultAvatar = getResources().getDrawable(selnotia.huashuo.R.drawable.nm);
		imageCache = new CutImgCache(this, 200, 200);

		// The callback is attached before initViews schedules the first request, which goes
		// through this requester.
		statusRequester = new HttpRequester(this);
		statusRequester.setCallback(statusCallback);

		locationHelper = new ScreenUtil(this);

		ScreenUtil.getScreenWidth(this);

		userStart = getIntent().getBooleanExtra("user_start", true);
		name = getIntent().getStringExtra("name");
		appKind = getIntent().getStringExtra("app_kind");
		appKind = appKind == null ? getString(selnotia.huashuo.R.string.ibg_kind) : appKind;

		imageLoader = new UserAvatarCache(this);
		imageCache.defaultBitmap = imageCache.loadResource(selnotia.huashuo.R.drawable.home_commercial_top_bg);
		initViews();

	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		initViews();
	}
}
