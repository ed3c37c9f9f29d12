/*
 * Builds a "nearby" screen from one JSON response fetched for the device's location, and splits it
 * into six stacked sections: posts, feeds, users, pindao entries, life pindao entries and circles.
 * onCreate finds and hides the views, creates the two image caches, registers this activity as the
 * HttpRequester's RequestCallback, reads the location and sends the request. onResponse parses
 * each section into its list field, gives it a fresh adapter and sets each grid's height from its
 * item count, so every section shows in full inside one body. Each image is requested with a
 * callback object holding its item, and each "more" view opens the matching full-list activity.
 */
package selnotia.huashuo;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import selnotia.basic.SelnotiaBaseActivity;
import selnotia.global.SelnotiaApplication;
import selnotia.http.HttpRequester;
import selnotia.http.RequestCallback;
import selnotia.image.CutImgCache;
import selnotia.image.RecycleSafeDrawable;
import selnotia.image.UserAvatarCache;
import selnotia.lbbs.LbbsPostViewActivity;
import selnotia.lbbs.LbsBbsActivity;
import selnotia.lbbs.NewsItem;
import selnotia.lbbs.PostItem;
import selnotia.pindao.PindaoItem;
import selnotia.pindao.PindaoJiaLifeFuncActivity;
import selnotia.pindao.PindaoMember;
import selnotia.pindao.PindaoNearbyListActivity;
import selnotia.richtext.InnerPageLink;
import selnotia.richtext.ShareInfo;
import selnotia.sns.FeedItem;
import selnotia.sns.NearbyUsersActivity;
import selnotia.util.ListViewUtils;
import selnotia.util.ScreenUtil;
import selnotia.util.TextUtils;
import selnotia.widget.PortalInfoProvider;
import selnotia.widget.TitleLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HuashuoNearbyActivity extends SelnotiaBaseActivity implements
		AdapterView.OnItemClickListener, RequestCallback, PortalInfoProvider{
	
	/**
	 * Tag for every Log.d call in this class.
	 */
	public static String logTag = "HuashuoNearbyActivity-TAG";  
	
	View  pdMore;
	
	/**
	 * Filled by updateLocation and sent by requestNearbyInfo; as fields they start at 0.0, which
	 * updateLocation treats as no fix.
	 */
	double gpsLng;
	double gpsLat;
	
	View postTipsArea;
	View userTipsArea;
	View lifepdTipsArea;
	View pdTipsArea;
	View circleTipsArea;
	
	GridView userGridView;
	ListView postListView;
	ListView feedListView;
	
	View postMore;
	View feedMore;
	View userMore;
	View lifepdMore;
	View circleMore;
	
	/**
	 * Each list is replaced by a new ArrayList in its loader on every response, and cleared by
	 * resetPaging.
	 */
	List userList = null;
	List lifepdList = null;
	List circleList = null;
	List     postList         = null;
	List feeds =null;
	ArrayList pdList = null;

	NearbyMemberAdapter userAdapter = null;
	GridAdapter lifepdAdapter = null;
	NearbyCircleAdapter circleAdapter = null;

	View feedTipsArea = null;
	
	GridView lifepdGridView = null;
	GridView circleGridView = null;
	GridView     pdGridView           = null;

	View contentBody = null;
	
	HttpRequester requester = null;
	
	/**
	 * Makes a view square by setting both width and height to the given pixel size, e.g. 120 gives
	 * 120x120. It builds new RelativeLayout params only when the view has none.
	 */
	static void setSquareLayout(View imgArea, int width){
		if(imgArea != null ){
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgArea.getLayoutParams();
			if( params == null ){
				params = new RelativeLayout.LayoutParams(width, width);
			}else{
				params.width  = width;
				params.height = width;
			}
			imgArea.setLayoutParams(params);
		}else{
			Log.d(logTag,"imgArea:"+imgArea);
		}
	}

	/**
	 * Its bitmap becomes imageLoader.defaultBitmap in onCreate.
	 */
	RecycleSafeDrawable defaultPicture = null;

	/**
	 * imageLoader serves pindao, life pindao and circle images; imageCache serves avatars for
	 * posts, feeds and users.
	 */
	CutImgCache      imageLoader  = null;
	UserAvatarCache  imageCache = null;
	Drawable         defaultAvatar       = null;

	/**
	 * onRequestStart shows loadingView, and onRequestEnd hides it; loadResultView carries the
	 * error text and the refresh button.
	 */
	View loadingView = null;
	TextView loadingLabel = null;

	View loadResultView = null;
	TextView retInfoText = null;
	View refreshButton = null;

	/**
	 * Reads the "flist" array into FeedItems. Any missing required key throws before setAdapter,
	 * so the list view keeps its previous adapter while feeds holds only the items parsed so far.
	 */
	private void loadFeeds(JSONObject ret){
		try{
			feeds = new ArrayList();
			if( ret != null &&  ret.getBoolean("ret") ){
				JSONArray plist = ret.getJSONArray("flist");
	
                for( int i = 0 ; i<  plist.length() ; i++){

					JSONObject p = plist.getJSONObject(i);
					FeedItem item = new FeedItem();
					item.feedId   = p.getString("feed_id");

					item.userName = p.getString("user_name");
					item.uid      = p.getString("uid");
					item.title    = p.getString("title");
					item.content  = p.getString("content");
					item.locAddr  = p.getString("loc_addr");
					item.msg      = p.getString("msg");
					item.kindId   = p.getString("kind_id");
					item.saveTime = p.getLong("save_time");
					
					item.txId  =  p.getString("tx_id");
					// "cs" is optional; when it is absent, the field keeps its default.
					try{
						item.cs  =  p.getString("cs");
					}catch(Exception e){
						
					}
					// An avatar is requested for every feed, with no check on the tx_id value.
					item.avatar = new RecycleSafeDrawable(
					   imageCache.loadImage( item.txId , new FeedAvatarCallback(this, item) ) );
					feeds.add(item);
				}
				
				if( feeds != null && feeds.size() > 0 ){
					// The section header shows only when the list has items.
					feedTipsArea.setVisibility(View.VISIBLE);
				}else{
					feedTipsArea.setVisibility(View.GONE);
				}
				
				// A new adapter on each response. The list height is set after the adapter, and
				// item clicks go to feedItemClickListener rather than to this activity.
				PostListAdapter feedAdapter = new PostListAdapter(this, this, feeds);
				feedListView.setAdapter(feedAdapter);
				ListViewUtils.setHeightToContent(feedListView);
				
				feedListView.setOnItemClickListener(feedItemClickListener);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void loadUsers(JSONObject ret){
		// Created before the try so the list is non-null, possibly empty or partly filled, even
		// when parsing throws. onResponse reads userList.size() right after this returns.
		userList = new ArrayList();
		try{
			if( ret != null &&  ret.getBoolean("ret") ){
				JSONArray plist = ret.getJSONArray("user_list");
			
				for( int i = 0 ; i<  plist.length() ; i++){
					JSONObject p = plist.getJSONObject(i);
					PindaoMember member = new PindaoMember();
					member.memberId = p.getString("uid"); 
					member.name = p.getString("name");
					member.defaultAvatar = new RecycleSafeDrawable( imageCache.defaultBitmap );
					member.photoUrl    = p.getString("tx_id");
					
					// The server's "distance" is stored in lastSeen and is optional.
					try{
						member.lastSeen = p.getLong("distance");
					}catch(Exception e){
						
					}
					// A photo id of "0" or null means no avatar, e.g. tx_id "0" leaves
					// avatarDrawable null, and the next line swaps in the default bitmap.
					member.avatarDrawable   = (member.photoUrl != null && !member.photoUrl.equals("0")) ? 
							new RecycleSafeDrawable( imageCache.loadImage( member.photoUrl , 
								   new MemberImageCallback(this, member ) ) ) : null;
					member.avatarDrawable  = member.avatarDrawable != null ? member.avatarDrawable : 
					  new RecycleSafeDrawable(imageCache.defaultBitmap);
					userList.add(member);
				}
			}
			
			if( userList != null && userList.size() > 0 ){
				userTipsArea.setVisibility(View.VISIBLE);
			}else{
				userTipsArea.setVisibility(View.GONE);
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs when ret is null or "ret" is true, reading "pdlist" into NewsItems. The image id is
	 * kept in subtitle and used as the image key.
	 */
	private void loadPdList(JSONObject ret){
		try{
			if( ret == null ||  ret.getBoolean("ret") ){
				pdList = new ArrayList();
				
				if(ret != null && ret.getBoolean("ret") ){
					JSONArray plist = ret.getJSONArray("pdlist");
					for( int i = 0 ; i<  plist.length() ; i++){
						NewsItem item = new NewsItem();
						JSONObject p = plist.getJSONObject(i);

						item.title  = p.getString("kind");
						item.id     = p.getString("id");
						item.subtitle    = p.getString("img_id");
						item.summary = p.getString("desc");
	
						item.icon = new RecycleSafeDrawable(imageLoader.loadImage(item.subtitle,
								new NewsImageCallback(this,item)));
						pdList.add(item);
					}
				}
				
				if( pdList != null && pdList.size() > 0 ){
					pdTipsArea.setVisibility(View.VISIBLE);
				}else{
					pdTipsArea.setVisibility(View.GONE);
				}
	
				// setupPdGrid reads pdList.size(), so it must run after pdList is created above.
				setupPdGrid();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Reads "lifepd_list" into PindaoItems tagged with kind "life_pd"; each item also keeps its
	 * whole JSON object in item.json.
	 */
	private void loadLifePd(JSONObject ret){
		// Created before the try for the same reason: onResponse reads lifepdList.size()
		// afterwards.
		lifepdList = new ArrayList();
		try{
			if( ret != null &&  ret.getBoolean("ret") ){
				JSONArray plist = ret.getJSONArray("lifepd_list");
			
				for( int i = 0 ; i<  plist.length() ; i++){
					JSONObject p = plist.getJSONObject(i);
					PindaoItem item = new PindaoItem();
					item.pindaoId = p.getString("id"); 
					item.imageId  = p.getString("img_id");
					item.image   = new RecycleSafeDrawable( 
					       imageLoader.loadImage(item.imageId, new NearbyImageCallback(this, item)) ); 
					item.kind = "life_pd";
					item.json = p;
					item.title  =p.getString("title");
					lifepdList.add(item);
				}
			}
			
			if( lifepdList != null && lifepdList.size() > 0 ){
				lifepdTipsArea.setVisibility(View.VISIBLE);
			}else{
				lifepdTipsArea.setVisibility(View.GONE);
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Reads "shequn_list" into CircleItems; "distance" is read with getInt, so a non-integer value
	 * throws and stops the loop.
	 */
	private void loadCircles(JSONObject ret){
		// Created before the try so circleList.size() in onResponse never sees null.
		circleList = new ArrayList();
		try{
			if( ret != null &&  ret.getBoolean("ret") ){
				JSONArray plist = ret.getJSONArray("shequn_list");
			
				for( int i = 0 ; i<  plist.length() ; i++){
					JSONObject p = plist.getJSONObject(i);
					CircleItem item = new CircleItem();
					item.id   = p.getString("id"); 
					item.name = p.getString("name");
					item.logo = p.getString("logo");
					item.distance = p.getInt("distance");
					item.kind = p.getString("kind");
					
					item.icon = new RecycleSafeDrawable(
							imageLoader.loadImage( item.logo, 
							   new CircleIconCallback(this, item)));

					circleList.add(item);
				}
			}
			
			if( circleList != null && circleList.size() > 0 ){
				circleTipsArea.setVisibility(View.VISIBLE);
			}else{
				circleTipsArea.setVisibility(View.GONE);
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Lays out the pd grid in 4 columns across the screen width minus 7dp per side. Example at
	 * density 3 with 1080px: actualWidth = 1080 - 42 = 1038, column = 259.5, rowHeight =
	 * (int)(259.5 + 63) = 322, and cellWidth = 259 - 15 = 244.
	 */
	private void setupPdGrid(){
	    pdGridConfig.columns = 4;
	    pdGridView.setNumColumns(pdGridConfig.columns);
	    pdGridView.setHorizontalSpacing(screenHelper.dpToPx(2));
	    pdGridView.setVerticalSpacing(screenHelper.dpToPx(2));
	    
		// ScreenUtil.screenWidth is static; onCreate calls ScreenUtil.getScreenWidth(this) before
		// sending the request.
		int actualWidth = ScreenUtil.screenWidth -  ScreenUtil.dipToPx(this, 7 )*2;

		pdGridConfig.rowHeight = (int) ( (double) actualWidth / pdGridConfig.columns  + ScreenUtil.dipToPx(this, 21) );  
		pdGridConfig.cellWidth      = (int) ((double) actualWidth / pdGridConfig.columns ) - screenHelper.dpToPx(5);
	   
		// The cast needs the grid's parent to be a RelativeLayout, or it throws
		// ClassCastException.
		RelativeLayout.LayoutParams pq = (RelativeLayout.LayoutParams) pdGridView.getLayoutParams();
		// Ceiling division for the row count, e.g. 6 items give (6+3)/4 = 2 rows, so 2 × 322 =
		// 644px. An empty list gives height 0.
		pq.height = ((pdList.size()+pdGridConfig.columns - 1) / pdGridConfig.columns) * pdGridConfig.rowHeight;
		pdGridView.setLayoutParams(pq);
	    
	    pdGridView.setAdapter(new NearbyGroupAdapter(this, this, pdList));
	    pdGridView.setOnItemClickListener( new NearbyPindaoItemClickListener(this) );
	}
	
	/**
	 * Share info is built from the title text set in onCreate.
	 */
	@Override
	public final ShareInfo getPortalInfo(){
		return InnerPageLink.buildInfo(titleLayout.getTitleText());
	}
	
	@Override
	public final void onRequestStart(){
		loadingView.setVisibility(View.VISIBLE);
		loadResultView.setVisibility(View.GONE);
	}

	/**
	 * Hides the loading view and moves focus to the title bar.
	 */
	@Override
	public final boolean onRequestEnd(JSONObject jo){
		titleLayout.setFocusable(true);
		titleLayout.setFocusableInTouchMode(true);
		titleLayout.requestFocus();
		loadingView.setVisibility(View.GONE);

		return true;
	}

	/**
	 * Empties the section lists and hides the body until the next onResponse shows it again.
	 */
	final void resetPaging(){
		if(userList != null) userList.clear();
		if(lifepdList != null) lifepdList.clear();
		if(circleList != null) circleList.clear();
		if(postList != null) postList.clear();
		if(pdList != null) pdList.clear();
		
		contentBody.setVisibility(View.GONE);
	}

	/**
	 * Returns true when the response is handled, including a failed "ret", and false only when an
	 * exception reaches the outer catch. For example, a response with no "ret" key throws at
	 * getBoolean, returns false and shows no error view.
	 */
	@Override
	public final boolean onResponse(JSONObject ret){
		
		contentBody.setVisibility(View.VISIBLE);
		
		try{
						
			if(ret == null || !ret.getBoolean("ret") ){
				// E.g. {"ret":false,"msg":"x"} shows "无法获取数据!原因:x"; without "msg", only "无法获取数据!"
				// is shown.
				String errMsg = ret != null && ret.has("msg") ? "原因:"+ret.getString("msg") : "";
				retInfoText.setText( "无法获取数据!"+errMsg );
				loadResultView.setVisibility(View.VISIBLE);
				return true;
			}
		
			// a broken post list does not keep the other sections from loading
			try{
				JSONArray plist = null;
				
				if( ret != null && ret.getBoolean("ret") ){
					plist = ret.getJSONArray("plist");
				}
							
				postList = new ArrayList();
				// A null plist skips the loop and leaves postList empty.
				for( int i = 0 ; plist != null && (i <plist.length()) ; i++){
					JSONObject p = plist.getJSONObject(i);
					PostItem item = new PostItem();
					item.createTime = p.getLong("create_time");
					item.postId     = p.getString("post_id");
					item.replyNum   = p.getLong("reply_num");
					item.subrNum    = p.getLong("subr_num");
					item.subject    = p.getString("subject");
					item.uid        = p.getString("uid");
					item.userName   = p.getString("user_name");
					item.audioId      = p.getString("audio_id");
					item.audioLen    = p.getLong("audio_len");
					item.defaultAvatar = this.defaultAvatar; 
	                // tx_id is optional; when it is missing, txId is null and no avatar is
	                // requested.
	                try{
	                    item.txId         = p.getString("tx_id");
	                }catch(Exception txe){
	                    item.txId = null;
	                }
	                // "img" is optional; when it is missing, hasImg keeps its default.
	                try{
	                     item.hasImg = p.getBoolean("img");
	                }catch(Exception ie){
	                }

					if(p.has("loc_addr")){
						item.locAddr   = p.getString("loc_addr");
					}
					
					// The third TopicImageCallback argument tells the two requests apart: 0 for
					// the avatar and 1 for the post image.
					item.avatarDrawable        = ( item.txId  != null&& !item.txId.equals("0") )?
	                  new RecycleSafeDrawable( imageCache.loadImage(item.txId, 
	                      new TopicImageCallback(this, item,0) ) ):null;

	                item.imageDrawable        = ( item.imgId != null && !item.imgId.equals("0")) ?
	                    new RecycleSafeDrawable( imageCache.loadImage( item.imgId, 
	                        new TopicImageCallback(this, item,1) ) ):null;
			
					postList.add(item);
				}
				
				if( postList != null && postList.size() > 0 ){
					postTipsArea.setVisibility(View.VISIBLE);
				}else{
					postTipsArea.setVisibility(View.GONE);
				}
				
				PostAdapter adapter = new PostAdapter(this, this, postList);
				postListView.setAdapter(adapter);
				ListViewUtils.setHeightToContent(postListView);
			}catch(Exception pe){
			}
			
			// loadUsers must come before the user grid sizing below, which reads userList.size().
			loadFeeds(ret);
			loadUsers(ret);

			// The user grid has 5 columns and no 5dp cell reduction. Example with actualWidth 1038
			// at density 3: rowHeight = 207 + 63 = 270, and 12 users give (12+4)/5 = 3 rows, so
			// 810px.
			userGridConfig.columns = 5;
		    userGridView.setNumColumns(userGridConfig.columns);
		    userGridView.setHorizontalSpacing(screenHelper.dpToPx(2));
		    userGridView.setVerticalSpacing(screenHelper.dpToPx(2));

			int actualWidth = ScreenUtil.screenWidth -  ScreenUtil.dipToPx(this, 7 )*2;

			userGridConfig.rowHeight = (int) ((double) actualWidth / userGridConfig.columns)  + ScreenUtil.dipToPx(this, 21);  
			userGridConfig.cellWidth      = (int) ((double) actualWidth / userGridConfig.columns);
		   
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) userGridView.getLayoutParams();
			p.height = ((userList.size()+userGridConfig.columns - 1) / userGridConfig.columns) * userGridConfig.rowHeight;
			userGridView.setLayoutParams(p);
		    
		    // The adapter is kept in userAdapter as well as set on the grid.
		    userGridView.setAdapter(userAdapter = new NearbyMemberAdapter(this, this, userList));
		    userGridView.setOnItemClickListener( new NearbyUserItemClickListener(this) );
		    
		    // loadPdList already lays out the pd grid when "ret" holds; the call below lays it out
		    // again from the same pdList.
		    loadPdList(ret);
		    
		    setupPdGrid();

		    loadLifePd(ret);
		    
		    // The life pindao grid uses the same 4-column arithmetic as setupPdGrid, except that
		    // the int cast comes before the 21dp is added.
		    lifepdGridConfig.columns = 4;
		    lifepdGridView.setNumColumns(lifepdGridConfig.columns);
		    lifepdGridView.setHorizontalSpacing(screenHelper.dpToPx(2));
		    lifepdGridView.setVerticalSpacing(screenHelper.dpToPx(2));
		    
			int actualWidth2 = ScreenUtil.screenWidth -  ScreenUtil.dipToPx(this, 7 )*2;

			lifepdGridConfig.rowHeight = (int) ((double) actualWidth2 / lifepdGridConfig.columns)  + ScreenUtil.dipToPx(this, 21);  
			lifepdGridConfig.cellWidth      = (int) ((double) actualWidth2 / lifepdGridConfig.columns) - screenHelper.dpToPx(5);
		   
			RelativeLayout.LayoutParams q = (RelativeLayout.LayoutParams) lifepdGridView.getLayoutParams();
			// E.g. 5 items give (5+3)/4 = 2 rows.
			q.height = ((lifepdList.size()+lifepdGridConfig.columns - 1) / lifepdGridConfig.columns) * lifepdGridConfig.rowHeight;
			lifepdGridView.setLayoutParams(q);
		    
		    lifepdGridView.setAdapter(lifepdAdapter = new GridAdapter(this, this, lifepdList));
		    
		    loadCircles(ret);

		    // The circle grid uses the same sizing as the life pindao grid.
		    circleGridConfig.columns = 4;
		    circleGridView.setNumColumns(circleGridConfig.columns);
		    circleGridView.setHorizontalSpacing(screenHelper.dpToPx(2));
		    circleGridView.setVerticalSpacing(screenHelper.dpToPx(2));
		    
			int actualWidth3 = ScreenUtil.screenWidth -  ScreenUtil.dipToPx(this, 7 )*2;

			circleGridConfig.rowHeight = (int) ((double) actualWidth3 / circleGridConfig.columns)  + ScreenUtil.dipToPx(this, 21);  
			circleGridConfig.cellWidth      = (int) ((double) actualWidth3 / circleGridConfig.columns) - screenHelper.dpToPx(5);
		   
			RelativeLayout.LayoutParams r = (RelativeLayout.LayoutParams) circleGridView.getLayoutParams();
			r.height = ((circleList.size()+circleGridConfig.columns - 1) / circleGridConfig.columns) * circleGridConfig.rowHeight;
			circleGridView.setLayoutParams(r);
		    
		    circleGridView.setAdapter(circleAdapter = new NearbyCircleAdapter(this, this, circleList));
			
			return true;
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Both are set in onCreate; screenHelper gives the dp-to-pixel spacing of every grid.
	 */
	TitleLayout titleLayout = null;
	ScreenUtil screenHelper = null;
	
	/**
	 * Reads the coordinates from application attributes. A missing attribute fails the Double
	 * unboxing, and a wrong type fails the cast; either is only logged, and the field keeps its
	 * old value. E.g. lng 0.03 and lat 0.05 sum to 0.08, which is below 0.1, so the saved values
	 * are used.
	 */
	final void updateLocation(){
		SelnotiaApplication  myApp = (SelnotiaApplication)this.getApplication();
		try{
			gpsLng = (Double) myApp.getAttribute("gps_lng");
		}catch(Exception e){
			Log.d(logTag,""+e.getLocalizedMessage());
		}
		try{
			gpsLat = (Double) myApp.getAttribute("gps_lat");
		}catch(Exception e){
			Log.d(logTag,""+e.getLocalizedMessage());
		}
		
		// A sum below 0.1 degrees is taken as no fix yet, and the last coordinates saved in
		// selnotiaDb are used instead.
		if(Math.abs(gpsLng)+Math.abs(gpsLat) < 0.1){
			Log.d(logTag,"from the selnotiaDb  get last gps_info!");
			
			String gpsLngStr = dbHelper.getSystemInfoValue("gps_lng"); 
			String gpsLatStr = dbHelper.getSystemInfoValue("gps_lat"); 
			
			// A stored value that is not decimal becomes 0.0.
			double glng = TextUtils.isDecimal(gpsLngStr)?Double.parseDouble(gpsLngStr):0.0;
			double glat = TextUtils.isDecimal(gpsLatStr)?Double.parseDouble(gpsLatStr):0.0;
			
			// The saved values replace the fields only when both strings are non-null.
			if(gpsLngStr != null && gpsLatStr != null ){
				gpsLng = glng;
				gpsLat = glat;
			}
		}	
	}
	
	/**
	 * Refreshes the location first, then passes the request parameters as alternating name/value
	 * entries.
	 */
	final void requestNearbyInfo(){
		updateLocation();
		requester.request(R.string.huashuo_nearby_infos2_url,
			new Object[]{
				"gps_lng", gpsLng,
				"gps_lat", gpsLat,
		});
	}

	/**
	 * Builds every view reference and cache before the request is sent, since the response
	 * handlers dereference them all.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
  
        // Window features are requested before setContentView, which Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        this.setContentView(R.layout.huashuo_nearby);
  
		// The 120,120 arguments set up the cache for the grid images; avatars use the separate
		// UserAvatarCache.
		imageLoader = new CutImgCache(this,120,120);
		imageCache  = new UserAvatarCache(this);
		defaultAvatar = new RecycleSafeDrawable( imageCache.defaultBitmap );
		defaultPicture = new RecycleSafeDrawable(imageLoader.loadResource(R.drawable.chanel_picture_new));
		
		if(defaultPicture != null){
			imageLoader.defaultBitmap = defaultPicture.getBitmap();
		}

		screenHelper = new ScreenUtil(this);
		
		titleLayout = (TitleLayout) findViewById(R.id.title_area);		
		titleLayout.setTitleText("  附近");
		titleLayout.setRefreshClickListener( new NearbyRefreshClickListener(this) );
		titleLayout.setButtonVisibility(false, false, true);
		titleLayout.setInfoProvider(this);
		titleLayout.applyDefaults();
		
		postListView = (ListView) findViewById(R.id.post_listview);
		feedListView = (ListView) findViewById(R.id.feed_listview);
		
		// Post clicks come to this activity's onItemClick; each grid gets its own listener object.
		postListView.setOnItemClickListener(this);
		
		userGridView = (GridView) findViewById(R.id.user_gridview);
		lifepdGridView = (GridView) findViewById(R.id.lifepd_gridview);
		circleGridView = (GridView) findViewById(R.id.circle_gridview);
        pdGridView = (GridView) findViewById(R.id.pd_gridview);
        
        this.contentBody = findViewById(R.id.content_body);
        // Hidden until onResponse shows it. Each tips area below likewise stays hidden until its
        // section has items.
        contentBody.setVisibility(View.GONE);
		
        postTipsArea = findViewById(R.id.post_tips_area);
        feedTipsArea = findViewById(R.id.feed_tips_area);
        userTipsArea = findViewById(R.id.user_tips_area);
        lifepdTipsArea = findViewById(R.id.lifepd_tips_area);
        pdTipsArea = findViewById(R.id.pd_tips_area);
        circleTipsArea = findViewById(R.id.circle_tips_area);
        
        postTipsArea.setVisibility(View.GONE);
        feedTipsArea.setVisibility(View.GONE);
        userTipsArea.setVisibility(View.GONE);
        lifepdTipsArea.setVisibility(View.GONE);
        pdTipsArea.setVisibility(View.GONE);
        circleTipsArea.setVisibility(View.GONE);

        postMore = findViewById(R.id.post_more);
        feedMore = findViewById(R.id.feed_more);
        userMore = findViewById(R.id.user_more);
        lifepdMore = findViewById(R.id.lifepd_more);
        circleMore = findViewById(R.id.circle_more);
        pdMore = findViewById(R.id.pd_more);
        
        // Each "more" view opens the full-list activity for its section.
        postMore.setOnClickListener(new ClassLaunchClickListener(this, LbsBbsActivity.class));
        feedMore.setOnClickListener(new ClassLaunchClickListener(this, HuashuoNearbyFeedsActivity.class));
        userMore.setOnClickListener(new ClassLaunchClickListener(this, NearbyUsersActivity.class));
        lifepdMore.setOnClickListener(new ClassLaunchClickListener(this, PindaoJiaLifeFuncActivity.class));
        circleMore.setOnClickListener(new ClassLaunchClickListener(this, HuashuoShequnNearbyActivity.class));
        pdMore.setOnClickListener(new ClassLaunchClickListener(this, PindaoNearbyListActivity.class));
        
        lifepdGridView.setOnItemClickListener( new NearbyKindItemClickListener(this));

        userGridView.setSelector(R.anim.grid_light);
        lifepdGridView.setSelector(R.anim.grid_light);
        circleGridView.setSelector(R.anim.grid_light);
        pdGridView.setSelector(R.anim.grid_light);
        
        this.circleGridView.setOnItemClickListener( new NearbyShequnItemClickListener(this) );

		// The loading view starts hidden and appears only in onRequestStart.
		loadingView = findViewById(R.id.loading);
		loadingView.setVisibility(View.GONE);

		loadingLabel = (TextView) findViewById(R.id.loadText);
		loadResultView = findViewById(R.id.load_result);
		retInfoText = (TextView) findViewById(R.id.ret_info);
		refreshButton = findViewById(R.id.refresh);
		// The error view's refresh button has its own listener, separate from the title bar's
		// refresh.
		refreshButton.setOnClickListener( new NearbyReloadClickListener2(this) );
		
		loadingView.setVisibility(View.GONE);
		
		requester = new HttpRequester(this);
		// The callback is registered before requestNearbyInfo, so the response reaches onResponse.
		requester.setCallback(this);
		
		// requestNearbyInfo calls updateLocation again before sending.
		updateLocation();
		ScreenUtil.getScreenWidth(this);
		requestNearbyInfo();
	}
	
	/**
	 * Opens the tapped post. Header rows are subtracted first, e.g. with 1 header a tap at
	 * position 1 maps to postList index 0; out-of-range positions are ignored.
	 */
	@Override
	public void onItemClick(AdapterView l, View v, int position, long id) {
		position -= postListView.getHeaderViewsCount();
		Log.d(logTag, "list-pos:::"+position + " list-size:"+((postList != null) ? postList.size():0) );

		if( postList != null && position < postList.size() && position >= 0 ){
			PostItem topic = (PostItem) postList.get(position);
			Intent intent = new Intent(this, LbbsPostViewActivity.class);
			intent.putExtra("post_id", topic.postId);
			intent.putExtra("user_name", topic.userName);
			intent.putExtra("uid", topic.uid);
			intent.putExtra("subject", topic.subject);
			intent.putExtra("simple", topic.simple);
			// "label" and "pm" are passed as the fixed values 0 and -1.
			intent.putExtra("label", 0);
			intent.putExtra("create_time", topic.createTime);
			intent.putExtra("distance",topic.distance);
			intent.putExtra("tx_id", topic.txId);
			intent.putExtra("pm", -1);
			this.startActivity(intent);
		}
	}

	/**
	 * Per-grid layout state. rowHeight is in pixels, and cellWidth is one column's width minus 5dp
	 * (the user grid omits the 5dp).
	 */
	NearbyGridConfig userGridConfig = new NearbyGridConfig(this);
	NearbyGridConfig pdGridConfig = new NearbyGridConfig(this);
	NearbyGridConfig lifepdGridConfig = new NearbyGridConfig(this);
	NearbyGridConfig circleGridConfig = new NearbyGridConfig(this);

	/**
	 * Created at construction, before onCreate runs; loadFeeds attaches it to feedListView.
	 */
	AdapterView.OnItemClickListener feedItemClickListener = new NearbyGateItemClickListener(this);
}
