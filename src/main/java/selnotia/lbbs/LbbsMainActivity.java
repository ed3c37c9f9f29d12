/*
 * Shows one channel's screen: a ListView with a header of channel details and tab buttons, a
 * footer loading view, and server pages loaded into it. pdIdx picks the active tab and
 * loadNextPage sends that tab's request; labelIdx picks which post list the posts tab fetches. The
 * fields lock, pageNo (with -2 meaning no more pages), firstVisibleItem and resultJson tie
 * requests, scrolling and result handling together. onCreate must build the caches and requesters
 * before initViews runs, because initViews reads pManager, lbbsimg, cache and bg_bmp.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.db.KeyValueDb;
import selnotia.global.SelnotiaApplication;
import selnotia.image.CutImgCache;
import selnotia.image.UserAvatarCache;
import selnotia.net.AsyncHttpClient;
import selnotia.pindao.PindaoInfoCacher;
import selnotia.pindao.PindaoItem;
import selnotia.pindao.MemberItem;
import selnotia.pindao.UserNetFriendAdapter;
import selnotia.http.HttpRequester;
import selnotia.http.RequestCallback;
import selnotia.richtext.ChannelParser;
import selnotia.richtext.ShareInfo;
import selnotia.sns.FeedAdapter;
import selnotia.sns.FeedItem;
import selnotia.util.ScreenUtil;
import selnotia.util.TextUtils;
import selnotia.widget.AudioPlayCallback;
import selnotia.widget.AudioPlayText;
import selnotia.widget.ImageViewComm;
import selnotia.widget.LoadingStatusLayout;
import selnotia.widget.MyAlertDialog;
import selnotia.widget.PortalInfoProvider;
import selnotia.widget.ShakeCallback;
import selnotia.widget.TitleLayout;
import selnotia.huashuo.HuashuoViewActivity;
import selnotia.huashuo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as scroll, item-click and long-click listener on the list, and as audio, shake
 * and portal-info callback, so most events arrive at methods of this class.
 */
