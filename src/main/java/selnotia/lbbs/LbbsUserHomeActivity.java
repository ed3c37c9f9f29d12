/*
 * Shows one user's home page: who they are, their posts, feeds, visitors, channels and circles,
 * plus actions to message them or to add or remove them as a friend. onCreate builds the image
 * caches and request objects and then calls initViews, which reads uid, name and tx_id from the
 * launch intent, binds every view and listener, and posts a delayed refresh runnable. loadNetData
 * gathers a location, from application attributes or else from stored values, and sends the
 * user-info request whose callback is userInfoListener. The show and parse methods each turn one
 * JSON response into a list, an adapter and a sized list or grid. Friend requests go out through
 * AsyncHttpClient, guarded by the addFriendSent and deleteFriendSent flags, and their results are
 * read back from addFriendResponse and deleteFriendResponse by the two handle methods.
 */
package selnotia.lbbs;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.global.SelnotiaApplication;
import selnotia.image.RecycleSafeDrawable;
import selnotia.net.AsyncHttpClient;
import selnotia.pindao.PindaoMember;
import selnotia.sns.FeedItem;
import selnotia.util.DateUtil;
import selnotia.util.ListViewUtils;
import selnotia.util.ScreenUtil;
import selnotia.util.TextUtils;
import selnotia.widget.ImageViewComm;
import selnotia.widget.MyAlertDialog;
import selnotia.widget.PortalStringProvider;
import selnotia.widget.ShopInfoLayout;
import selnotia.widget.TitleLayout;
import selnotia.huashuo.CircleItem;
import selnotia.huashuo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LbbsUserHomeActivity extends LbbsBaseActivity
	implements AdapterView.OnItemClickListener, PortalStringProvider{

	/**
	 * Log tag shared by every log call in this class.
	 */
	public static String TAG = "LbsMainCardListActivity-TAG";

	/**
	 * Static, so it is shared by all instances in the process: once the stored-location toast has
	 * been shown, later loads of any home page skip it.
	 */
	static boolean hasShownGpsToast = false;

	String uid;
	String userName;
	String txId = null;

    ShopInfoLayout shopInfoLayout;
	ListView postListView;
	ListView feedListView;
	GridView pdGridView;
    GridView shequnGridView;
	GridView visitorGridView;
	Drawable defaultAvatar = null;
    
    View msgButton = null;
    View addFriendButton = null;
    TextView friendStatusView = null;
    ImageView logoView = null;
    /**
     * Each grid has its own config holding its column count and cell sizes; the show and refresh
     * methods overwrite these values every time they lay the grid out.
     */
    GridConfig visitorGridConfig = new GridConfig(this);
    GridConfig pdGridConfig = new GridConfig(this);
    GridConfig shequnGridConfig = new GridConfig(this);
    ArrayList<NewsItem> channelList = null;
    List<FeedItem> feedList;
    List<PindaoMember> visitorList;
    List<CircleItem> shequnList = null;
    MemberGridAdapter3 shequnAdapter = null;
	TextView nameView;
	TextView userDescView;
	TextView postMoreView;
    TextView feedMoreView;
	TextView visitorMoreView;
    Drawable attentionDrawable;

	protected Intent launchIntent = null;
	View loadingView = null;
	TextView loadTextView = null;
	View loadResultView = null;
	TextView retInfoView = null;

	View refreshView = null;
	View footerView = null;
	View cardTipsArea;
	View userCardInfoView = null;
	View shopTipsArea = null;
	View contentBody = null;
	TextView userNameView;
	TextView phoneView;
	TextView shortNumView;
	TextView qqView;
	TextView mailView;
	TextView homeView;
	TextView descView;

	String shopId;
	String shopImgId;
	String shopName;
	String shopNotice;
	String shopAddr;
	String shopPhone;

	selnotia.pindao.PindaoInfoCacher channelLoader
		= null;

	selnotia.db.KeyValueDb photoHelper 
		= null;
	selnotia.util.ScreenUtil displayUtil = null;

	boolean isLoading = false;
	boolean isRefreshing = false;

	selnotia.image.UserAvatarCache imageLoader
		= null;
    
    selnotia.image.CutImgCache bigImageCache 
        = null;
    selnotia.image.CutImgCache smallImageCache 
        = null;

    /**
     * Relation to the viewed user as read from the response "flag": 2 selects the friend text and
     * card, 1 the netizen text, and any other value, including 0 after a failed response and -1
     * after a deletion, the stranger text.
     */
    int friendRelation = 0;
    Drawable defaultLogoDrawable = null;

    /**
     * Holds the profile parsed by parseUserInfo; updateHeader and updateFriendState read it, so
     * they show stale or empty values until a response has been parsed.
     */
    selnotia.sns.UserInfo userInfo 
        = new selnotia.sns.UserInfo();

	selnotia.http.HttpRequester userInfoRequest 
		= null;

    selnotia.http.HttpRequester feedRequest = null;
    selnotia.http.HttpRequester visitorRequest = null;
    selnotia.http.HttpRequester pdRequest = null;
    selnotia.http.HttpRequester shequnRequest = null;

	boolean shouldRefresh = false;

	JSONObject userJson = null;

	JSONObject userInfoJson = null;

	/**
	 * Listener objects are built once per activity and receive this instance, so they act on
	 * whatever state the fields hold when they fire.
	 */
	View.OnClickListener addFriendClickListener = new AddFriendClickListener(this);

    MyAlertDialog menuDialog = null;

	View.OnClickListener friendStatusClickListener = new HomeMoreClickListener(this);

	private List postList;

    TitleLayout titleLayout = null;

	selnotia.http.RequestCallback userInfoListener = new HomeInfoCallback(this);

    double gpsLng = 0.0;
    double gpsLat = 0.0;
    String locAddr = null;

	/**
	 * A no-argument Handler binds to the Looper of the creating thread. The activity is
	 * constructed on the main thread, so every runnable posted here runs on the UI thread and may
	 * touch views.
	 */
	final Handler handler = new Handler();
	final Runnable updateViewTask = new HomeNoopRunnable(this);

	AdapterView.OnItemClickListener feedItemClickListener = new HomeTransferItemClickListener(this);

    /**
     * Set before the add-friend request is sent and checked in addFriend, so repeated taps send at
     * most one request while the flag stays true.
     */
    boolean addFriendSent = false;
	JSONObject addFriendResponse = null;
	final Runnable addFriendResultTask = new HomeRefreshFinishRunnable(this);

    /**
     * Same guard as addFriendSent, but for requestDeleteFriend.
     */
    boolean deleteFriendSent = false;
    JSONObject deleteFriendResponse = null;
	final Runnable deleteFriendResultTask = new HomeStopRunnable(this);

    /**
     * Forces a view to a size by size square. The view must already hold
     * RelativeLayout.LayoutParams, because the cast throws otherwise; when it holds none, new
     * params are created.
     */
    static void setSquareSize(View v, int size){
        if( v != null ){
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)v.getLayoutParams();
            if( lp == null ){
                lp = new RelativeLayout.LayoutParams(size ,size );
            }else{
                lp.width = size;
                lp.height = size;
            }
            v.setLayoutParams(lp);
        }else{
            Log.d(TAG, "imgArea:"+v); 
        }
    }
	
	/**
	 * Binds the layout to fields and listeners and starts a load. onCreate calls it after the
	 * caches exist, and onNewIntent calls it again; bigImageCache is used here for the list
	 * dividers, so it must not be null on entry.
	 */
	private void initViews(){
        // getIntent returns the intent most recently passed to setIntent, which is why onNewIntent
        // sets it first and these extras reflect the latest launch.
        Intent i = getIntent();
		userName = i.getStringExtra("name");
		uid = i.getStringExtra("uid");
		txId = i.getStringExtra("tx_id");
		Log.d(TAG, "tx_id:" + txId );

		ScreenUtil.getScreenWidth(this);

        logoView = (ImageView)findViewById(R.id.bbs_logo); 
        logoView.setBackgroundDrawable(defaultLogoDrawable);
		nameView = (TextView)findViewById(R.id.name);

        msgButton = findViewById(R.id.msg);
        msgButton.setOnClickListener(new UserMsgClickListener(this));

		friendStatusView = (TextView)findViewById(R.id.friend_status);
		friendStatusView.setOnClickListener(friendStatusClickListener);
		addFriendButton = findViewById(R.id.add_friend);
		addFriendButton.setOnClickListener(addFriendClickListener);

		userDescView = (TextView)findViewById(R.id.user_desc);
		userDescView.setText("");

        shopTipsArea = findViewById(R.id.shop_tips_area);
        shopTipsArea.setVisibility(View.GONE);

        shopInfoLayout = (ShopInfoLayout)findViewById(R.id.shop_info_layout);
        shopInfoLayout.setVisibility(View.GONE);
        shopInfoLayout.setOnClickListener( new OpenShopClickListener(this));

        cardTipsArea = findViewById(R.id.card_tips_area);
		userCardInfoView = findViewById(R.id.user_card_info);

        cardTipsArea.setVisibility(View.GONE);
		userCardInfoView.setVisibility(View.GONE);
		userNameView = (TextView)findViewById(R.id.user_name);
		phoneView = (TextView)findViewById(R.id.phone);
		shortNumView = (TextView)findViewById(R.id.short_num);
		qqView = (TextView)findViewById(R.id.qq);
		mailView = (TextView)findViewById(R.id.mail);
		homeView = (TextView)findViewById(R.id.home);
		descView = (TextView)findViewById(R.id.desc);

		displayUtil = new selnotia.util.ScreenUtil(this);
		ScreenUtil.getScreenWidth(this);

        contentBody = findViewById(R.id.content_body);
        contentBody.setVisibility(View.GONE);

		postListView = (ListView)findViewById(R.id.post_listview);
		// Each list gets its own RecycleSafeDrawable wrapper around the divider bitmap loaded from
		// the cache.
		postListView.setDivider(new RecycleSafeDrawable(bigImageCache.loadResource(R.drawable.home_funcion_line)));
		feedListView = (ListView)findViewById(R.id.feed_listview);
		feedListView.setDivider(new RecycleSafeDrawable(bigImageCache.loadResource(R.drawable.home_funcion_line)));
		visitorGridView = (GridView)findViewById(R.id.visitor_gridview);
		pdGridView = (GridView)findViewById(R.id.pd_listview);
        shequnGridView = (GridView)findViewById(R.id.shequn_gridview);
		
        visitorGridView.setSelector(R.anim.grid_light);
        pdGridView.setSelector(R.anim.grid_light);
        shequnGridView.setSelector(R.anim.grid_light);

		postMoreView = (TextView)findViewById( R.id.post_more );
        feedMoreView = (TextView)findViewById( R.id.feed_more );
		visitorMoreView = (TextView)findViewById( R.id.visitor_more);
		visitorMoreView.setVisibility(View.GONE);

		// Each "more" link opens a separate activity class through the shared
		// StartActivityClickListener.
		postMoreView.setOnClickListener( new StartActivityClickListener(this, LbbsUserPostsActivity.class) );
        feedMoreView.setOnClickListener( new StartActivityClickListener(this, LbbsUserFeedsActivity.class) );
		visitorMoreView.setOnClickListener( new StartActivityClickListener(this, LbbsUserHomeVisitorsActivity.class) );

		loadingView = findViewById(R.id.loading);
		loadTextView = (TextView)findViewById(R.id.loadText);
		loadResultView = findViewById(R.id.load_result);
		retInfoView = (TextView)findViewById(R.id.ret_info);
		refreshView = findViewById(R.id.refresh);

		refreshView.setOnClickListener(new HomeRetryClickListener(this));
        titleLayout = (TitleLayout)findViewById(R.id.title_area);
		titleLayout.setTitleText( "个人主页" );
		titleLayout.setRefreshClickListener(new HomeReloadClickListener(this));
		titleLayout.setStringProvider(this);
		titleLayout.setButtonVisibility(true, true, true);

		// Prefixing an empty string turns a missing name extra into the text "null" rather than
		// throwing.
		nameView.setText(""+userName);

        // tx_id is read from the intent again and passed to the logo view as its image URL.
        txId = getIntent().getStringExtra("tx_id");

        logoView = (ImageView)findViewById(R.id.bbs_logo); 
        ((ImageViewComm)logoView).setImageUrl(txId);
		
        Drawable ad = null;
		// Until a profile has been stored, or when tx_id is "0", the logo keeps the default
		// drawable. Otherwise the bitmap comes from bigImageCache, with a callback bound to the
		// logo view.
		if(userInfoJson == null ||  txId.equals("0") ){
            ad = defaultLogoDrawable;
        }else{
			ad = new RecycleSafeDrawable(bigImageCache.getBitmap(txId,new ViewBackgroundCallback(this, logoView)));
        }

		if( ad != null ) logoView.setBackgroundDrawable(ad);

		postList = new ArrayList();
		
		postListView.setOnItemClickListener(this);

		// The first network load is deferred by 50 ms on the UI handler, so initViews returns and
		// the screen is laid out before the refresh runnable runs.
		handler.postDelayed(new HomeRefreshRunnable(this), 50);
	}

	/**
	 * Clears the cached lists and then sends the user-info request, carrying this page's uid, the
	 * viewer's stored id and the best location available. The response arrives through
	 * userInfoListener, not as a return value.
	 */
	final void loadNetData(){
		Log.d(TAG, "into getNetData");

		// Only the lists already created are cleared; feedList, visitorList and channelList stay
		// null until their show methods first run.
		if( postList != null ) postList.clear();
		if( feedList != null ) feedList.clear();
		if( visitorList != null ) visitorList.clear();
		if( channelList != null ) channelList.clear();
		if( channelList != null ) channelList.clear();

        SelnotiaApplication app = (SelnotiaApplication)getApplication();

        try{
            // A missing attribute makes the Double cast yield null, and unboxing it throws
            // NullPointerException; a wrong type throws ClassCastException. Both are caught and
            // logged, and gpsLng keeps its previous value.
            gpsLng = (Double)app.getAttribute("gps_lng");
        }catch(Exception ee){
            Log.d(TAG, "" + ee.getLocalizedMessage());
        }

        try{
            gpsLat = (Double)app.getAttribute("gps_lat");
        }catch(Exception ee){
            Log.d(TAG, "" + ee.getLocalizedMessage());
        }
        
        try{
            locAddr = (String)app.getAttribute("loc_addr");
        }catch(Exception ee){
            Log.d(TAG, "" + ee.getLocalizedMessage());
        }

        // no current fix: fall back to the last location stored in the db
        if( (Math.abs(gpsLng) + Math.abs(gpsLat)) < 0.1){
            Log.d(TAG, "from the selnotiaDb  get last gps_info!");
            String maybe_lng = selnotiaDb.getSystemInfoValue("gps_lng");
            String maybe_lat = selnotiaDb.getSystemInfoValue("gps_lat");
            double maybe_lng_d = 0.0;
            double maybe_lat_d = 0.0;

            if(TextUtils.isDecimal(maybe_lng) ){
                maybe_lng_d = Double.parseDouble(maybe_lng);
            }

            if(TextUtils.isDecimal(maybe_lat) ){
                maybe_lat_d= Double.parseDouble(maybe_lat);
            }

            locAddr = selnotiaDb.getSystemInfoValue("loc_addr");

            // Both stored strings only need to be present. A stored value that is not a decimal
            // leaves its parsed value at 0.0, so the request then carries 0.0 for that coordinate.
            if( maybe_lng != null && maybe_lat != null ){
                gpsLng = maybe_lng_d;
                gpsLat = maybe_lat_d;

                // A null address, the literal text "null", or any text under 3 characters is
                // replaced by a placeholder. For example "ab" becomes the placeholder, while "abc"
                // is kept.
                locAddr = (locAddr == null || locAddr.equals("null") || locAddr.length() <3 ) ? "未知地点":locAddr;

                String locText = locAddr + "(" + TextUtils.roundTo(maybe_lng_d,2)
                            + "," + TextUtils.roundTo(maybe_lat_d,2) + ")";
                // The toast shows the address with both coordinates rounded to 2 places, and only
                // the first time per process.
                if(hasShownGpsToast == false){
                Toast.makeText(this, "GPS定位较慢，使用上次的定位数据："+locText, Toast.LENGTH_LONG).show();
                }

                hasShownGpsToast = true;
            }
        }

        // The same placeholder rule is applied again, because the fallback branch above is skipped
        // when a live fix exists and locAddr may then still be null.
        String showAddr = (locAddr == null || locAddr.equals("null") || locAddr.length() <3 ) ? "未知地点":locAddr;
        String locText = showAddr + "(" + TextUtils.roundTo(gpsLng,3)
            + "," + TextUtils.roundTo(gpsLat,3) + ")";

        // The callback is set before request is called, so the response is routed to
        // userInfoListener. Parameters are passed as alternating key and value entries.
        userInfoRequest.setCallback( userInfoListener );
        userInfoRequest.request( R.string.sns_get_user_info_url
            , new Object[]{"to_uid", uid, 
                "uid", selnotiaDb.getSystemInfoValue("ibg_udid"),
                "gps_lng", gpsLng,
                "gps_lat", gpsLat,
                "addr", locAddr});

	}

	/**
	 * Sends a make-friend request with the given flag only when the stored login phone equals the
	 * stored id and no add request is pending. The result reaches HomeDataCallback asynchronously.
	 */
	final void addFriend(int friendKindFlag){
		String loginPhone = selnotiaDb.getSystemInfoValue("login_phone");
		ibgUdid = selnotiaDb.getSystemInfoValue("ibg_udid");
		Log.d(TAG, "udid:"+loginPhone+" ibg_udid:"+ibgUdid) ;

		// loginPhone must be non-null; a null ibgUdid with a non-null phone simply compares
		// unequal.
		boolean isLogin = (loginPhone != null && loginPhone.equals(ibgUdid) );

		if(isLogin && !addFriendSent){
            addFriendSent = true;
			AsyncHttpClient ac = new AsyncHttpClient(selnotiaDb);
			ac.postByResource(R.string.sns_make_friend_url
			  , new HomeDataCallback(this)
			  ,new Object[]{"to_uid", uid, "uid", ibgUdid, "flag", friendKindFlag});
		}
	}

	/**
	 * Refreshes the name, title, last-online line and avatar from userName, userInfo and txId, so
	 * it must run after parseUserInfo has filled them.
	 */
	final void updateHeader(){
		nameView.setText(""+userName);
        titleLayout.setTitleText( userName + "的主页");

        // time is in seconds and is scaled by 1000 to milliseconds. Because it is a long, the
        // product cannot overflow for real timestamps. A value of 0 or less means no known online
        // time.
        if( userInfo.time > 0 ){
            userDescView.setText("最近在线："+ DateUtil.friendlyMonthDay(userInfo.time*1000));
        }else{
            userDescView.setText("无在线消息");
        }

		((ImageViewComm)logoView).setImageUrl(txId);

        RecycleSafeDrawable ad = null;
		// A null or "0" tx_id leaves the current background in place; otherwise a round avatar is
		// requested with a loader bound to the logo view.
		if( txId != null && !txId.equals("0") ){
			ad = new RecycleSafeDrawable(imageLoader.getRoundBitmap(txId,new ViewBackgroundLoader(this, logoView)));
        }

		if( ad != null ) logoView.setBackgroundDrawable(ad);
	}

	/**
	 * Copies one user-info response into userInfo, userName, txId, friendRelation and the shop
	 * fields, and shows or hides the shop block. The outer catch means any missing required key
	 * stops the method at that point, with the fields set so far kept.
	 */
	final void parseUserInfo(JSONObject json){
		try{
			// flag is read before ret, so a response without flag throws at once and nothing below
			// runs.
			friendRelation = json.getInt("flag");

			// When ret is false only the relation is reset to 0; the profile fields keep their
			// earlier values.
			if( json != null && json.getBoolean("ret") ){
				userInfo.uid = uid;
				userName = json.getString("name");
				userInfo.name = json.getString("name");
				userInfo.defaultAvatar = defaultAvatar;
				userInfo.txId = json.getString("tx_id");
				txId = json.getString("tx_id");
				// No avatar is requested for a null or "0" tx_id, and the logo background is then
				// left unchanged.
				userInfo.avatar = userInfo.txId == null || userInfo.txId.equals("0") ? null :
					new RecycleSafeDrawable(imageLoader.getRoundBitmap(userInfo.txId,new ViewBackgroundLoader(this, logoView)));

				if( userInfo.avatar != null ) logoView.setBackgroundDrawable(userInfo.avatar);

				// The card fields (nick, desc, address, email, phone, qq, short number) are read
				// only for relation 2; updateFriendState shows them only in that case too.
				if( friendRelation == 2 ){
					userInfo.nick = json.getString("nick");
					userInfo.desc = json.getString("desc");
					userInfo.homeAddr = json.getString("home_addr");
					userInfo.email = json.getString("email");
					userInfo.phone = json.getString("phone");
					userInfo.qq = json.getString("qq");
					userInfo.shortNum = json.getString("short_num");
				}
			}else{
				friendRelation = 0;
			}

            // last_time is optional; without it time keeps its old value. It is in seconds, as
            // updateHeader shows.
            try{
                userInfo.time = json.getLong("last_time");
            }catch(Exception ee){
                ee.printStackTrace();
            }

            // extra info
            if( json != null ){
                // shopId is reset first so that a response without shop_id hides the shop block
                // instead of reusing the previous user's shop.
                shopId = null;
                try{
                    shopId = json.getString("shop_id");
                    // The remaining shop fields are read only for an integer id other than "0".
                    // For example "12" reads them, while "0" or "abc" skips them.
                    if( TextUtils.isInteger(shopId) && !shopId.equals("0") ){
                        shopImgId = json.getString("shop_img_id");
                        shopName = json.getString("shop_name");
                        shopNotice = json.getString("shop_notice");
                        shopAddr = json.getString("shop_addr");
                        shopPhone = json.getString("shop_phone");
                    }
                }catch(Exception ee){
                    ee.printStackTrace();
                    // Any failure while reading the shop fields forces "0", which the check below
                    // treats as no shop.
                    shopId = "0";
                }

                // The block is shown only for a non-null integer id other than "0". shopTipsArea
                // is made visible here but not hidden in the else branch.
                if(shopId == null || !TextUtils.isInteger(shopId) 
                        || shopId.equals("0")){
                    shopInfoLayout.setVisibility( View.GONE );
                }else{
                    shopInfoLayout.setShopInfo(shopId, shopImgId, shopName, shopPhone, shopNotice, shopAddr);
                    shopInfoLayout.setVisibility( View.VISIBLE );
                    shopTipsArea.setVisibility( View.VISIBLE );
                }
            }
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Schedules HomeCacheSaveRunnable on the UI handler; the call returns at once.
	 */
	final void scheduleHistorySave(){
		// Saves the portal history after a 1000ms delay on the UI handler.
		handler.postDelayed(new HomeCacheSaveRunnable(this), 1000);
	}

	/**
	 * Rebuilds the post list from "plist" and binds a new TopicPostAdapter to postListView.
	 */
	final void showPosts(JSONObject json){
		try{
			// A response without "plist" throws here, so the old adapter stays bound while
			// postList is left unchanged.
			JSONArray ar = json.getJSONArray("plist");
			postList =  new ArrayList();

			// Required keys (create_time, post_id, reply_num, subr_num, subject, audio_id,
			// audio_len) throw on absence and end the loop, skipping the adapter update; tx_id,
			// img and loc_addr are optional.
			for(int i=0; ar != null && i<ar.length(); ++i){
				JSONObject item = ar.getJSONObject(i);
				PostItem p = new PostItem();
                p.createTime = item.getLong("create_time");
				p.postId = item.getString("post_id");
                p.replyNum = item.getLong("reply_num");
                p.subrNum = item.getLong("subr_num");
                p.subject =  item.getString("subject");
				p.audioId = item.getString("audio_id");
				p.audioLen = item.getLong("audio_len");
				p.defaultAvatar = defaultAvatar;
				try{
					p.txId = item.getString("tx_id");
				}catch(Exception ee){
					p.txId = null;
				}
				try{
					p.hasImg = item.getBoolean("img");
				}catch(Exception eee){
					// optional field
				}
                if( item.has("loc_addr") ){
                    p.locAddr = item.getString("loc_addr");
                }
				// Slot 0 of ImageSlotLoadCallback is the author avatar and slot 1 the reply image;
				// each is requested only for a non-null tx_id other than "0".
				p.avatarDrawable = (p.txId == null || p.txId.equals("0") ) ? null :
					new RecycleSafeDrawable(imageLoader.getRoundBitmap(p.txId,new ImageSlotLoadCallback(this,p,0)));
				p.imageDrawable = (p.replyTxId == null || p.replyTxId.equals("0") ) ? null :
					new RecycleSafeDrawable(imageLoader.getRoundBitmap(p.replyTxId,new ImageSlotLoadCallback(this,p,1)));
				postList.add(p);
			}

            // The "more" link is shown once at least 5 posts arrive; with fewer it keeps its state
            // from the layout or from an earlier load.
            if( postList != null && postList.size() >= 5 ){
                postMoreView.setText("更多(...)");
                postMoreView.setVisibility(View.VISIBLE);
            }

			TopicPostAdapter listAdapter = new TopicPostAdapter( this, this, postList);
			postListView.setAdapter(listAdapter);

            // Sets the list height from its items after the adapter is attached, so it must follow
            // setAdapter.
            ListViewUtils.setHeightToContent(postListView);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Rebuilds feedList from "flist" and binds a new PostListAdapter2 with the feed click
	 * listener.
	 */
	final void showFeeds(JSONObject json){
		try{
			// The list is replaced before the ret check, so a failed response leaves feedList
			// empty but the previous adapter still bound.
			feedList =  new ArrayList();
			
            if( json == null || !json.getBoolean("ret") ) return;

			JSONArray ar = json.getJSONArray("flist");

			for(int i=0; ar != null && i<ar.length(); ++i){
				JSONObject item = ar.getJSONObject(i);
            	FeedItem f = new FeedItem();
             	f.feedId = item.getString("feed_id");
             	f.userName = item.getString("user_name");
             	f.uid = item.getString("uid");
             	f.title = item.getString("title");
             	f.content = item.getString("content");
             	f.locAddr = item.getString("loc_addr");
             	f.msg = item.getString("msg");
             	f.kindId = item.getString("kind_id");
             	f.saveTime = item.getLong("save_time");
             	f.txId = item.getString("tx_id");
                try{
                f.cs = item.getString("cs");
                }catch(Exception ee){
                    // optional field
                }

             	// Unlike posts, every feed avatar is requested, even when tx_id is "0".
             	f.avatar = new RecycleSafeDrawable(imageLoader.getRoundBitmap( f.txId,
               	 new HomeImageCallback(this , f)));
             	feedList.add(f);
			}

            // At least 5 feeds change the link text; it is not hidden again when fewer arrive.
            if( feedList != null && feedList.size() >= 5 ){
                feedMoreView.setText("更多(...)");
            }

			PostListAdapter2 listAdapter = new PostListAdapter2( this, this, feedList);
			feedListView.setAdapter(listAdapter);

            ListViewUtils.setHeightToContent(feedListView);
			feedListView.setOnItemClickListener(feedItemClickListener);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Fills visitorList from "visitorlist" and then always lays out the grid, even after an error,
	 * because the list is created before the try.
	 */
	final void showVisitors(JSONObject json){
		visitorList =  new ArrayList();

		try{
			if( json != null && json.getBoolean("ret") ){
				JSONArray ar = json.getJSONArray("visitorlist");
				for(int i=0; ar != null && i<ar.length(); ++i){
					JSONObject item = ar.getJSONObject(i);
					PindaoMember m = new PindaoMember();
                    if( item.has("pm") ){
					m.role = item.getInt("pm");
                    }

                    m.memberId = item.getString("uid");
                    m.name = item.getString("name");
                    m.defaultAvatar = defaultAvatar;
                    m.photoUrl = item.getString("tx_id");
                    m.isCreator = false;

                    try{
                        if( item.has("creator") ){
                            m.isCreator = item.getBoolean("creator");
                            m.createTime = item.getLong("create_time");
                        }
                    }catch(Exception eee){
                        // optional field
                    }

                    try{
                        // distance and save_time are optional; when absent the member keeps the
                        // default value of those fields.
                        m.lastSeen = item.getLong("distance");
                    }catch(Exception ee){
                    }
                    try{
                        m.joinTime = item.getLong("save_time");
                    }catch(Exception ee){
                    }

                    // No avatar is requested for a null or "0" tx_id, matching the rule used for
                    // posts.
                    m.avatarDrawable = (m.photoUrl == null || m.photoUrl.equals("0") ) ? null :
						new RecycleSafeDrawable(imageLoader.getRoundBitmap(m.photoUrl,
							new PindaoImageLoadCallback(this,m)));
					visitorList.add(m);
				}
			}
		}catch(Exception ee){
			ee.printStackTrace();
		}

		// The visitor grid's column count and cell sizes are kept in visitorGridConfig.
		visitorGridConfig.columns = 5;

		visitorGridView.setNumColumns(visitorGridConfig.columns);
		visitorGridView.setHorizontalSpacing(displayUtil.dpToPx(2));
		visitorGridView.setVerticalSpacing(displayUtil.dpToPx(2));
		// Usable width is the screen width minus 7 dp on each side. For example, a 720 px screen
		// at density 2 gives 720 - 14 * 2 = 692 px.
		int totalWidth = ScreenUtil.screenWidth - ScreenUtil.dipToPx(this, 7)*2;
		
		// With 692 px and 5 columns the width is 692 / 5 = 138.4, giving cellWidth 138, and
		// cellHeight is 138.4 + 42 (21 dp at density 2) = 180.4, truncated to 180. The extra
		// height leaves room below each cell's image.
		visitorGridConfig.cellHeight = (int)((double)totalWidth/visitorGridConfig.columns + ScreenUtil.dipToPx(this ,21));
		visitorGridConfig.cellWidth = (int)((double)totalWidth/visitorGridConfig.columns);

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)visitorGridView.getLayoutParams();
		// Row count is the ceiling of size / numColumns. For example, 7 visitors in 5 columns
		// gives (7 + 4) / 5 = 2 rows, so the grid is 2 * cellHeight tall. An empty list gives
		// height 0.
		lp.height = ((visitorList.size() + visitorGridConfig.columns -1) / visitorGridConfig.columns) * visitorGridConfig.cellHeight;

		visitorGridView.setLayoutParams(lp);
		visitorGridView.setAdapter( new PindaoGridAdapter(this, this, visitorList) );
		visitorGridView.setOnItemClickListener( new HomeUserItemClickListener(this));

        if( visitorList != null && visitorList.size() >= 5 ){
            visitorMoreView.setVisibility(View.VISIBLE);
        }
	}

	/**
	 * Shows the channel grid. A null json lays out an empty grid, ret true fills it from "pdlist",
	 * and ret false leaves the grid as it was.
	 */
	final void showChannels(JSONObject json){
		try{
			// The outer test admits the null case; the inner test then reads the array only when
			// json is present and ret is true.
			if( json == null || json.getBoolean("ret") ){
				channelList = new ArrayList<NewsItem>();

				if( json != null && json.getBoolean("ret") ){
					JSONArray ar = json.getJSONArray("pdlist");
					for(int i=0; ar != null && i<ar.length(); ++i){
						NewsItem  k = new NewsItem ();
						JSONObject item = ar.getJSONObject(i);
	                    k.title = item.getString("title");
	                    k.id = item.getString("id");
	                    k.subtitle = item.getString("img_id");
	                    k.summary = item.getString("desc");
	                    k.updateCount = item.getInt("distance");

	                    k.icon = new RecycleSafeDrawable(smallImageCache.getRoundBitmap( k.subtitle, new GridImageLoadCallback(this , k)));
					   	channelList.add(k);
					}
				}

				// Four columns. Cells are 31 dp taller than their width share, and 5 dp is taken
				// off the width share.
				pdGridConfig.columns = 4;

				pdGridView.setNumColumns(pdGridConfig.columns);
				pdGridView.setHorizontalSpacing(displayUtil.dpToPx(2));
				pdGridView.setVerticalSpacing(displayUtil.dpToPx(2));
				int totalWidth = ScreenUtil.screenWidth - ScreenUtil.dipToPx(this, 7)*2;
				// Here the quotient is truncated after the 31 dp are added, whereas
				// refreshShequnGrid truncates before adding; with fractional quotients the two can
				// differ by one pixel.
				pdGridConfig.cellHeight = (int)((double)totalWidth/pdGridConfig.columns + ScreenUtil.dipToPx(this ,31));
				pdGridConfig.cellWidth = (int)((double)totalWidth/pdGridConfig.columns)
					- ScreenUtil.dipToPx(this, 5);

				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)pdGridView.getLayoutParams();
				// Same ceiling rule as the visitor grid: 9 channels in 4 columns give (9 + 3) / 4
				// = 3 rows.
				lp.height = ((channelList.size() + pdGridConfig.columns -1) / pdGridConfig.columns) * pdGridConfig.cellHeight;
				pdGridView.setLayoutParams(lp);
				pdGridView.setAdapter( new UserGridAdapter(this, this, channelList) );
				pdGridView.setOnItemClickListener( new HomeKindItemClickListener(this));
			}
		}catch(Exception ee){
			ee.printStackTrace();
		}
	}

    /**
     * Lays out the circle grid from shequnList and keeps the new adapter in shequnAdapter.
     * shequnList must be non-null, which showShequns guarantees by creating it before any return.
     */
    final void refreshShequnGrid(){
		shequnGridConfig.columns = 4;

		shequnGridView.setNumColumns(shequnGridConfig.columns);
		shequnGridView.setHorizontalSpacing(displayUtil.dpToPx(2));
		shequnGridView.setVerticalSpacing(displayUtil.dpToPx(2));
		int totalWidth = ScreenUtil.screenWidth - ScreenUtil.dipToPx(this, 7)*2;
		// With 692 px and 4 columns, 692 / 4 = 173 and cellHeight is 173 + 62 (31 dp at density 2)
		// = 235.
		shequnGridConfig.cellHeight = (int)((double)totalWidth/shequnGridConfig.columns) + ScreenUtil.dipToPx(this ,31);
        shequnGridConfig.cellWidth = (int)((double)totalWidth/shequnGridConfig.columns) - ScreenUtil.dipToPx(this, 5);

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)shequnGridView.getLayoutParams();
		// An empty list gives (0 + 3) / 4 = 0 rows, so the grid collapses to height 0.
		lp.height = 
            ((shequnList.size() + shequnGridConfig.columns -1) / shequnGridConfig.columns) * shequnGridConfig.cellHeight;

		shequnGridView.setLayoutParams(lp);

		shequnGridView.setAdapter( shequnAdapter = new MemberGridAdapter3(this, this, shequnList) );
		shequnGridView.setOnItemClickListener( new HomeShequnItemClickListener(this));
    }

	/**
	 * Fills shequnList from "shequn_list" but does not touch the grid; refreshShequnGrid must be
	 * called afterwards to show the result.
	 */
	final void showShequns(JSONObject json){
		// The list is replaced before the null check, so a null response leaves an empty list, not
		// the previous one.
		shequnList = new ArrayList();
		if( json == null ) return;
        
        try{
            if( json.getBoolean("ret") ){
                JSONArray shequnArray = json.getJSONArray("shequn_list");

                for(int i=0; shequnArray != null && i<shequnArray.length(); ++i){
                    JSONObject s = shequnArray.getJSONObject(i);
                    CircleItem c = new CircleItem();

                    c.id = s.getString("id");
                    c.name = s.getString("name");
                    c.logo = s.getString("logo");
                    c.distance = s.getInt("distance");
                    c.kind = s.getString("kind");
                    c.icon = new RecycleSafeDrawable(smallImageCache.getRoundBitmap( c.logo, new MemberImageLoadCallback(this , c)));
                    shequnList.add(c);
                }
            }
        }catch(Exception ee){
            ee.printStackTrace();
		}
    }

	/**
	 * Gives the title layout, which registered this activity as its string provider in initViews,
	 * an image link built from the current txId, userName and uid.
	 */
	@Override
	public final String getPortalString(){
		return selnotia.richtext.ImgLinkUtil.buildImgLink(txId, userName, uid);
	}

	final void showAddFriendDialog(){
        // The dialog is created once and reused; each call sets its title, content and three
        // buttons again before showing it.
        if(menuDialog == null ){
            menuDialog = MyAlertDialog.create(this);
        }

        // The second argument of setButton is an id passed through to MyAlertDialog along with the
        // listener.
        menuDialog.setTitleText("加为好友")
          .setContentText("网友：可以订阅对方动态\n朋友：可以查阅对方真实名片，订阅动态")
          .setButton("加为网友", 1, new VisitorClickListener(this))
          .setButton("加为朋友", 2, new NetizenClickListener(this))
          .setButton("取消", 4, new HomeNoopClickListener(this))
          .show();
    }

    /**
     * A new dialog is built on each call; its text names relation 1 as netizens and any other
     * value as friends, and button 1 triggers HomeActionClickListener.
     */
    final void showDeleteFriendDialog(){
        MyAlertDialog.create(this)
          .setTitleText("确定删除好友？")
          .setContentText("你们现在是" + (friendRelation == 1 ? "网友" : "朋友") )
          .setButtonListener(1, new HomeActionClickListener(this))
          .show();
    }

	/**
	 * requestWindowFeature must come before setContentView, otherwise Android throws. The caches
	 * and requesters are built before initViews because initViews and the later loads use them.
	 */
	@Override
	public void onCreate(Bundle bundle){
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.lbbs_user_home);

		defaultAvatar = getResources().getDrawable(R.drawable.nm);
		bigImageCache = new selnotia.image.CutImgCache(this, 200, 200);
		smallImageCache = new selnotia.image.CutImgCache(this, 120, 120);
		channelLoader = new selnotia.pindao.PindaoInfoCacher(this, selnotiaDb, bigImageCache, false, null, null);
		photoHelper = new selnotia.db.KeyValueDb(this);
		userInfoRequest = new selnotia.http.HttpRequester(this);
		imageLoader = new selnotia.image.UserAvatarCache(this);

		// Default bitmaps are set on both caches before any request, and the logo default wraps
		// the big cache's one.
		bigImageCache.defaultBitmap = bigImageCache.loadResource(R.drawable.nm);
		smallImageCache.defaultBitmap = smallImageCache.loadResource(R.drawable.chanel_picture_new);
		defaultLogoDrawable = new RecycleSafeDrawable(bigImageCache.defaultBitmap);
		attentionDrawable = new RecycleSafeDrawable(bigImageCache.loadResource(R.drawable.attention_usually));

		initViews();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id){
		// Header rows shift positions, so the header count is subtracted; the bounds check then
		// drops taps on footers or on positions beyond the list.
		int pos = position - postListView.getHeaderViewsCount();
		Log.d(TAG, "list-pos:::" + pos + " list-size:" + (postList != null ? postList.size() : 0));

		if( postList != null && pos < postList.size() && pos >= 0 ){
			PostItem item = (PostItem)postList.get(pos);
			Intent intent = new Intent(this, LbbsPostViewActivity.class);
			intent.putExtra("post_id", item.postId);
			intent.putExtra("kind", item.kind);
			intent.putExtra("user_name", item.userName);
			intent.putExtra("uid", item.uid);
			intent.putExtra("subject", item.subject);
			intent.putExtra("simple", item.simple);
			intent.putExtra("label", item.label);
			intent.putExtra("create_time", item.createTime);
			intent.putExtra("distance", item.distance);
			intent.putExtra("tx_id", item.txId);
			// pm is passed as -1 for every post opened from this page.
			intent.putExtra("pm", -1);
			startActivity(intent);
		}
	}

	/**
	 * With a reused instance, the new intent replaces the old one before initViews runs again, so
	 * the page switches to the new uid and name and starts another load.
	 */
	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		setIntent(intent);
		initViews();
	}

	/**
	 * Sets the relation text and, for relation 2, fills and shows the card fields from userInfo,
	 * so parseUserInfo must have run first.
	 */
	final void updateFriendState(){
		if( friendRelation == 2 ){
			userNameView.setText("" + userInfo.name);
			phoneView.setText("" + userInfo.phone);
			shortNumView.setText("" + userInfo.shortNum);
			qqView.setText("" + userInfo.qq);
			mailView.setText("" + userInfo.email);
			homeView.setText("" + userInfo.homeAddr);
			descView.setText("" + userInfo.desc);
			cardTipsArea.setVisibility(View.VISIBLE);
			userCardInfoView.setVisibility(View.VISIBLE);
			visitorMoreView.setVisibility(View.VISIBLE);
			friendStatusView.setText("我们是朋友");
		}else if( friendRelation == 1 ){
			friendStatusView.setText("我们是网友");
		}else{
			friendStatusView.setText("我们是陌生人");
		}

		// Concatenating with "" turns a missing stored id into "null", so the comparison never
		// throws. On one's own page this text and hidden add button override whatever the relation
		// branch set.
		if( ("" + selnotiaDb.getSystemInfoValue("ibg_udid")).equals(uid) ){
			visitorMoreView.setVisibility(View.VISIBLE);
			friendStatusView.setText("这是我的个人主页");
			addFriendButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Reports the add-friend result stored in addFriendResponse; the field must be set before this
	 * runs, since the method takes no argument.
	 */
	final void handleAddFriendResult(){
		boolean haveNoCard = false;
		JSONObject json = addFriendResponse;

		try{
			if( json != null && json.getBoolean("ret") ){
				Toast.makeText(this, "请求发送成功", Toast.LENGTH_SHORT).show();
			}else{
				if( json != null ){
					try{
						// have_no_card is optional; a missing or non-boolean value counts as
						// false.
						if( json.getBoolean("have_no_card") ){
							haveNoCard = true;
						}
					}catch(Exception ee){
					}
				}

				// When the viewer has no card, a dialog offers to open card setup instead of
				// showing a failure toast.
				if( haveNoCard ){
					new AlertDialog.Builder(this)
						.setTitle(getResources().getString(R.string.need_set_card_title))
						.setMessage(getResources().getString(R.string.need_set_user_card_tips))
						.setPositiveButton("设置", new OpenMyCardClickListener(this))
						.setNegativeButton("取消", null)
						.create().show();
				}else{
					// When json is non-null but has no "msg", getString throws and the outer catch
					// skips the toast.
					Toast.makeText(this, "请求发送失败！" +
							(json != null ? ("原因:" + json.getString("msg")) : "" ),
							Toast.LENGTH_SHORT).show();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Sends at most one delete request while deleteFriendSent is true; the result reaches
	 * HomeDeleteFriendCallback asynchronously.
	 */
	final void requestDeleteFriend(){
        if( !deleteFriendSent ){
            deleteFriendSent = true;
            ibgUdid = selnotiaDb.getSystemInfoValue("ibg_udid");
            AsyncHttpClient ac = new AsyncHttpClient(selnotiaDb);
            ac.postByResource(R.string.sns_del_friend_url
              , new HomeDeleteFriendCallback(this)
              ,new Object[]{"to_uid", uid, "uid", ibgUdid});
        }
    }
    
    /**
     * Reads the stored deleteFriendResponse. On success it sets the relation to -1 and refreshes
     * the status text; on failure it toasts the server's msg when present.
     */
    final void handleDeleteFriendResult(){
        JSONObject json = deleteFriendResponse;	

		try{
            if( json != null && json.getBoolean("ret") ){
                Toast.makeText(this, "删除好友成功", Toast.LENGTH_SHORT).show();

                // -1 matches neither 1 nor 2, so updateFriendState shows the stranger text. The
                // card area is not hidden again here.
                friendRelation = -1;
                updateFriendState();
            }else{
                Toast.makeText(this, "删除好友失败!" + 
                        (json != null ? ("原因：" + json.getString("msg")) : "" ), 
                        Toast.LENGTH_SHORT).show();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

}
