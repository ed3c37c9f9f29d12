/*
 * Shows another user's profile page: a header with avatar, name and ID, three tabs, friend-action
 * panels that change with the relation, and an optional shop card, above a list that holds feeds
 * or channels. onCreate builds the image caches and HTTP helper, then initView reads the target
 * user from the intent, binds the header once and calls reloadContent. reloadContent resets paging
 * and calls loadContent, which branches on feedMode to either page the user's feeds or post a
 * friend-info request. showFriendInfo, showAddFriendResult and showDelFriendResult read the JSON
 * left in the matching result fields and update the relation, avatar, channel list and shop views.
 * Each request has a pending flag that blocks a second identical request while it is set.
 */
package selnotia.lbbs;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.widget.ShopInfoLayout;
import selnotia.widget.TitleLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the scroll listener so reaching the bottom can load another feed page, and
 * PortalStringProvider so the title bar can get a link string for this user.
 */
public class LbbsUserPageActivity
  extends LbbsBaseActivity
  implements AbsListView.OnScrollListener, selnotia.widget.PortalStringProvider
{

    public static String logTag = "LbbsUserPageActivity-TAG";

    ListView listView;
    selnotia.widget.LoadingStatusLayout loadingStatus;

    selnotia.sns.FeedAdapter feedAdapter=null;
    /**
     * onScroll only asks for another page while this is non-null and holds at least pageSize
     * entries.
     */
    java.util.ArrayList feedList = null;
    BbsNewsAdapter pindaoAdapter=null;
    ArrayList pindaoList = null;


    View loadingView = null;
    TextView loadingText = null;
    View loadResultView = null;
    TextView retInfo = null;
    View refreshView = null;
    String txId = null;


    View headerView = null;

    ImageView avatar;
    TextView nameText;
    TextView uidText;

    View userMsgsArea = null;
    TextView userTips = null;

    /**
     * These three arrays are indexed by tab position 0 to 2, in the same order as normalIcons and
     * selectedIcons.
     */
    TextView labelTexts[] = new TextView[3];
    ImageView labelIcons[] = new ImageView[3];
    ImageView labelArrows[] = new ImageView[3];

    /**
     * Unselected icon for each tab; highlightTab resets every tab to these before marking the
     * chosen one.
     */
    int[] normalIcons={
    		selnotia.huashuo.R.drawable.card_normal,
    		selnotia.huashuo.R.drawable.dongtai_normal,
    		selnotia.huashuo.R.drawable.guanzhu_normal
    };
    int[] selectedIcons={
    		selnotia.huashuo.R.drawable.card_chose,
    		selnotia.huashuo.R.drawable.dongtai_chose,
    		selnotia.huashuo.R.drawable.guanzhu_chose,
    };
    
    
    View userInfoArea = null;

    View netFriendArea = null;
    View goodFriendArea = null;
    View delFriendArea = null;

    View userCardInfo = null;

    selnotia.sns.UserInfo userInfo = new selnotia.sns.UserInfo();

    TextView goodFriendTips;
    TextView delFriendTips;
    TextView delFriendButton;
    TextView netFriendButton;
    TextView goodFriendButton;
    TextView netFriendTips;


    TextView userNameView;
    TextView phoneView;
    TextView shortNumView;
    TextView qqView;
    TextView mailView;
    TextView homeView;
    TextView descView;


    View opArea;

    View userCardTips;

    ShopInfoLayout shopInfoLayout;
    View shopInfoArea;
    String shopId;
    String shopImgId;
    String shopName;
    String shopNotice;
    String shopAddr;
    String shopPhone;

    //0陌生人，1网友，2好友
    int relation = -1;
    String userName;
    String userId;

    Drawable defaultAvatar = null;
    Drawable pindaoDefaultImage = null;

    selnotia.image.UserAvatarCache imageFetcher = null;
    selnotia.image.CutImgCache imageCache = null;
    selnotia.http.HttpRequester netHelper = null;
    selnotia.pindao.PindaoInfoCacher pindaoLoader = null;

    /**
     * Picks the branch in loadContent: 0 friend info, 1 feeds, 2 channels.
     */
    int feedMode = 0;

    boolean feedLoading = false;

    /**
     * Multiplied by pageSize to get the feed offset, so page 2 with size 10 asks from entry 20;
     * the value -2 makes loadContent stop paging.
     */
    int pageNo = 0;
    int pageSize = 10;
    int feedOffset = 0;

    /**
     * Index 0 is the net-friend text and index 1 the good-friend text; updateRelationView shows
     * one of them on the remove panel. Html.fromHtml renders the font colour and turns &lt; and
     * &gt; into angle brackets.
     */
    String[] friendTipsHtml=new String[]{
    		"我们是“<font color=#4688c0>网友</font>”<br/>可以在&lt;关心动态&gt;中显示对方动态",
    		"我们是“<font color=#4688c0>朋友</font>”<br/>可以在&lt;关心动态&gt;中显示对方动态<br/>并且可以查看对方真实名片",
    };
    /**
     * Shown once on the two add panels when the header is bound.
     */
    String[] friendTipsPlain=new String[]{
    		"“<font color=#4688c0>网友</font>”可以在&lt;关心动态&gt;中显示对方动态",
    		"“<font color=#4688c0>朋友</font>”可以在&lt;关心动态&gt;中显示对方动态<br/><font color=red>并且可以查看对方真实名片</font>",
    };

    /**
     * Attached to the list only when the channel tab shows the channel adapter.
     */
    AdapterView.OnItemClickListener itemClickListener =
        new KindItemClickListener(this);
    /**
     * Flag 1 asks for a net-friend link and flag 2 for a good-friend link; addFriend sends it as
     * the "flag" parameter.
     */
    View.OnClickListener netFriendClick = new View.OnClickListener(){
    	public void onClick(View v){
    		addFriend(1);
    	}
    };
    View.OnClickListener goodFriendClick = new View.OnClickListener(){
    	public void onClick(View v){
    		addFriend(2);
    	}
    };

    View.OnClickListener delFriendClick = new View.OnClickListener(){
    	public void onClick(View v){
    		requestDelFriend();
    	}
    };

    TitleLayout titleArea = null;

    /**
     * Created in a field initializer, so it binds to the looper of the thread that constructs the
     * activity, the main thread.
     */
    final Handler handler = new Handler();

    /**
     * Each pending flag makes its request single-flight: addFriend, requestDelFriend and
     * loadFriendInfo return early while their flag is true.
     */
    boolean addFriendPending = false;
    JSONObject addFriendResult = null;
    final Runnable addFriendTask = new AddFriendResultTask(this);

    boolean friendInfoPending = false;
    JSONObject friendInfoResult = null;
    final Runnable friendInfoTask = new LoadFinishTask(this);

    boolean delFriendPending = false;
    JSONObject delFriendResult = null;
    final Runnable delFriendTask = new DelFriendResultTask(this);
    @Override
    public void onCreate(Bundle savedInstanceState) {

    	super.onCreate(savedInstanceState);

    	// Window features must be requested before setContentView; Android throws if they come
    	// after.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
    	setContentView(selnotia.huashuo.R.layout.lbbs_user_page_main);

        imageCache = new selnotia.image.CutImgCache(this, 150, 150);

        defaultAvatar = this.getResources().getDrawable(selnotia.huashuo.R.drawable.nm);
        // The same channel placeholder resource is loaded twice: once wrapped as the adapter's
        // default image, once as the cache's fallback bitmap.
        pindaoDefaultImage = new selnotia.image.RecycleSafeDrawable(
    			imageCache.loadResource(selnotia.huashuo.R.drawable.chanel_picture_new));

        imageCache.defaultBitmap = imageCache.loadResource(selnotia.huashuo.R.drawable.chanel_picture_new);

        imageFetcher = new selnotia.image.UserAvatarCache(this);
        netHelper = new selnotia.http.HttpRequester(this);
        pindaoLoader = new selnotia.pindao.PindaoInfoCacher(this, selnotiaDb,
    			imageCache, false, null, null);

    	initView();

    }

    /**
     * The activity is being reused for a new user. setIntent makes initView read the new extras.
     * Clearing friendInfoPending lets the new user's info request start even if the last one has
     * not finished.
     */
    @Override
    protected void onNewIntent(Intent intent){
    	super.onNewIntent(intent);
    	setIntent(intent);
    	relation = -1;
    	userInfo = new selnotia.sns.UserInfo();
    	friendInfoPending = false;
    	initView();
    }

    /**
     * Also runs from onNewIntent, so anything done outside the firstInit checks repeats on every
     * new intent. It ends with reloadContent, which starts the first load.
     */
    private void initView() {

    	Intent intent = getIntent();
    	userName = intent.getStringExtra("name");
    	userId = intent.getStringExtra("uid");
    	txId = intent.getStringExtra("tx_id");

    	Log.d(logTag, "tx_id:" + txId);
    	titleArea = (TitleLayout) findViewById(selnotia.huashuo.R.id.title_area);
    	titleArea.setTitleText("个人主页");
    	titleArea.setRefreshClickListener(
    			  new  PageActionListener(this));
    	titleArea.setStringProvider(this);
    	titleArea.setButtonVisibility(true, true, true);


    	// The header is inflated only once, so a new intent reuses the same views and the header
    	// is not added to the list twice.
    	boolean firstInit = headerView == null;
    	if(firstInit){
    	headerView = LayoutInflater.from(this).inflate(
    	    		selnotia.huashuo.R.layout.lbbs_user_page_topview, null);
    	bindHeaderViews();
    	}

    	listView = (ListView) findViewById(selnotia.huashuo.R.id.list);
    	// The header and footer are added before reloadContent calls setAdapter. Older ListView
    	// versions reject addHeaderView after an adapter is set.
    	if(firstInit){
    	listView.addHeaderView(headerView);
    	loadingStatus = new selnotia.widget.LoadingStatusLayout(this);
    	listView.addFooterView(loadingStatus);
    	}
    	// setDividerSpacing needs listView to be assigned, so it comes after the findViewById
    	// above.
    	listView.setOnScrollListener(this);

    	listView.setDivider(getResources().getDrawable(selnotia.huashuo.R.drawable.home_funcion_line));
    	// Only whether the argument is zero matters: any non-zero value gives a 1.6dp divider.
    	setDividerSpacing(selnotia.util.ScreenUtil.dipToPx(this, 2.5d));
    	listView.setHeaderDividersEnabled(false);
    	listView.setFooterDividersEnabled(false);


    	loadingView = findViewById(selnotia.huashuo.R.id.loading);
    	loadingText = (TextView) findViewById(selnotia.huashuo.R.id.loadText);
    	loadResultView = findViewById(selnotia.huashuo.R.id.load_result);
    	retInfo = (TextView) findViewById(selnotia.huashuo.R.id.ret_info);
    	refreshView = findViewById(selnotia.huashuo.R.id.refresh);
    	// The refresh view sits outside the list header, so it is bound again each time.
    	refreshView.setOnClickListener(new PageRefreshClickListener(this));



    	// String concatenation shows the text "null" when the "name" extra is absent.
    	nameText.setText("" + userName);
    	uidText.setText("（用户ID:" + userId + "）");

    	titleArea.setTitleText("Ta的个人主页");



    	// Uses the tx_id extra until showFriendInfo replaces txId with the server's value.
    	updateAvatar();

    	userMsgsArea.setOnClickListener(new SendMessageListener(this));
    	delFriendButton.setOnClickListener(delFriendClick);
    	netFriendButton.setOnClickListener(netFriendClick);
    	goodFriendButton.setOnClickListener(goodFriendClick);
    	// relation is still -1 here, which falls into the stranger layout until friend info
    	// arrives.
    	updateRelationView();


    	reloadContent();

    }

    
    /**
     * Looks up every header child once and gives it its starting state. Each tab container has its
     * own tips, icon and jiantou children, so those are found inside the container. The shop area
     * and all three friend panels start hidden; showFriendInfo and updateRelationView reveal them.
     */
    private void bindHeaderViews(){

    	avatar = (ImageView) headerView.findViewById(selnotia.huashuo.R.id.touxiang);
    	nameText = (TextView) headerView.findViewById(selnotia.huashuo.R.id.name);
    	uidText = (TextView) headerView.findViewById(selnotia.huashuo.R.id.uid);

    	userMsgsArea = headerView.findViewById(selnotia.huashuo.R.id.user_msgs_area);
    	userInfoArea = headerView.findViewById(selnotia.huashuo.R.id.user_info_area);

    	userInfoArea.setVisibility(View.VISIBLE);

    	int[] labelIds = new int[]{selnotia.huashuo.R.id.label1,
    			selnotia.huashuo.R.id.label2,
    			selnotia.huashuo.R.id.label3};
    	
    	for(int i = 0; i < labelIds.length; i++){
    		labelTexts[i] = (TextView) headerView.findViewById(labelIds[i]).findViewById(selnotia.huashuo.R.id.tips);
    		headerView.findViewById(labelIds[i]).setOnClickListener(new TabClickListener3(this, i));
    		labelIcons[i] = (ImageView) headerView.findViewById(labelIds[i]).findViewById(selnotia.huashuo.R.id.icon);
    		labelArrows[i] = (ImageView) headerView.findViewById(labelIds[i]).findViewById(selnotia.huashuo.R.id.jiantou);
    		
    	}

    	// Tab 0 starts selected, matching the initial feedMode of 0.
    	highlightTab(0);
    	
    	shopInfoArea = headerView.findViewById(selnotia.huashuo.R.id.shop_info_area);
    	shopInfoArea.setVisibility(View.GONE);
    	shopInfoLayout = (ShopInfoLayout) headerView.findViewById(selnotia.huashuo.R.id.shop_info_layout);
    	shopInfoArea.setOnClickListener(new OpenShopListener(this));


    	opArea = headerView.findViewById(selnotia.huashuo.R.id.op_area);
    	netFriendArea = headerView.findViewById(selnotia.huashuo.R.id.net_friend_area);
    	goodFriendArea = headerView.findViewById(selnotia.huashuo.R.id.good_friend_area);
    	delFriendArea = headerView.findViewById(selnotia.huashuo.R.id.del_friend_area);

    	netFriendArea.setVisibility(View.GONE);
    	goodFriendArea.setVisibility(View.GONE);
    	delFriendArea.setVisibility(View.GONE);

    	delFriendTips = (TextView) delFriendArea.findViewById(selnotia.huashuo.R.id.tips);

    	netFriendTips = (TextView) netFriendArea.findViewById(selnotia.huashuo.R.id.tips);
    	goodFriendTips = (TextView) goodFriendArea.findViewById(selnotia.huashuo.R.id.tips);

    	delFriendButton = (TextView) delFriendArea.findViewById(selnotia.huashuo.R.id.btn);
    	goodFriendButton = (TextView) goodFriendArea.findViewById(selnotia.huashuo.R.id.btn);
    	netFriendButton = (TextView) netFriendArea.findViewById(selnotia.huashuo.R.id.btn);

    	netFriendTips.setText(Html.fromHtml(friendTipsPlain[0]));
    	goodFriendTips.setText(Html.fromHtml(friendTipsPlain[1]));

    	userCardTips = headerView.findViewById(selnotia.huashuo.R.id.user_card_tips);
    	userCardInfo = headerView.findViewById(selnotia.huashuo.R.id.user_card_info);

    	userNameView = (TextView) headerView.findViewById(selnotia.huashuo.R.id.user_name);
    	phoneView = (TextView) headerView.findViewById(selnotia.huashuo.R.id.phone);
    	shortNumView = (TextView) headerView.findViewById(selnotia.huashuo.R.id.short_num);
    	qqView = (TextView) headerView.findViewById(selnotia.huashuo.R.id.qq);
    	mailView = (TextView) headerView.findViewById(selnotia.huashuo.R.id.mail);
    	homeView = (TextView) headerView.findViewById(selnotia.huashuo.R.id.home);
    	descView = (TextView) headerView.findViewById(selnotia.huashuo.R.id.desc);

    }

    /**
     * Installed on netHelper just before each feed request.
     */
    selnotia.http.RequestCallback feedResponse = new FeedListCallback(this);

    /**
     * Cases 0 and 2 both post the friend-info request, because its response also carries the
     * channel list "plist"; showFriendInfo installs the channel adapter only when feedMode is 2.
     */
    private void loadContent() {

    	switch(feedMode) {
    	case 0: //friend info
    		loadFriendInfo();
    		setDividerSpacing(0);
    		break;
    	case 1: //关心动态
	    	Log.d(logTag, "into getFeeds! pno:" + pageNo);
	    	// -2 means no more pages: it clears the loading flag and hides every loading indicator
	    	// instead of sending a request.
	    	if(pageNo == -2) {
	    		feedLoading = false;
	    		loadingView.setVisibility(View.GONE);
	    		loadResultView.setVisibility(View.GONE);
	    		loadingStatus.hideAll();
	    		break;
	    	}

	    	udid = selnotiaDb.getSystemInfoValue("ibg_udid");
	    	netHelper.setCallback(feedResponse);
	    	// With pageNo 0 and pageSize 10 this sends begin 0 and plen 10.
	    	netHelper.request(selnotia.huashuo.R.string.userfeeds_src_url
	        		, new Object[]{"uid", userId ,
	    			"begin", pageNo * pageSize, "plen", pageSize});
    	break;
    	case 2: //频道
    		loadFriendInfo();
    		break;
    	}

    }

    /**
     * Puts a new empty FeedAdapter on the list so old rows disappear, then drops both references
     * and resets paging before loading again.
     */
    final void reloadContent() {
    	// Empties the old list first so an adapter still holding it also shows no rows.
    	if(feedAdapter != null && feedList != null)
    		feedList.clear();
    	feedList = new java.util.ArrayList();
    	feedAdapter = new selnotia.sns.FeedAdapter(this, feedList);
    	listView.setAdapter(feedAdapter);
    	setDividerSpacing(0);

    	feedList = null;
    	feedAdapter = null;
    	pageNo = 0;
    	feedOffset = 0;
    	loadContent();

    }


    /**
     * A txId of null or "0" counts as no avatar, so no fetch is made and the current background
     * stays. Otherwise the round bitmap comes from imageFetcher, and the callback receives an
     * image that arrives later.
     */
    private void updateAvatar() {
    	((selnotia.widget.ImageViewComm) avatar).setImageUrl(txId);

    	Drawable bgDrawable = null;
    	if(txId != null && !txId.equals("0")) {
    		bgDrawable = new selnotia.image.RecycleSafeDrawable(
    				imageFetcher.getRoundBitmap(txId,
    		    		new BackgroundImageCallback2(this, avatar)));
    	}

    	if(bgDrawable != null) {
    		avatar.setBackgroundDrawable(bgDrawable);
    	}

    }

    /**
     * Sets every tab to gray with its normal icon and no arrow, then colours only the chosen one;
     * index must be 0, 1 or 2.
     */
    final void highlightTab(int index){


    	// The colours come from ids in the drawable resource class, read through getColor.
    	int blue = getResources().getColor(selnotia.huashuo.R.drawable.user_blue);
    	int gray = getResources().getColor(selnotia.huashuo.R.drawable.user_gray);

    	for(int idx = 0; idx < labelTexts.length; idx++){
    		labelTexts[idx].setTextColor(gray);
    		labelArrows[idx].setVisibility(View.GONE);
    		labelIcons[idx].setBackgroundResource(normalIcons[idx]);

    	}

    	labelTexts[index].setTextColor(blue);
    	labelIcons[index].setBackgroundResource(selectedIcons[index]);
    }

    /**
     * Saves and restores the list state around the height change so the scroll position stays put.
     * Zero removes dividers and any other value gives 1.6dp.
     */
    final void setDividerSpacing(int spaced) {
    	Parcelable pb = listView.onSaveInstanceState();

    	if(spaced != 0)
    		listView.setDividerHeight(selnotia.util.ScreenUtil.dipToPx(this, 1.6d));
    	else
    		listView.setDividerHeight(0);

    	listView.onRestoreInstanceState(pb);
    }

    /**
     * Relation 2 fills and shows the user card and offers only removal. Relation 1 offers
     * upgrading to good friend or removal. Any other value, including the reset value -1, shows
     * the stranger layout with both add panels.
     */
    private void updateRelationView(){
    	if(relation == 2){
        	// Fields the server did not send show as the text "null".
        	userNameView.setText("" + userInfo.name);
        	phoneView.setText("" + userInfo.phone);
        	shortNumView.setText("" + userInfo.shortNum);
        	qqView.setText("" + userInfo.qq);
        	mailView.setText("" + userInfo.email);
        	homeView.setText("" + userInfo.homeAddr);
        	descView.setText("" + userInfo.desc);


    		userCardTips.setVisibility(View.VISIBLE);
    		userCardInfo.setVisibility(View.VISIBLE);

    		goodFriendArea.setVisibility(View.GONE);
    		netFriendArea.setVisibility(View.GONE);

    		delFriendArea.setVisibility(View.VISIBLE);
    		delFriendButton.setText("移除朋友");
        	delFriendTips.setText(Html.fromHtml(friendTipsHtml[1]));

    	}else if(relation == 1){ //网友
    		opArea.setVisibility(View.VISIBLE);

    		userCardTips.setVisibility(View.GONE);
    		userCardInfo.setVisibility(View.GONE);

    		netFriendArea.setVisibility(View.GONE);
    		goodFriendArea.setVisibility(View.VISIBLE);
    		delFriendArea.setVisibility(View.VISIBLE);
    		
    		delFriendButton.setText("移除网友");

        	delFriendTips.setText(Html.fromHtml(friendTipsHtml[0]));
    	}else{ //0
    		opArea.setVisibility(View.VISIBLE);

    		userCardTips.setVisibility(View.GONE);
    		userCardInfo.setVisibility(View.GONE);

    		netFriendArea.setVisibility(View.VISIBLE);
    		goodFriendArea.setVisibility(View.VISIBLE);
    		delFriendArea.setVisibility(View.GONE);
    	}
    }

    /**
     * Returns at once while a request is in flight, clearing feedLoading so a scroll-triggered
     * call does not stay marked as loading. The request sends to_uid as the viewed user and uid as
     * the stored udid.
     */
    private void loadFriendInfo() {
    	if(friendInfoPending){
    		feedLoading = false;
    		return;
    	}
    	friendInfoPending = true;
    	loadingView.setVisibility(View.VISIBLE);
		loadResultView.setVisibility(View.GONE);
		selnotia.net.AsyncHttpClient xclient =
	    		new selnotia.net.AsyncHttpClient(selnotiaDb);

		xclient.postByResource(selnotia.huashuo.R.string.sns_get_friend_info_url,
				new FriendInfoCallback(this), new Object[]{
	    		"to_uid", userId,
	    		"uid", udid});
    }

    /**
     * A successful "ret" sets relation from "flag" and copies name and avatar id. Card fields are
     * read only for relation 2. Anything else sets relation 0. A missing required key throws to
     * the outer catch, which skips the view updates after it. The channel list and the shop card
     * are then parsed from the same object.
     */
    final void showFriendInfo() {
    	JSONObject result = friendInfoResult;

		try {
			//update relation label
			if(result != null && result.getBoolean("ret")){
				relation = result.getInt("flag");
				userInfo.time = result.getLong("time");
				userInfo.uid = userId;
				userInfo.name = result.getString("name");
				userInfo.defaultAvatar = defaultAvatar;
				userInfo.txId = result.getString("tx_id");
				txId = result.getString("tx_id");

				selnotia.image.RecycleSafeDrawable bgDrawable = null;
				// "0" is the server's value for no avatar, so the scaled image is only requested
				// for other ids.
				if(userInfo.txId != null && !userInfo.txId.equals("0"))
					bgDrawable = new selnotia.image.RecycleSafeDrawable(
							loadScaledImage(userInfo.txId, new BackgroundImageCallback2(this, avatar)));
				userInfo.avatar = bgDrawable;

				if(userInfo.avatar != null)
					(avatar).setBackgroundDrawable(userInfo.avatar);

				if(relation == 2){
					userInfo.nick = result.getString("nick");
					userInfo.desc = result.getString("desc");
					userInfo.homeAddr = result.getString("home_addr");
					userInfo.email = result.getString("email");
					userInfo.phone = result.getString("phone");
					userInfo.qq = result.getString("qq");
					userInfo.shortNum = result.getString("short_num");
				}

			}else{
				relation = 0;
				if(result != null) {
					try{
						// A missing key here only prints a stack trace and does not stop the rest
						// of the parsing.
						result.getBoolean("not_friend");
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
			}

			updateRelationView();
			updateAvatar();

			if(result != null) {
			  // Becomes true only when "plist" exists and has at least one entry; a missing key
			  // throws into the empty catch and leaves it false.
			  boolean pd_is_ok = false;
			  try{
				  JSONArray items = result.getJSONArray("plist");
				  if(items != null){
					  if(items != null && items.length() > 0){
						 pd_is_ok = true;
					  }
				  }
			  }catch(Exception ex){
			  }
			  if(pd_is_ok){
			    try {
				  pindaoList = new java.util.ArrayList();
			      JSONArray items = result.getJSONArray("plist");
			      for(int i = 0; i < items.length() ; i++) {
				    NewsItem dt = new NewsItem();
				    JSONObject item = items.getJSONObject(i);
				    dt.title = item.getString("title");
				    dt.id = item.getString("id");
				    // The channel image id is kept in subtitle and used as the round-bitmap cache
				    // key just below.
				    dt.subtitle = item.getString("img_id");
				    dt.summary = item.getString("desc");

				    dt.icon = new selnotia.image.RecycleSafeDrawable(
				    		imageCache.getRoundBitmap(
				    				dt.subtitle, new KindIconCallback2(this, dt)));

				    // A negative index means the channel is not in the local "huashuo_pd" list, so
				    // it is shown as not subscribed.
				    int pd_idx = pindaoLoader.findPindaoIndex(dt.id, "huashuo_pd");
				    dt.subscribed = pd_idx >= 0;

				    pindaoList.add(dt);
			    }

			    pindaoAdapter = new BbsNewsAdapter(this, pindaoList, pindaoDefaultImage, pindaoLoader);
			    // The adapter is always rebuilt, but it replaces the list's adapter only while the
			    // channel tab is active.
			    if(feedMode == 2) {
			    	listView.setAdapter(pindaoAdapter);
			    	listView.setOnItemClickListener(itemClickListener);
			    	if(pindaoList != null && pindaoList.size() > 0)
			    		setDividerSpacing(1);
			    }

			  } catch (Exception ex) {
				ex.printStackTrace();
			  }
			  }

			    // A missing "shop_id" lands in the catch, which sets "0" so the shop card is
			    // hidden.
			    shopId = null;
			    try {
			    shopId = result.getString("shop_id");
			    if(selnotia.util.TextUtils.isInteger(shopId) && !shopId.equals("0")){
			      shopImgId = result.getString("shop_img_id");
			      shopName = result.getString("shop_name");
			      shopNotice = result.getString("shop_notice");
			      shopAddr = result.getString("shop_addr");
			      shopPhone = result.getString("shop_phone");
			    }
			    }catch(Exception ex){
			    	ex.printStackTrace();
			    	shopId = "0";
			    }

			    // The shop card shows only for a numeric id other than "0"; for example "15" shows
			    // it, while "0" or "abc" hides it.
			    if(shopId != null && selnotia.util.TextUtils.isInteger(shopId) && !shopId.equals("0")){
			    	shopInfoLayout.setShopInfo(shopId, shopImgId, shopName, shopPhone, shopNotice, shopAddr);
			    	shopInfoArea.setVisibility(View.VISIBLE);
			    }else{
			    	shopInfoArea.setVisibility(View.GONE);
			    }
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

    /**
     * The user counts as logged in only when the stored login_phone equals ibg_udid. Otherwise a
     * dialog points to login and no request is sent. A second tap while a request is pending is
     * ignored.
     */
    final void addFriend(int flag) {
    	String login = selnotiaDb.getSystemInfoValue("login_phone");
    	udid = selnotiaDb.getSystemInfoValue("ibg_udid");

    	Log.d(logTag, "udid:" + login + " ibg_udid:" + udid);

    	boolean login_test = false;

    	if((login != null && login.equals(udid)))
    		login_test = true;

    	if(!login_test) {
    		AlertDialog login_info = new AlertDialog.Builder(this)
    		.setTitle("请先登录帐号")
    		.setMessage(getResources().getString(selnotia.huashuo.R.string.not_login_info2))
    		.setPositiveButton("确定",  new LoginClickListener(this))
    		.create();
    		login_info.show();
    	}

    	if(!login_test)
    		return;

    	if(addFriendPending) return;
    	addFriendPending = true;

    	selnotia.net.AsyncHttpClient xclient =
    		new selnotia.net.AsyncHttpClient(selnotiaDb);

    	xclient.postByResource(selnotia.huashuo.R.string.sns_make_friend_url, new AddFriendCallback(this),
    			new Object[]{
    	    				"to_uid", userId,
    	    				"uid", udid,
    	    				"flag", flag});
    }

    /**
     * Ignored while a removal is pending; it sends the viewed user and the stored udid.
     */
    final void requestDelFriend() {
    	if(delFriendPending) return;
    	delFriendPending = true;
    	selnotia.net.AsyncHttpClient xclient =
    		new selnotia.net.AsyncHttpClient(selnotiaDb);
    	xclient.postByResource(selnotia.huashuo.R.string.sns_del_friend_url,
    			new DelFriendCallback(this),
    			new Object[]{
"to_uid", userId, "uid", udid
    	});
    }

    /**
     * On success relation goes back to -1, so updateRelationView shows the stranger layout. On
     * failure the toast adds the server's "msg" when a response exists.
     */
    final void showDelFriendResult() {
    	JSONObject result = delFriendResult;
    	try{
    		if(result != null && result.getBoolean("ret")){
    			Toast.makeText(this, "删除好友成功", Toast.LENGTH_SHORT).show();
    			relation = -1;
    			updateRelationView();
    		}else{
    			Toast.makeText(this, "删除好友失败!" + (result != null ? "原因：" + result.getString("msg") : ""), Toast.LENGTH_SHORT).show();
    		}
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    }

	/**
	 * Uses txId, which may have been replaced by the server value in showFriendInfo.
	 */
	@Override
	public final String getPortalString() {
		return selnotia.richtext.ImgLinkUtil.buildImgLink(txId, userName, userId);
	}

	/**
	 * Success only means the request was sent, so relation stays unchanged. When the server
	 * reports have_no_card, a dialog offers to open the user's own card instead of showing a
	 * failure toast.
	 */
	final void showAddFriendResult(){
    	JSONObject result = addFriendResult;
    	try{
    		if(result != null && result.getBoolean("ret")){
    			Toast.makeText(this, "请求发送成功", Toast.LENGTH_SHORT).show();
    		}else{
    			boolean have_no_card = false;
    			try{
    				if(result != null){
    					have_no_card = result.getBoolean("have_no_card");
    				}
    			}catch(Exception ex){}

    			if(have_no_card){
    		    		AlertDialog alertDialog = new AlertDialog.Builder(this)
    		    		.setTitle(getResources().getString(selnotia.huashuo.R.string.need_set_card_title))
    		    		.setMessage(getResources().getString(selnotia.huashuo.R.string.need_set_user_card_tips))
    		    		.setPositiveButton("设置",  new OpenMyCardListener(this))
    		    		.setNegativeButton("取消", null)
    		    		.create();
    		    		alertDialog.show();
    			}else{
	    			Toast.makeText(this, "请求发送失败！" + (result != null ? "原因:" + result.getString("msg") : ""), Toast.LENGTH_SHORT).show();
    			}
    		}
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
	}

	/**
	 * Broadcasts the action named by the pindao_list_need_refresh resource before leaving, so any
	 * receiver for that action knows channel subscriptions may have changed here.
	 */
	@Override
	public void onBackPressed(){
    	String refresh_st = getResources().getString(selnotia.huashuo.R.string.pindao_list_need_refresh);
    	Intent send_data = new Intent(refresh_st);
    	sendBroadcast(send_data);

    	super.onBackPressed();
	}

	@Override
	public void onScroll(AbsListView view, int firstItem, int visibleNum, int countItem) {
	  // True when the last visible row is the last row. For example, first 5 plus 6 visible equals
	  // a count of 11; the count includes the header and footer.
	  if (firstItem + visibleNum == countItem) {
			if (countItem != 0 && feedList != null && feedList.size() >= pageSize) {
				loadContent();
			}
	  }

	}
	/**
	 * Nothing to do; paging depends only on the positions reported to onScroll.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}



}
