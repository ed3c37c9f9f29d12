package selnotia.lbbs;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.TextView;

import com.markupartist.android.widget.PullToRefreshListView;

import selnotia.global.SelnotiaApplication;
import selnotia.image.RecycleSafeDrawable;
import selnotia.image.UserAvatarCache;
import selnotia.net.AsyncHttpClient;
import selnotia.richtext.InnerPageLink;
import selnotia.richtext.ShareInfo;
import selnotia.util.TextUtils;
import selnotia.widget.LoadingStatusLayout;
import selnotia.widget.PortalInfoProvider;
import selnotia.widget.TitleLayout;
import selnotia.huashuo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The hot topics of all channels (the square's 热门话题 tab, a community's "more posts"), paged and
 * pulled to refresh; a row opens the post, its author or its channel through the HotPosts* helpers.
 * Extras: user_start (shows the title bar), app_kind (sent on to the server when given).
 */
public class LbbsHotPostsActivity extends LbbsBaseActivity
	implements AbsListView.OnScrollListener, PortalInfoProvider {

	public static String TAG = "LbbsHotPostsActivity-TAG";

	List posts;
	BbsKindAdapter2 adapter;
	PullToRefreshListView listView;
	LoadingStatusLayout footer;

	/** The full-page loading view of the first page, and the footer spinner of later ones. */
	View emptyView;
	View loadingFooter;
	/** The location line and its spinner, swapped while the location is read again. */
	View contentView;
	View loadingView;
	TextView gpsInfoText;
	View loadResultView;
	TextView retInfoView;

	JSONObject response;
	final Handler handler = new Handler();
	final Runnable loadDoneRunnable = new HotPostsLoadDoneRunnable(this);

	double gpsLng = 0;
	double gpsLat = 0;
	String address;
	String appKind;

	UserAvatarCache imageCache;
	Drawable defaultDrawable;

	int page = 0;
	int pageSize = 20;
	int postCount = 0;
	/** The "total" of the last reply, handed to the post view as "pm". */
	int pmLevel = 0;
	boolean loading = false;
	boolean pullRefreshing = false;

	HashMap labelMap = new HashMap();
	HashMap pmMap = new HashMap();

	TitleLayout titleLayout;

	final void refreshData() {
		posts = null;
		adapter = null;
		page = 0;
		postCount = 0;
	}

	final void loadPosts() {
		// -2 marks the last page: nothing is requested, and a pull is only closed.
		if (page == -2) {
			if (pullRefreshing)
				listView.onRefreshComplete();
			pullRefreshing = false;
			return;
		}
		if (loading)
			return;
		loading = true;
		postCount = posts == null ? 0 : posts.size();
		loadResultView.setVisibility(View.GONE);
		if (postCount == 0)
			emptyView.setVisibility(View.VISIBLE);
		else
			loadingFooter.setVisibility(View.VISIBLE);

		requestNetData();

		new AsyncHttpClient(selnotiaDb).postByResource(R.string.hot_bbs_posts,
				new HotPostsJsonCallback(this), new Object[] { "gps_lng", gpsLng,
						"gps_lat", gpsLat, "begin", page * pageSize, "plen", pageSize,
						"addr", address, "app_kind", appKind });
	}

	/** Reads the location again (the app's last fix, else the saved one) and shows it. */
	final void requestNetData() {
		SelnotiaApplication app = (SelnotiaApplication) getApplication();
		try { gpsLng = (Double) app.getAttribute("gps_lng"); } catch (Exception e) { Log.d(TAG, "" + e.getLocalizedMessage()); }
		try { gpsLat = (Double) app.getAttribute("gps_lat"); } catch (Exception e) { Log.d(TAG, "" + e.getLocalizedMessage()); }
		try { address = (String) app.getAttribute("loc_addr"); } catch (Exception e) { Log.d(TAG, "" + e.getLocalizedMessage()); }

		if (Math.abs(gpsLng) + Math.abs(gpsLat) < 0.1) {
			String lastLng = selnotiaDb.getSystemInfoValue("gps_lng");
			String lastLat = selnotiaDb.getSystemInfoValue("gps_lat");
			address = selnotiaDb.getSystemInfoValue("loc_addr");
			if (TextUtils.isDecimal(lastLng) && TextUtils.isDecimal(lastLat)) {
				gpsLng = Double.parseDouble(lastLng);
				gpsLat = Double.parseDouble(lastLat);
			}
		}
		String shown = (address == null || address.equals("null") || address.length() < 3) ? "" : address;
		gpsInfoText.setText(shown + "(" + TextUtils.roundTo(gpsLng, 3) + "," + TextUtils.roundTo(gpsLat, 3) + ")");
	}

	/** Parses a reply page into posts and moves the paging on. */
	final void resetLoadState() {
		try {
			if (response == null || !response.getBoolean("ret"))
				return;
			if (response.has("total"))
				pmLevel = response.getInt("total");
			JSONArray arr = response.getJSONArray("list");
			if (posts == null)
				posts = new ArrayList();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject jo = arr.getJSONObject(i);
				PostItem p = new PostItem();
				p.postId = jo.getString("post_id");
				p.uid = jo.getString("uid");
				p.userName = jo.getString("user_name");
				p.subject = jo.getString("subject");
				p.simple = jo.getString("simple");
				p.createTime = jo.getLong("create_time");
				p.editTime = jo.getLong("edit_time");
				p.distance = jo.getLong("distance");
				p.imgId = jo.getString("img_id");
				p.replyNum = jo.getLong("reply_num");
				p.subrNum = jo.optLong("subr_num");
				p.kind = jo.getString("kind");
				p.kindId = jo.getString("kind_id");
				p.audioId = jo.getString("audio_id");
				p.audioLen = jo.getLong("audio_len");
				p.txId = jo.optString("tx_id", null);
				p.defaultAvatar = defaultDrawable;
				p.avatarDrawable = (p.txId == null || p.txId.equals("0")) ? null
						: new RecycleSafeDrawable(imageCache.loadImage(p.txId, new HotPostsBitmapCallback(this, p, 0)));
				p.imageDrawable = (p.imgId == null || p.imgId.equals("0")) ? null
						: new RecycleSafeDrawable(imageCache.loadImage(p.imgId, new HotPostsBitmapCallback(this, p, 1)));
				posts.add(p);
			}
			// A short page is the last one.
			page = arr.length() < pageSize ? -2 : page + 1;
		} catch (Exception e) {
			Log.d(TAG, "" + e.getLocalizedMessage());
		}
	}

	/** Shows the parsed posts, or the reply's message when the page failed. */
	final void hideLoadingFooter() {
		try {
			footer.hideAll();
			if (response != null && response.getBoolean("ret")) {
				if (adapter == null) {
					adapter = new BbsKindAdapter2(this, posts);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				if (posts != null && posts.size() > 0 && postCount > 0)
					listView.setSelection(postCount);
				if (page != -2)
					footer.showReadMore();
			} else if (postCount <= 0) {
				retInfoView.setText(response != null ? response.getString("msg") : "");
				loadResultView.setVisibility(View.VISIBLE);
			} else if (response != null) {
				page = -2;
			} else {
				footer.showError("获取热门话题失败!");
			}
		} catch (Exception e) {
			Log.d(TAG, "" + e.getLocalizedMessage());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lbs_bbs);

		appKind = getIntent().getStringExtra("app_kind");
		imageCache = new UserAvatarCache(this);
		defaultDrawable = new RecycleSafeDrawable(imageCache.loadResource(R.drawable.nm));

		titleLayout = (TitleLayout) findViewById(R.id.title_area);
		titleLayout.setTitleText("热门话题");
		titleLayout.setRefreshClickListener(new HotPostsPullRefreshListener(this));
		titleLayout.setInfoProvider(this);
		titleLayout.setBackClickListener(new HotPostsFinishClickListener(this));
		if (getIntent().getBooleanExtra("user_start", false))
			titleLayout.setButtonVisibility(true, true, true);
		else
			titleLayout.setVisibility(View.GONE);

		listView = (PullToRefreshListView) findViewById(R.id.list);
		listView.setOnRefreshListener(new HotPostsLoadMoreListener(this));
		listView.setOnItemClickListener(new HotPostsItemClickListener(this));
		listView.setOnScrollListener(this);
		footer = new LoadingStatusLayout(this);
		listView.addFooterView(footer);
		footer.setRefreshListener(new HotPostsReloadAllClickListener(this));
		footer.setReadMoreListener(new HotPostsReloadClickListener(this));
		listView.setAdapter(new BbsKindAdapter2(this, null));

		View root = findViewById(R.id.root_view);
		if (root != null)
			root.setOnClickListener(new HotPostsNoOpClickListener(this));
		emptyView = findViewById(R.id.loading);
		loadingFooter = findViewById(R.id.loading_more);
		loadResultView = findViewById(R.id.load_result);
		retInfoView = (TextView) findViewById(R.id.ret_info);
		findViewById(R.id.refresh).setOnClickListener(new HotPostsReloadAllClickListener(this));

		loadingView = findViewById(R.id.loading_gps);
		loadingView.setVisibility(View.GONE);
		contentView = findViewById(R.id.gps_info);
		gpsInfoText = (TextView) findViewById(R.id.gps_info_text);
		contentView.setOnClickListener(new HotPostsSetPosClickListener(this));
		findViewById(R.id.refresh_gps).setOnClickListener(new HotPostsToggleLoadingClickListener(this));

		handler.postDelayed(new HotPostsRefreshRunnable(this),
				getResources().getInteger(R.integer.huashuo_delayed_load_time));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only after a full page has been shown does reaching the bottom load the next one.
		if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0
				&& posts != null && posts.size() >= pageSize)
			loadPosts();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public final ShareInfo getPortalInfo() {
		return titleLayout == null ? null : InnerPageLink.buildInfo("热门话题");
	}
}