public class LbbsMainActivity extends LbbsBaseActivity implements
		OnScrollListener, OnItemClickListener, OnItemLongClickListener,
		OnNewsItemActionListener, PortalInfoProvider, ShakeCallback {

	public static String LOG_TAG = "LbsBbsActivity-TAG";

	/**
	 * Static, so the "using last location" toast shows at most once per process, even across new
	 * instances of the activity; it is set true after the first fallback.
	 */
	static boolean bShowGpsToast = false;

	View post_btn1;
	View feed_btn1;
	View mem_btn;
	View pd_net_btn = null;
	View info_btn = null;

	Drawable mUserAttIcon;

	private List postList;
	List feedList;
	List memberList;

	BbsKindAdapter postAdapter = null;
	FeedAdapter fpAdapter = null;
	UserNetFriendAdapter adapter;

	BbsNewsAdapter cachedAdapter = null;
	ArrayList cachedPosts = null;

	ListView lv;

	String bbs_id;
	String title;

	TextView user_nick;
	TextView bbs_user_num;
	TextView user_desc;
	TextView bbs_post_num;
	TextView bbs_reply_num;
	TextView bbs_pd_net_num = null;

	int pageOffset = 0;

	/**
	 * x and y hold the list's scroll offsets, recorded each time scrolling stops.
	 */
	int x = 0;

	int y = 0;

	protected Intent intent = null;

	String desc = "";

	int label_id = 0;
	/**
	 * Permission level read from the channel info key "pm", with -1 meaning none; values 0 and 1
	 * enable the manager dialogs in onItemLongClick, and the value is passed on to the post view.
	 */
	int kind_pm = -1;

	View empty = null;

	int extra_empty_num = 0;

	Drawable defaultBkDrawable = null;

	View header = null;

	View bbs_logo_parent = null;

	ImageView user_logo = null;

	View labels_areas = null;
	/**
	 * Three label tab views whose indices match labelUrls and labelNames.
	 */
	View[] label_views = new View[3];

	AudioPlayText audio_play = null;

	View join_btn = null;
	View not_join_btn = null;

	Drawable bg_bmp = null;

	String img_id = null;

	LoadingStatusLayout loadingView = null;

	View loading = null;
	TextView loadText = null;
	View load_result = null;
	TextView ret_info = null;

	View refreshBtn = null;
	View newPostBtn = null;

	/**
	 * Latest server reply, read by parsePostListResult and handlePostListResult.
	 */
	JSONObject resultJson = null;

	double gps_lng = 0.0;
	double gps_lat = 0.0;
	String loc_addr = null;

	/**
	 * Set before each request in loadNearbyPosts and loadNextPage, so further scroll events do not
	 * start a second request while one is pending; the shown code clears it again only in
	 * parsePostListResult's catch.
	 */
	boolean lock = false;
	boolean delay_update_twx = false;

	PindaoInfoCacher pManager = null;
	KeyValueDb cache = null;

	/**
	 * Zero-based page counter; the request offset is pageNo * pageLen, and -2 marks that no more
	 * pages exist.
	 */
	int pageNo = 0;

	// how many items per page when loading from the remote server.
	int pageLen = 10;

	/**
	 * First visible row from the last onScroll; 0 means the list is at the top, which selects
	 * full-screen loading and error views instead of the footer.
	 */
	int firstVisibleItem = 0;

	UserAvatarCache ibuimg = null;
	CutImgCache lbbsimg = null;
	CutImgCache spareCache2 = null;

	HttpRequester fpTask = null;
	HttpRequester memTask = null;
	HttpRequester ndTask = null;
	HttpRequester dtTask = null;
	HttpRequester waitTask = null;

	TextView[] labels = null;
	TextView[] nums = null;

	boolean isEnd = false;

	boolean adminDel = false;

	JSONObject nd_obj = null;

	/**
	 * Active header tab: 0 posts, 1 feeds, 2 members, 3 linked channels; it decides which list and
	 * request loadNextPage uses.
	 */
	int pdIdx = 0;

	/**
	 * Index into labelUrls, chosen by the three label tabs; it selects which post list resource is
	 * requested.
	 */
	int labelIdx = 0;

	// post list request per label tab
	int[] labelUrls = { R.string.new_bbs_posts, R.string.new_bbs_posts2,
			R.string.hot_bbs_posts2 };

	String[] labelNames = { "最新互动", "最新话题", "热门话题" };

	View.OnClickListener main_more_call = new MainPostClickListener(this);

	View.OnClickListener unjoinListener = new UnsubscribeClickListener(this);

	boolean first_load_audio_play = true;

	TitleLayout titleArea = null;

	final Handler handler = new Handler();

	final Runnable refreshTask = new MainLoadDone(this);

	int last_visible_pos = Integer.MAX_VALUE;

	boolean textImgsShown = false;

	RequestCallback feedListener = new MainFeedLoadListener(this);

	RequestCallback memListener = new MainPindaoLoadListener(this);

	OnItemClickListener memberItemListener = new MainPindaoItemClickListener(this);

	RequestCallback netPdListener = new ChannelListCallback(this);

	OnItemClickListener netPdItemListener = new ChannelItemClickListener(this);

	NewsItem pending_del_item = null;

	RequestCallback deletePdListener = new DeleteChannelCallback(this);

	MyAlertDialog alertBuilder = null;

	String dialogTitle = null;

	MemberItem selected_member = null;

	RequestCallback waitPdListener = new KindActionCallback(this);

	/**
	 * Requests one page of posts for the current label, with location data attached. It returns at
	 * once when pageNo is -2 or a request is already running (lock).
	 */
	final void loadNearbyPosts() {

		double lat = 0.0;

		// pageNo -2 means the last page was already received, so the footer is just hidden.
		if (pageNo == -2) { // No more.

			isEnd = false;
			loadingView.hideAll();

		} else if (!lock) {

			lock = true;

			Log.d(LOG_TAG, "last_item_cnt:" + firstVisibleItem);

			load_result.setVisibility(View.GONE);
			// firstVisibleItem is the first visible row from onScroll. When it is 0, the list is at
			// the top and the full-screen loading view is used; otherwise only the footer shows
			// the spinner.
			if (firstVisibleItem <= 0) {
				loading.setVisibility(View.VISIBLE);
			} else {
				loadingView.showLoading();
			}

			// A missing attribute makes the Double unboxing throw; the exception is logged and the
			// field keeps its previous value.
			SelnotiaApplication ap = (SelnotiaApplication) getApplication();

			try {
				gps_lng = (Double) ap.getAttribute("gps_lng");
			} catch (Exception e) {
				Log.d(LOG_TAG, "" + e.getLocalizedMessage());
			}
			try {
				gps_lat = (Double) ap.getAttribute("gps_lat");
			} catch (Exception e) {
				Log.d(LOG_TAG, "" + e.getLocalizedMessage());
			}
			try {
				loc_addr = (String) ap.getAttribute("loc_addr");
			} catch (Exception e) {
				Log.d(LOG_TAG, "" + e.getLocalizedMessage());
			}

			// no fix yet: fall back to the last stored position
			if (Math.abs(gps_lng) + Math.abs(gps_lat) < 0.1) {

				// Falls back when both coordinates are near zero, for example lng 0.03 and lat
				// 0.05 give 0.08 < 0.1.
				Log.d(LOG_TAG, "from the selnotiaDb  get last gps_info!");

				String olng = selnotiaDb.getSystemInfoValue("gps_lng");
				String olat = selnotiaDb.getSystemInfoValue("gps_lat");
				// Stored strings are parsed only when they are decimal; otherwise the coordinate
				// stays 0.0 (lat starts at 0.0).
				double lng = TextUtils.isDecimal(olng) ? Double.parseDouble(olng) : 0.0;
				if (TextUtils.isDecimal(olat)) {
					lat = Double.parseDouble(olat);
				}

				loc_addr = selnotiaDb.getSystemInfoValue("loc_addr");

				// Both stored values must exist before they replace the current coordinates.
				if (olng != null && olat != null) {

					gps_lng = lng;
					gps_lat = lat;

					// An address that is null, the literal "null" or shorter than 3 characters is
					// replaced with the unknown-place text.
					loc_addr = loc_addr != null && !loc_addr.equals("null")
							&& loc_addr.length() >= 3 ? loc_addr : "未知地点";

					String txt = loc_addr + "(" + TextUtils.roundTo(lng, 2) + ","
							+ TextUtils.roundTo(lat, 2) + ")";

					if (!bShowGpsToast)
						Toast.makeText(this,
								"GPS定位较慢，使用上次的定位数据：" + txt,
								Toast.LENGTH_LONG).show();
					bShowGpsToast = true;
				}
			}

			String final_str = (loc_addr != null && !loc_addr.equals("null")
					&& loc_addr.length() >= 3 ? loc_addr : "未知地点") + "("
					+ TextUtils.roundTo(gps_lng, 3) + ","
					+ TextUtils.roundTo(gps_lat, 3) + ")";

			// Posts to the resource of the selected label; for example pageNo 2 with pageLen 10
			// sends begin 20 and plen 10. The raw loc_addr is sent, not the placeholder text.
			new AsyncHttpClient(selnotiaDb).postByResource(labelUrls[labelIdx],
					new MainDataCallback(this), new Object[] { "id", bbs_id,
							"gps_lng", gps_lng, "gps_lat", gps_lat, "begin",
							pageNo * pageLen, "plen", pageLen, "addr", loc_addr });
		}

	}

	private static String emptyIfNull(String str) {
		return str == null ? "" : str;
	}

	/**
	 * On the posts tab pos marks a PostItem hidden; on any other tab it sets a FeedItem's unread
	 * flag. An index past the list end is ignored.
	 */
	private void setItemFlag(int pos, boolean val) {
		if (pdIdx == 0) {
			if (postList == null || postList.size() <= pos)
				return;
			((PostItem) postList.get(pos)).hidden = val;
		} else {
			if (feedList == null || feedList.size() <= pos)
				return;
			((FeedItem) feedList.get(pos)).unread = val;
		}
	}

	/**
	 * Type 0 removes divider height; any other type uses 1.6 dip converted to pixels. The list
	 * state is saved and restored around the change so the scroll position is kept.
	 */
	private void setDividerSpacing(int type) {

		Parcelable saved = lv.onSaveInstanceState();
		int height = 0;
		if (type != 0) {
			height = ScreenUtil.dipToPx(this, 1.6);
		}

		lv.setDividerHeight(height);

		lv.onRestoreInstanceState(saved);
	}

	/**
	 * Reads the channel id, name and label from the intent, inflates and wires the header,
	 * attaches it and the footer to the list, shows cached channel info, and schedules the first
	 * load. onNewIntent runs it again after detaching the old header and footer.
	 */
	private void initViews() {

		Intent intent = getIntent();

		bbs_id = intent.getStringExtra("kind_id");
		title = intent.getStringExtra("kind");
		label_id = intent.getIntExtra("label", 0);

		ScreenUtil.getScreenWidth(this);

		header = LayoutInflater.from(this).inflate(R.layout.lbbs_main2_topview, null);
		if (header != null) {

			user_logo = (ImageView) header.findViewById(R.id.bbs_logo);
			user_logo.setBackgroundDrawable(bg_bmp);

			user_nick = (TextView) header.findViewById(R.id.name);

			join_btn = header.findViewById(R.id.join);
			not_join_btn = header.findViewById(R.id.joined);

			// The join and joined buttons swap visibility by whether this channel is in the stored
			// "huashuo_pd" list; both use unjoinListener.
			if (pManager.findPindaoIndex(bbs_id, "huashuo_pd") >= 0) {
				join_btn.setVisibility(View.GONE);
				not_join_btn.setVisibility(View.VISIBLE);
			} else {
				join_btn.setVisibility(View.VISIBLE);
				not_join_btn.setVisibility(View.GONE);
			}

			if (join_btn != null) {
				join_btn.setOnClickListener(unjoinListener);
			}

			if (not_join_btn != null) {
				not_join_btn.setOnClickListener(unjoinListener);
			}

			user_desc = (TextView) header.findViewById(R.id.desc);

			bbs_post_num = (TextView) header.findViewById(R.id.post_num);
			bbs_reply_num = (TextView) header.findViewById(R.id.reply_num);
			bbs_user_num = (TextView) header.findViewById(R.id.jia_num);

			bbs_pd_net_num = (TextView) header.findViewById(R.id.pd_net_num);

			audio_play = (AudioPlayText) header.findViewById(R.id.audio_play);
			audio_play.setListener(this);

			bbs_logo_parent = user_logo;

			post_btn1 = header.findViewById(R.id.post_btn1);
			feed_btn1 = header.findViewById(R.id.feed_btn1);

			mem_btn = header.findViewById(R.id.mem_btn);
			pd_net_btn = header.findViewById(R.id.pd_net);

			info_btn = header.findViewById(R.id.info_btn);

			// bds, nums and labels are aligned by index; info_btn has no count, so its nums entry
			// is null. labels has the length of nums (5), so the loop over bds fills every entry.
			View[] bds = { post_btn1, feed_btn1, mem_btn, pd_net_btn, info_btn };

			nums = new TextView[] { bbs_post_num, bbs_reply_num, bbs_user_num, bbs_pd_net_num, null };

			labels = new TextView[nums.length];

			for (int i = 0; i < bds.length; i++) {
				labels[i] = (TextView) bds[i].findViewById(R.id.tips);
			}

			highlightTab(0);

			labels_areas = header.findViewById(R.id.labels);

			View label1 = header.findViewById(R.id.label1);
			View label2 = header.findViewById(R.id.label2);
			View label3 = header.findViewById(R.id.label3);

			label_views[0] = label1;
			label_views[1] = label2;
			label_views[2] = label3;

			label1.setOnClickListener(new TabClickListener(this, 0));
			label2.setOnClickListener(new TabClickListener(this, 1));
			label3.setOnClickListener(new TabClickListener(this, 2));

			// The label row is visible only when the posts tab is active.
			labels_areas.setVisibility(View.GONE);

			if (pdIdx == 0)
				labels_areas.setVisibility(View.VISIBLE);

			post_btn1.setOnClickListener(new TabSwitchClickListener(this, 0));
			feed_btn1.setOnClickListener(new TabSwitchClickListener(this, 1));
			mem_btn.setOnClickListener(new TabSwitchClickListener(this, 2));
			pd_net_btn.setOnClickListener(new TabSwitchClickListener(this, 3));

			info_btn.setOnClickListener(main_more_call);

		}

		lv = (ListView) findViewById(R.id.list);

		lv.setDivider(new BitmapDrawable(lbbsimg.loadResource(R.drawable.home_funcion_line)));

		// The header is added as non-selectable, and item positions count it, so the click
		// handlers subtract getHeaderViewsCount().
		lv.addHeaderView(header, null, false);

		loadingView = new LoadingStatusLayout(this);
		lv.addFooterView(loadingView);
		lv.setOnScrollListener(this);
		lv.setOnItemLongClickListener(this);

		loadingView.setRefreshListener(new ReloadClickListener2(this));

		loading = findViewById(R.id.loading);
		loadText = (TextView) findViewById(R.id.loadText);
		load_result = findViewById(R.id.load_result);
		ret_info = (TextView) findViewById(R.id.ret_info);

		refreshBtn = findViewById(R.id.refresh);
		refreshBtn.setOnClickListener(new RetryClickListener(this));

		newPostBtn = findViewById(R.id.new_post_btn);
		newPostBtn.setOnClickListener(new NewPostClickListener(this));

		titleArea = (TitleLayout) findViewById(R.id.title_area);
		titleArea.setTitleText(emptyIfNull(title));

		titleArea.setRefreshClickListener(new MainReloadClickListener(this));

		titleArea.setButtonVisibility(true, true, true);

		titleArea.setShareClickListener(new MainDataClickListener(this));

		String kind = getIntent().getStringExtra("kind");
		getIntent().getStringExtra("desc");

		int user_num = getIntent().getIntExtra("user_num", 0);

		user_nick.setText("" + kind);
		bbs_user_num.setText("" + user_num);

		img_id = getIntent().getStringExtra("img_id");

		loadLogoImg();

		// show the cached channel info until the network answers
		String pd_info_cached = cache.getValue(this.getString(R.string.pindao_info_kv_)
				+ bbs_id);
		// Uses the same key parsePostListResult writes: the pindao_info_kv_ string plus bbs_id. A
		// parse failure is ignored, and the network reply later replaces the shown values.
		if (pd_info_cached != null) {
			try {
				nd_obj = new JSONObject(pd_info_cached);
				setBbsInfoWidget();
			} catch (Exception ee) {

			}
		}

		initAdapter();

		// The first data load runs 50 ms later through handler instead of inside initViews.
		handler.postDelayed(new MainRefreshTask(this), 50);

	}

	/**
	 * Installs a fresh empty post list and adapter, and routes item clicks to this activity.
	 */
	private void initAdapter() {

		postList = new ArrayList<>();
		postAdapter = new BbsKindAdapter(this, postList);
		lv.setAdapter(postAdapter);

		lv.setOnItemClickListener(this);

	}

	/**
	 * Passes img_id to the ImageViewComm. The background comes from the image cache only after
	 * channel info has loaded and img_id is not "0"; otherwise the default bitmap is used.
	 */
	private void loadLogoImg() {

		user_logo = (ImageView) header.findViewById(R.id.bbs_logo);
		((ImageViewComm) user_logo).setImageUrl(img_id);

		Log.d(LOG_TAG, "lbbs-logo img-id:" + img_id + " logo-view:" + user_logo);

		Drawable bg;

		if (nd_obj != null && !img_id.equals("0")) {
			bg = new BitmapDrawable(lbbsimg.getBitmap(img_id, new BackgroundImageCallback(this, user_logo)));
		} else {
			bg = bg_bmp;
		}

		if (bg != null)
			user_logo.setBackgroundDrawable(bg);

	}

	/**
	 * Share info is built from the channel id and title.
	 */
	@Override
	public final ShareInfo getPortalInfo() {
		return ChannelParser.buildInfo(bbs_id, title);
	}

	/**
	 * Grays every count and label, then colors the one at pos; pos must index a non-null nums
	 * entry, so 0 to 3.
	 */
	final void highlightTab(int pos) {

		int gray = getResources().getColor(R.drawable.pindao_top_gray);
		int fade = getResources().getColor(R.drawable.pindao_top_title);

		for (int i = 0; i < nums.length; i++) {

			if (nums[i] != null)
				nums[i].setTextColor(gray);
			labels[i].setTextColor(gray);

		}

		nums[pos].setTextColor(fade);
		labels[pos].setTextColor(fade);

	}

	/**
	 * Asks for confirmation before deleting a linked channel; the delete button has id 1 and
	 * cancel has id 4.
	 */
	@Override
	public final void onAddClicked(NewsItem item) {

		if (item != null) {

			MyAlertDialog.create(this).setTitleText("确定删除该关联频道吗？")
					.setContentText("您将删除关联频道：" + item.title)
					.setButton("删除", 1, new DeleteChannelClickListener(this, item))
					.setButton("取消", 4, new EmptyClickListener(this)).show();

		}

	}

	/**
	 * Reloads the stored channel list, removes or adds info, and saves the list with
	 * setPindaoList(null) only if that change succeeded. On success it shows a toast, syncs to the
	 * network, swaps the join buttons and broadcasts the list-refresh action.
	 */
	final void joinOrLeavePindao(boolean is_out, PindaoItem info) {

		boolean ret = false;

		pManager.loadPindaoList();
		if (is_out)
			ret = pManager.removePindao(info);
		else
			ret = pManager.addPindao(info);

		if (ret)
			ret = pManager.setPindaoList(null);

		if (ret) {

			Toast.makeText(this,
					is_out ? getString(R.string.lbbs_not_join_success)
							: getString(R.string.lbbs_join_success),
					Toast.LENGTH_SHORT).show();
			pManager.syncToNetwork();

			if (is_out) {
				join_btn.setVisibility(View.VISIBLE);
				not_join_btn.setVisibility(View.GONE);
			} else {
				join_btn.setVisibility(View.GONE);
				not_join_btn.setVisibility(View.VISIBLE);
			}

			String action = getApplicationContext().getResources().getString(R.string.pindao_list_need_refresh);
			Intent mIntent = new Intent(action);
			sendBroadcast(mIntent);
		}

	}

	/**
	 * Only logs; shaking has no other effect here.
	 */
	@Override
	public final void onShake() {

		Log.d(LOG_TAG, "into shakeNow!");

	}

	/**
	 * clearLists resets pageNo to 0, so the load that follows starts from the first page.
	 */
	final void refreshData() {

		Log.d(LOG_TAG, "into getNetData");

		clearLists();

		loadNextPage();

	}

	/**
	 * Sends the request for the active tab. Each tab stops when pageNo is -2 and uses lock against
	 * overlapping requests.
	 */
	final void loadNextPage() {

		Log.d(LOG_TAG, "into getNextNetData-pagePos:" + pdIdx + " last_item_cnt:" + firstVisibleItem);

		// Divider spacing is set only on the first page: no divider height for posts, 1.6 dip for
		// the other tabs.
		if (pdIdx == 0 && pageNo == 0)
			setDividerSpacing(0);
		else if (pdIdx != 0 && pageNo == 0)
			setDividerSpacing(1);

		switch (pdIdx) {
		case 0:
			loadNearbyPosts();
			break;
		case 1:
			if (pageNo == -2) {
				isEnd = false;
				loadingView.hideAll();
				break;
			}
			if (!lock) {
				lock = true;
				fpTask.request(R.string.bbs_feeds_url, new Object[] { "kind_id",
						bbs_id, "begin", pageNo * pageLen, "plen", pageLen });
			}
			break;
		case 2:
			if (pageNo == -2) {
				isEnd = false;
				loadingView.hideAll();
				break;
			}
			if (!lock) {
				lock = true;
				Log.d(LOG_TAG, "pno:" + pageNo);
				// Members use twice the page length; for example pageNo 1 gives begin 20 and plen
				// 20.
				memTask.request(R.string.pindao_mem_list_url, new Object[] { "uid", ibgUdid, "id", bbs_id,
						"kind", "huashuo_pd", "begin", pageNo * pageLen * 2, "plen", pageLen * 2 });
			}
			break;
		case 3:
			if (pageNo == -2) {
				isEnd = false;
				loadingView.hideAll();
				break;
			}
			if (!lock) {
				lock = true;
				// The linked-channel list is fetched in one request, with no paging values.
				ndTask.request(R.string.bbs_net_pd_url, new Object[] { "uid", ibgUdid,
						"kind_id", bbs_id, "kind", "huashuo_pd" });
			}
			break;
		default:
			setDividerSpacing(0);
			isEnd = false;
			break;
		}

	}

	/**
	 * True only when the stored login_phone equals ibg_udid; a null phone gives false. It also
	 * refreshes the inherited ibgUdid field as a side effect.
	 */
	final boolean isLoggedInUser() {
		String phone = selnotiaDb.getSystemInfoValue("login_phone");
		ibgUdid = selnotiaDb.getSystemInfoValue("ibg_udid");

		Log.d(LOG_TAG, "udid:" + phone + " ibg_udid:" + ibgUdid);

		if (phone != null && phone.equals(ibgUdid))
			return true;
		else
			return false;

	}

	final void showShareDialog() {

		String content = "1、传送门链接可以应用内部分享\n2、跨应用分享可以分享至微博等其他应用中";
		String title = "分享话说链接给朋友们";
		MyAlertDialog dialog = MyAlertDialog.create(this);
		dialog.setTitleText(title)
				.setContentText(content)
				.setButton("传送门分享", 1, new ShareClickListener(this))
				.setButton("跨应用分享", 2, new ActionClickListener(this));
		dialog.show();

	}

	/**
	 * Returns before anything when no result data came back. Code 100 reloads only on the
	 * linked-channel tab, 1 takes a new location, and 2 applies channel edits.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (data == null)
			return;

		Log.d(LOG_TAG, "onActivityResult: req:" + requestCode + " ret:"
				+ resultCode + " intent:" + data);

		if (requestCode == 100) {

			if (pdIdx == 3) {
				Log.d(LOG_TAG, "refresh net-pd-list!");
				refreshData();
			}
		} else if (requestCode == 1) {

			// A missing extra keeps the current coordinate as the default.
			gps_lng = data.getDoubleExtra("gps_lng", gps_lng);
			gps_lat = data.getDoubleExtra("gps_lat", gps_lat);

			loc_addr = data.getStringExtra("loc_addr");

			TextUtils.roundTo(gps_lng, 3);
			TextUtils.roundTo(gps_lat, 3);

		} else if (requestCode == 2 && data.getBooleanExtra("edit", false)) {

			Log.d(LOG_TAG, "into edit success!");

			// An edit result updates the name, the intro audio and the logo from the returned
			// extras.
			user_nick.setText("" + data.getStringExtra("kind"));

			String ai = data.getStringExtra("audio_id");
			long len = data.getLongExtra("audio_len", 0);
			audio_play.setAudio("" + ai, len);

			img_id = data.getStringExtra("img_id");
			loadLogoImg();

		}

	}

	/**
	 * When the screen was opened with "notify", it finishes and opens HuashuoViewActivity before
	 * the default back handling runs.
	 */
	@Override
	public void onBackPressed() {

		if (getIntent().getBooleanExtra("notify", false)) {

			Intent intent = new Intent(this, HuashuoViewActivity.class);
			finish();
			launchActivity(intent);

		}

		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Window features are requested after super.onCreate and before setContentView, the order
		// Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.lbbs_main2);

		defaultBkDrawable = getResources().getDrawable(R.drawable.nm);

		// Logo images are cached at 200 by 200.
		lbbsimg = new CutImgCache(this, 200, 200);

		pManager = new PindaoInfoCacher(this, selnotiaDb, lbbsimg, false, null, null);

		cache = new KeyValueDb(this);

		fpTask = new HttpRequester(this);
		fpTask.setCallback(feedListener);

		memTask = new HttpRequester(this);
		memTask.setCallback(memListener);

		ndTask = new HttpRequester(this);
		ndTask.setCallback(netPdListener);

		dtTask = new HttpRequester(this);
		dtTask.setCallback(deletePdListener);

		waitTask = new HttpRequester(this);
		waitTask.setCallback(waitPdListener);

		alertBuilder = MyAlertDialog.create(this);

		ibuimg = new UserAvatarCache(this);
		// The default bitmap is set before bg_bmp wraps it, so the header background is never
		// built from an unset bitmap.
		lbbsimg.defaultBitmap = lbbsimg
				.loadResource(R.drawable.home_commercial_top_bg);

		bg_bmp = new BitmapDrawable(lbbsimg.defaultBitmap);
		mUserAttIcon = new BitmapDrawable(
				lbbsimg.loadResource(R.drawable.attention_usually));

		// Runs last because it uses the caches, requesters and drawables created above.
		initViews();

	}

	/**
	 * Converts a list position to a post index by removing the header; clicks on the header, the
	 * footer or past the list end are ignored. It opens the post view with the post's fields.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {

		pos = pos - lv.getHeaderViewsCount();

		Log.d(LOG_TAG, "list-pos:::" + pos + " list-size:"
				+ (postList != null ? postList.size() : 0));

		if (postList == null || pos >= postList.size() || pos < 0)
			return;

		PostItem ti = (PostItem) postList.get(pos);
		Intent intent = new Intent(LbbsMainActivity.this, LbbsPostViewActivity.class);
		intent.putExtra("post_id", ti.postId);
		intent.putExtra("kind", title);
		intent.putExtra("user_name", ti.userName);
		intent.putExtra("uid", ti.uid);
		intent.putExtra("subject", ti.subject);
		intent.putExtra("simple", ti.simple);
		intent.putExtra("label", label_id);
		intent.putExtra("create_time", ti.createTime);
		intent.putExtra("distance", ti.distance);
		intent.putExtra("tx_id", ti.txId);
		intent.putExtra("pm", kind_pm);

		startActivity(intent);

	}

	/**
	 * Works on memberList. It consumes the press only for kind_pm 0 or 1: role 2 offers removing a
	 * manager, a negative role offers adding one, and other roles show nothing but still return
	 * true.
	 */
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int pos, long id) {

		boolean bret = false;

		pos = pos - lv.getHeaderViewsCount();

		Log.d(LOG_TAG, "list-pos:::" + pos + " list-size:"
				+ (postList != null ? postList.size() : 0));

		if (memberList == null || pos >= memberList.size() || pos < 0)
			return bret;

		MemberItem ti = (MemberItem) memberList.get(pos);

		Log.d(LOG_TAG, "onItemLongClick-kind_pm:" + kind_pm);

		// only channel owners and managers may change manager rights
		if ((kind_pm >= 0) && (kind_pm <= 1)) {

			if (ti.role == 2) {
				dialogTitle = "删除管理员";
				alertBuilder.setTitleText(dialogTitle);
				alertBuilder.setButtonListener(1, new PindaoDeleteClickListener(this, ti)).show();

			} else if (ti.role < 0) {
				dialogTitle = "设置管理员";
				alertBuilder.setTitleText(dialogTitle);
				alertBuilder.setButtonListener(1, new PindaoSetClickListener(this, ti)).show();
			}
			bret = true;
		}

		return bret;
	}

	@Override
	protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);

		// The new intent is stored before initViews, which reads the channel id and other values
		// from getIntent().
		setIntent(newIntent);

		// The header, footer and adapter are detached so that initViews can attach them again
		// without duplicates.
		if (lv != null) {
			if (header != null)
				lv.removeHeaderView(header);
			if (loadingView != null)
				lv.removeFooterView(loadingView);
			lv.setAdapter(null);
		}

		initViews();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Loads more when the last row is visible and some list holds at least pageLen items. For
		// example, a header, 10 posts and the footer give 12 rows, so first 5 with 7 visible
		// reaches 12 and triggers a load; lock stops repeats.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount != 0
				&& ((postList != null && postList.size() >= pageLen) || (feedList != null && feedList
						.size() >= pageLen) || (memberList != null && memberList.size() >= pageLen))) {

			loadNextPage();
		}

		// Kept for loadNearbyPosts and handlePostListResult, which pick top-of-list or footer
		// feedback from it.
		this.firstVisibleItem = firstVisibleItem;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:

			x = lv.getScrollX();
			y = lv.getScrollY();

			Log.d(LOG_TAG, "delayShowOrHideTextImgs-bShowTextImg:" + textImgsShown);

			// textImgsShown lets only one delayed image update be queued at a time. It is cleared
			// again if posting fails.
			if (!textImgsShown) {

				textImgsShown = true;

				// postDelayed returns false when the task was not queued, and then the flag is
				// cleared so a later idle event can try again.
				if (!new Handler().postDelayed(new MainUnlockTask(this), 50)) {

					textImgsShown = false;

				}

			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	final void shareContent() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.setType("image/*");
		intent.putExtra(android.content.Intent.EXTRA_STREAM,
				lbbsimg.getImageUri(img_id));
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "这个应用有意思，分享一下");

		String info = this
				.getString(R.string.huashuo_share_head)
				+ "看到了非常有意思的话题频道《"
				+ title
				+ "》:" + (desc == null ? "" : desc);
		intent.putExtra(android.content.Intent.EXTRA_TEXT, info);
		intent.putExtra("sms_body", info);
		startActivity(Intent.createChooser(intent, "分享给朋友"));
	}

	final void scheduleHistorySave() {
		// Saves the portal history after 1000ms.
		handler.postDelayed(new SaveCacheRunnable(this), 1000);
	}

	/**
	 * Fills the header from nd_obj. A missing required key stops the rest and is only printed.
	 * When audio exists it auto-plays once per activity instance.
	 */
	final void setBbsInfoWidget() {

		Log.d(LOG_TAG, "into setBbsInfoWidget!");

		if (nd_obj != null) {

			try {

				titleArea.setTitleText(emptyIfNull(title));

				user_nick.setText("" + nd_obj.getString("kind"));
				bbs_user_num.setText(nd_obj.getString("user_num"));

				int audio_id = nd_obj.getInt("audio_id");
				long audio_len = nd_obj.getLong("audio_len");

				audio_play.setAudio("" + audio_id, audio_len);
				if (audio_len > 0 && first_load_audio_play) {

					first_load_audio_play = false;
					audio_play.stop();
					audio_play.requestPlay();
				}

				img_id = nd_obj.getString("img_id");

				loadLogoImg();

				// This local value shadows the field; a missing or invalid "pm" gives -1, and the
				// field is updated after the old and new values are logged.
				int kind_pm = -1;

				try {
					if (nd_obj.has("pm"))
						kind_pm = nd_obj.getInt("pm");
				} catch (Exception ee) {
				}

				boolean creator = false;

				try {
					if (nd_obj.has("creator"))
						creator = nd_obj.getBoolean("creator");
				} catch (Exception ee) {
				}

				Log.d(LOG_TAG, "kind_pm:" + this.kind_pm + " pm:" + kind_pm + " creator:" + creator);

				this.kind_pm = kind_pm;

				// Any permission level or creator status enables admin deletion and shows the logo
				// area.
				if ((kind_pm >= 0) || creator) {

					adminDel = true;

					bbs_logo_parent.setVisibility(View.VISIBLE);
				}

				// Counts are in their own try, so a missing count does not undo the fields already
				// set above.
				try {

					int post_num = nd_obj.getInt("post_num");
					int reply_num = nd_obj.getInt("reply_num");
					int pd_net_num = nd_obj.getInt("net_pd_num");

					desc = nd_obj.getString("desc");

					user_desc.setText("" + desc);

					// The reply figure includes the posts; for example 5 posts and 12 replies show
					// 17.
					bbs_reply_num.setText("" + (reply_num + post_num));
					bbs_post_num.setText("" + post_num);
					bbs_pd_net_num.setText("" + pd_net_num);

				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception ee) {

				ee.printStackTrace();

			}

		}

	}

	/**
	 * Clears each list that has a matching adapter and installs a fresh empty adapter through
	 * initAdapter. It then nulls every list and adapter field and resets pageNo to 0.
	 */
	final void clearLists() {

		if (postList != null && postAdapter != null) {
			postList.clear();
		}

		if (feedList != null && fpAdapter != null) {
			feedList.clear();
		}

		if (memberList != null && adapter != null) {
			memberList.clear();
		}

		if (cachedPosts != null && cachedAdapter != null) {
			cachedPosts.clear();
		}

		initAdapter();

		postList = null;
		postAdapter = null;

		feedList = null;
		fpAdapter = null;

		memberList = null;
		adapter = null;

		cachedPosts = null;
		cachedAdapter = null;

		pageNo = 0;

	}

	/**
	 * On success it creates the adapter or refreshes it while keeping scroll. On failure at the
	 * top it shows the full-screen error and an empty adapter. A false "ret" while scrolled sets
	 * pageNo to -2. A missing reply while scrolled shows the footer error.
	 */
	final void handlePostListResult() {

		try {

			loadingView.hideAll();

			if (resultJson != null && resultJson.getBoolean("ret")) {

				if (postAdapter == null) {

					postAdapter = new BbsKindAdapter(this, postList);
					lv.setAdapter(postAdapter);

				} else {
					Parcelable state = lv.onSaveInstanceState();
					postAdapter.notifyDataSetChanged();
					lv.onRestoreInstanceState(state);
				}

				lv.setOnItemClickListener(this);

				// The read-more footer is shown unless the last page has been reached.
				if (pageNo != -2)
					loadingView.showReadMore();

			} else if (firstVisibleItem <= 0) {

				String err_info = resultJson != null ? ("原因：" + resultJson
						.getString("msg")) : "";

				ret_info.setText("获取帖子列表失败!" + err_info);
				load_result.setVisibility(View.VISIBLE);

				initAdapter();

			} else if (resultJson != null && !resultJson.getBoolean("ret")) {

				pageNo = -2;

			} else {

				String err_info = resultJson != null ? ("原因："
						+ resultJson.getString("msg")) : "";
				loadingView.showError("获取帖子列表失败!" + err_info);

			}

		} catch (Exception e) {

			Log.d(LOG_TAG, "" + e.getLocalizedMessage());

		}

	}

	/**
	 * Builds PostItems from the reply's "list" array and appends them to postList, then moves
	 * pageNo on. If the reply also carries channel info, it caches that info and shows it. A
	 * missing required field throws, and the catch clears lock.
	 */
	public final void parsePostListResult() {

		String kind = null;
		JSONObject resultJson = this.resultJson;

		try {

			if (resultJson != null && resultJson.getBoolean("ret")) {

				JSONArray arr = resultJson.getJSONArray("list");

				if (postList == null) {
					postList = new ArrayList<>();
				}

				// Items go into a separate page first, so a parse error part way through adds none
				// of that page.
				List<PostItem> page = new ArrayList<>();

				for (int i = 0; i < arr.length(); i++) {

					JSONObject data = arr.getJSONObject(i);

					PostItem post = new PostItem();
					post.distance = data.getInt("distance");
					post.simple = data.getString("simple");
					post.createTime = data.getLong("create_time");
					post.editTime = data.getLong("edit_time");
					post.imgId = data.getString("img_id");
					post.postId = data.getString("post_id");
					post.replyNum = data.getLong("reply_num");
					post.subrNum = data.getLong("subr_num");
					post.subject = data.getString("subject");
					post.uid = data.getString("uid");
					post.userName = data.getString("user_name");
					post.audioId = data.getString("audio_id");
					post.audioLen = data.getLong("audio_len");
					post.defaultAvatar = defaultBkDrawable;

					try {
						post.txId = data.getString("tx_id");
					} catch (Exception e) {
						post.txId = null;
					}

					if (data.has("loc_addr")) {
						post.locAddr = data.getString("loc_addr");
					}

					// The avatar (callback index 0) and post image (index 1) load through ibuimg;
					// a null or "0" id leaves no drawable.
					post.avatarDrawable = post.txId != null && !post.txId.equals("0")
							? new BitmapDrawable(ibuimg.getBitmap(post.txId, new CoverImageCallback(this, post, 0)))
							: null;
					post.imageDrawable = post.imgId != null && !post.imgId.equals("0")
							? new BitmapDrawable(ibuimg.getBitmap(post.imgId, new CoverImageCallback(this, post, 1)))
							: null;

					page.add(post);
				}

				postList.addAll(page);

				// a short page means there is nothing more to load
				if (arr.length() < pageLen) {
					// For example, with pageLen 10 a page of 7 items ends paging, while 10 items
					// moves on to the next page.
					this.pageNo = -2;
				} else {
					this.pageNo++;
				}
			}

			try {
				// A "kind" key means the reply also carries channel info.
				kind = this.resultJson.getString("kind");
			} catch (Exception e) {
			}

			if (kind != null) {

				nd_obj = this.resultJson;

				if (nd_obj != null) {
					// "list" is removed before caching so only the channel info is stored; this
					// also changes resultJson itself.
					nd_obj.remove("list");
				}

				if (nd_obj != null) {
					cache.putValue(getString(R.string.pindao_info_kv_) + bbs_id, nd_obj.toString(), "");
				}

				setBbsInfoWidget();
			}

		} catch (Exception e) {

			lock = false;
			Log.d(LOG_TAG, "" + e.getMessage());

		}

	}

	/**
	 * True while any of the five HttpRequesters is running; the AsyncHttpClient post request is
	 * not counted.
	 */
	final boolean isLoading() {
		return fpTask.isRunning() || memTask.isRunning() || ndTask.isRunning()
				|| dtTask.isRunning() || waitTask.isRunning();
	}

	// items near the visible range show their images, the rest hide them
	final void showOrHideTextImgs() {

		// Only the posts and feeds tabs are handled, and only while no requester is running.
		if (pdIdx <= 1 && !isLoading()) {

			// The window reaches 3 rows past each side of the visible range. For example, visible
			// 5 to 9 gives 2 to 12; with 10 items that clamps to 2 to 9, so items 0 and 1 are
			// hidden.
			int first = lv.getFirstVisiblePosition() - 3;
			int last = lv.getLastVisiblePosition() + 3;

			// Goes on only if the list of the active tab is non-empty.
			if ((pdIdx != 0 || postList != null && postList.size() != 0)
					&& (pdIdx != 1 || feedList != null && feedList.size() != 0)) {

				int size;
				if (pdIdx == 0) {
					size = postList.size();
				} else {
					size = feedList.size();
				}

				if (first < 0) {
					first = 0;
				}
				if (last >= size) {
					last = size - 1;
				}
				if (last < 0) {
					last = 0;
				}

				for (int i = 0; i < first && i < size; i++) {
					setItemFlag(i, true);
				}
				for (; first <= last && first < size; first++) {
					setItemFlag(first, false);
				}
				// After the shown range, marking continues from the row after last to the end of
				// the list.
				last++;
				for (; last < size; last++) {
					setItemFlag(last, true);
				}

				// Only the adapter of the active tab is notified, so its rows redraw with the new
				// flags.
				if (pdIdx == 0) {
					if (postAdapter != null) {
						postAdapter.notifyDataSetChanged();
					}
				} else if (fpAdapter != null) {
					fpAdapter.notifyDataSetChanged();
				}
			}
		}

	}

}
