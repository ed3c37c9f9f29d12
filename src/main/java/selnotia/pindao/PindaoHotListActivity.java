/*
 * Shows a paged list of hot channels near the device, fetched by POST with the page offset and the
 * current coordinates. loadHotKinds builds and sends each request, onJsonLoaded turns a response
 * page into PindaoViewItem rows appended to kindItems, and showResult binds or refreshes the
 * adapter from resultJson and picks the footer or error view. pageOffset is both the page number
 * and an end marker: at -2 loadHotKinds sends nothing until resetList sets it back to 0. Scrolling
 * to the last row with at least one full page loaded calls loadHotKinds again, and requesting
 * stops it from sending while set.
 */
package selnotia.pindao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.markupartist.android.widget.PullToRefreshListView;

import selnotia.basic.SelnotiaBaseActivity;
import selnotia.global.SelnotiaApplication;
import selnotia.image.CutImgCache;
import selnotia.image.RecycleSafeDrawable;
import selnotia.lbbs.LbbsMainCardListActivity;
import selnotia.net.AsyncHttpClient;
import selnotia.richtext.InnerPageLink;
import selnotia.richtext.ShareInfo;
import selnotia.util.TextUtils;
import selnotia.widget.LoadingStatusLayout;
import selnotia.widget.PortalInfoProvider;
import selnotia.widget.TitleLayout;
import selnotia.huashuo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PindaoHotListActivity extends SelnotiaBaseActivity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		PortalInfoProvider {
	public String logTag = "PindaoKindSelectAcvtivity-TAG";

	PullToRefreshListView list = null;
	ArrayList kindItems = null;
	PindaoHotAdapter kindAdapter = null;

	String[] kindNames = null;
	String[] kindIds = null;

	double gpsLng = 0.0;
	double gpsLat = 0.0;
	String locAddr = null;

	/**
	 * Zero-based page number sent as begin = pageOffset * pageSize; -2 means the last page has
	 * arrived.
	 */
	int pageOffset = 0;
	int pageSize = 10;
	/**
	 * Snapshot of kindItems.size() taken when a request starts; showResult uses it to pick the
	 * scroll position and to tell a first-load failure from a later one.
	 */
	int itemCount = 0;

	/**
	 * Read only in loadHotKinds: once paging has ended and this is set, the pull-to-refresh header
	 * is closed and the flag cleared.
	 */
	boolean loading = false;

	LoadingStatusLayout loadingStatus = null;
	View loadingView = null;
	TextView loadText = null;
	View loadResultView = null;
	TextView retInfoText = null;

	View refreshView = null;

	CutImgCache imageFetcher = null;

	String regionName = null;
	String appKind = null;

	View loadingMoreView;
	/**
	 * Static, so the last-position toast appears at most once per process rather than once per
	 * activity instance.
	 */
	static boolean toastShown = false;

	View.OnClickListener refreshClickListener = new HotListRetryClickListener(this);

	private List pendingKinds;

	TitleLayout titleLayout = null;
	JSONObject resultJson = null;
	JSONObject lastResultJson = null;

	/**
	 * While true, loadHotKinds sends no request.
	 */
	boolean requesting = false;
	final Handler handler = new Handler();
	final Runnable refreshTask = new HotListUpdateRunnable(this);

	@Override
	public final ShareInfo getPortalInfo() {
		return InnerPageLink.buildInfo("热门频道");
	}

	/**
	 * Empties the bound adapter first so the visible list goes blank, then drops both references
	 * so the next successful showResult builds a fresh adapter. Setting pageOffset to 0 also
	 * clears the -2 end marker, so the next loadHotKinds asks again from begin 0.
	 */
	final void resetList() {
		if (kindItems != null && kindAdapter != null) {
			kindItems.clear();
			kindAdapter.notifyDataSetChanged();
		}

		kindItems = null;
		kindAdapter = null;
		pendingKinds = null;
		pageOffset = 0;
		itemCount = 0;
	}

	/**
	 * Appends one page of results to kindItems and creates the list on the first non-empty page.
	 * If the page is empty or "ret" is false, paging is left unchanged. A missing id, img_id,
	 * kind, distance or user_num throws and drops the whole page.
	 */
	final void onJsonLoaded(JSONObject ret) {
		try {
			if (ret != null && ret.getBoolean("ret")) {
				JSONArray slist = ret.getJSONArray("list");

				if (slist != null && slist.length() > 0) {

					// Only the first non-empty page creates the backing list; later pages append
					// to the same list the adapter already holds.
					if (kindItems == null) {
						pendingKinds = new ArrayList();
						kindItems = new ArrayList();
						pendingKinds = new ArrayList();
					}

					ArrayList page = new ArrayList();
					for (int cnt = 0; cnt < slist.length(); cnt++) {
						PindaoViewItem spi = new PindaoViewItem();

						PindaoItem pi = new PindaoItem();

						JSONObject oItem = slist.getJSONObject(cnt);

						pi.pindaoId = oItem.getString("id");
						pi.image = spi.image;
						pi.imageId = oItem.getString("img_id");
						pi.kind = "huashuo_pd";
						pi.json = oItem;
						pi.title = oItem.getString("kind");

						spi.item = pi;
						try {
							spi.address = oItem.getString("addr");
						} catch (Exception ex) {
						}
						try {
							spi.descText = oItem.getString("desc");
						} catch (Exception ex) {
						}
						spi.title = oItem.getString("kind");

						spi.distance = 0;
						spi.enabled = true;
						spi.visible = true;

						spi.distance = oItem.getInt("distance");
						spi.showDistance = true;

						// An img_id of "0" is treated as no image; otherwise the round bitmap
						// comes from imageFetcher, with HotListIconCallback receiving this row.
						if (pi.imageId != null && !pi.imageId.equals("0"))
							spi.image = new RecycleSafeDrawable(imageFetcher
									.getRoundBitmap(pi.imageId,
											new HotListIconCallback(this, spi)));
						else
							spi.image = null;

						spi.userNum = oItem.getInt("user_num");

						page.add(spi);
					}
					// Rows are gathered in page and appended together, so a missing key part-way
					// through adds none of that page's rows.
					kindItems.addAll(page);

					// a short page means there is nothing more to load
					if (slist.length() < pageSize)
						pageOffset = -2;
					else
						pageOffset++;

				}
			} else if (ret != null) {
				String detail = "原因:" + ret.getString("msg");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Reads resultJson as it stands and covers four cases: success binds or refreshes the adapter;
	 * any failure with no earlier rows shows the full-screen error with the server msg; a false
	 * ret after earlier rows only ends paging; a null result with rows shown puts an error with
	 * empty detail in the footer.
	 */
	final void showResult() {
		try {
			loadingStatus.hideAll();
			loadResultView.setVisibility(View.GONE);

			if (resultJson != null && resultJson.getBoolean("ret")) {

				// The empty placeholder set in onCreate is never kindAdapter, so the first
				// successful result always installs a new adapter over it.
				if (kindAdapter == null) {
					if (kindItems == null)
						kindItems = new ArrayList();
					kindAdapter = new PindaoHotAdapter(this, this, kindItems);
					list.setAdapter(kindAdapter);
				} else {
					kindAdapter.notifyDataSetChanged();
				}

				list.setOnItemClickListener(this);
				list.setOnScrollListener(this);

				// Scrolls to the number of rows present before the request, at least 1: with 10
				// rows before a second page arrives, selection moves to position 10.
				int selectPos = itemCount;

				if (selectPos <= 0)
					selectPos = 1;

				if (kindItems != null && kindItems.size() > 0)
					list.setSelection(selectPos);

				// Read-more is offered only while more pages may exist.
				if (pageOffset != -2)
					loadingStatus.showReadMore();

			} else if (itemCount <= 0) {
				String detail = "";

				if (resultJson != null)
					detail = "原因：" + resultJson.getString("msg");

				retInfoText.setText("获取话说频道失败！" + detail);
				loadResultView.setVisibility(View.VISIBLE);

			} else if (resultJson != null && !resultJson.getBoolean("ret")) {
				pageOffset = -2;
			} else {
				String detail = "";

				if (resultJson != null)
					detail = "原因：" + resultJson.getString("msg");

				loadingStatus.showError(detail);
			}
		} catch (Exception ex) {
			// A missing ret or msg key lands here and is only logged.
			Log.d(logTag, "" + ex.getLocalizedMessage());
		}
	}

	boolean fromUser = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features have to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(R.layout.pindao_hot_list);

		imageFetcher = new CutImgCache(this, 120, 120);
		imageFetcher.defaultResId = R.drawable.chanel_picture_new;
		imageFetcher.defaultBitmap = imageFetcher
				.loadResource(R.drawable.chanel_picture_new);

		// Defaults to true; a caller passing user_start=false gets the screen without the title
		// bar.
		fromUser = getIntent().getBooleanExtra("user_start", true);

		regionName = getIntent().getStringExtra("name");

		appKind = getIntent().getStringExtra("app_kind");
		// The raw extra is checked again in loadHotKinds: day is 36500 only when the caller
		// supplied app_kind, otherwise 0.
		appKind = (appKind == null ? getString(R.string.ibg_kind) : appKind);

		titleLayout = (TitleLayout) findViewById(R.id.title_area);
		titleLayout.setTitleText(regionName + "的热门频道");
		titleLayout.setInfoProvider(this);
		titleLayout.setButtonVisibility(true, false, true);
		titleLayout.setRefreshClickListener(new HotListRefreshClickListener(
				this));

		if (!fromUser)
			titleLayout.setVisibility(View.GONE);
		else
			titleLayout.setVisibility(View.VISIBLE);

		list = (PullToRefreshListView) findViewById(R.id.list);

		list.setOnItemClickListener(this);
		list.setOnRefreshListener(new HotListRefreshListener(this));

		loadingStatus = new LoadingStatusLayout(this);
		list.addFooterView(loadingStatus);

		loadingStatus.setRefreshListener(refreshClickListener);
		loadingStatus.setReadMoreListener(new HotListReloadClickListener(this));

		loadingMoreView = findViewById(R.id.loading_more);
		loadingMoreView.setVisibility(View.GONE);

		loadingView = findViewById(R.id.loading);
		loadText = (TextView) findViewById(R.id.loadText);
		loadResultView = findViewById(R.id.load_result);
		retInfoText = (TextView) findViewById(R.id.ret_info);
		refreshView = findViewById(R.id.refresh);

		refreshView.setOnClickListener(refreshClickListener);

		// An empty adapter lets the footer appear before the first page arrives. showResult
		// replaces it once kindAdapter is built.
		list.setAdapter(new PindaoHotAdapter(this, this, new ArrayList()));

		loadHotKinds();
	}

	/**
	 * Before sending, it snapshots itemCount, shows the centre loading view for a first load or
	 * the footer spinner for later pages, and fills gpsLng, gpsLat and locAddr from application
	 * attributes, falling back to selnotiaDb.
	 */
	final void loadHotKinds() {

		if (pageOffset == -2) {
			if (loading)
				list.onRefreshComplete();

			loading = false;
		} else if (!requesting) {

			requesting = true;

			itemCount = (kindItems == null ? 0 : kindItems.size());

			loadResultView.setVisibility(View.GONE);
			loadingStatus.hideAll();

			if (itemCount == 0)
				loadingView.setVisibility(View.VISIBLE);
			else
				loadingStatus.showLoading();

			SelnotiaApplication app = (SelnotiaApplication) getApplication();

			// A missing coordinate attribute fails the unboxing cast inside its own try and keeps
			// the previous value.
			try {
				gpsLng = (Double) app.getAttribute("gps_lng");
			} catch (Exception ex) {
				Log.d(logTag, "" + ex.getLocalizedMessage());
			}

			try {
				gpsLat = (Double) app.getAttribute("gps_lat");
			} catch (Exception ex) {
				Log.d(logTag, "" + ex.getLocalizedMessage());
			}

			try {
				locAddr = (String) app.getAttribute("loc_addr");
			} catch (Exception ex) {
				Log.d(logTag, "" + ex.getLocalizedMessage());
			}

			// Coordinates whose absolute values sum below 0.1 are treated as no fix yet. The last
			// values stored in selnotiaDb are used instead.
			if ((Math.abs(gpsLng) + Math.abs(gpsLat)) < 0.1) {
				Log.d(logTag, "from the selnotiaDb  get last gps_info!");
				String gpsLngStr = dbHelper.getSystemInfoValue("gps_lng");
				String gpsLatStr = dbHelper.getSystemInfoValue("gps_lat");

				// Stored strings failing isDecimal count as 0, and stored values are used only
				// when both keys exist; e.g. live 0.04 and -0.03 sum to 0.07 and are replaced.
				double lng = (TextUtils.isDecimal(gpsLngStr) ? Double.parseDouble(gpsLngStr) : 0);
				double lat = (TextUtils.isDecimal(gpsLatStr) ? Double.parseDouble(gpsLatStr) : 0);

				locAddr = dbHelper.getSystemInfoValue("loc_addr");

				if (gpsLngStr != null && gpsLatStr != null) {
					gpsLng = lng;
					gpsLat = lat;

					// An address that is null, the text "null" or shorter than 3 characters is
					// shown as the unknown-place label.
					locAddr = (locAddr == null || locAddr.equals("null") || locAddr.length() < 3 ? "未知地点" : locAddr);

					String tips = locAddr + "(" + TextUtils.roundTo (lng, 2) + ","
							+ TextUtils.roundTo (lat, 2) + ")";

					if (!toastShown)
						Toast.makeText(this, "GPS定位较慢，使用上次的定位数据：" + tips,
								Toast.LENGTH_LONG).show();
					toastShown = true;
				}
			}

			int day = 0;

			if (getIntent().getStringExtra("app_kind") != null)
				day = 36500;

			AsyncHttpClient hc = new AsyncHttpClient(dbHelper);

			// begin is pageOffset * pageSize, e.g. page 2 of size 10 asks for rows from 20, and
			// plen asks for one page.
			hc.postByResource(R.string.bbs_hot_kinds2_url,
					new HotListDataCallback(this),
					new Object[]{"app_kind", appKind, "day",
							day, "uid", udid, "gps_lng",
							gpsLng, "gps_lat", gpsLat, "begin",
							pageOffset * pageSize, "plen", pageSize});
		}
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		// Removing header rows makes position index kindItems; a footer click lands at size() and
		// is ignored.
		position -= list.getHeaderViewsCount();

		if (kindItems != null && position < kindItems.size()) {
			PindaoViewItem item = (PindaoViewItem) kindItems.get(position);

			PindaoItem pi = item.item;

			if (item != null) {
				// Opens the channel's card list with its id, title and label 0.
				Intent intent = new Intent(this, LbbsMainCardListActivity.class);

				intent.putExtra("kind_id", pi.pindaoId);
				intent.putExtra("kind", pi.title);
				intent.putExtra("label", 0);

				startActivity(intent);
			}
		}
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// True when the last adapter row, footer included, is visible; fewer than pageSize rows
		// never trigger another page.
		if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
			if (totalItemCount != 0 && kindItems != null
					&& kindItems.size() >= pageSize) {
				loadHotKinds();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int i) {
	}

}
