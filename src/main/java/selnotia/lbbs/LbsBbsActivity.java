/*
 * Lists nearby posts a page at a time. loadPosts refreshes the location and posts the coordinates,
 * address, offset begin = page × pageSize and plen = pageSize, with the reply handled through
 * LbsBbsDataCallback. parsePosts and showPosts then read responseJson: the first appends PostItems
 * and advances page, the second updates the adapter, footer and error views. Loads start from a
 * delayed runnable posted in onCreate, reaching the list end, pull-to-refresh, reload clicks, and
 * a result for request code 1. page, loading and posts are shared by all of these paths, and page
 * −2 means no further pages.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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

import selnotia.global.SelnotiaApplication;
import selnotia.image.RecycleSafeDrawable;
import selnotia.image.UserAvatarCache;
import selnotia.image.UserSmallAvatarCache;
import selnotia.net.AsyncHttpClient;
import selnotia.richtext.CommFuncLink;
import selnotia.richtext.ShareInfo;
import selnotia.util.TextUtils;
import selnotia.widget.LoadingDialog;
import selnotia.widget.LoadingStatusLayout;
import selnotia.widget.PortalInfoProvider;
import selnotia.widget.TitleLayout;
import selnotia.huashuo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LbsBbsActivity extends LbbsBaseActivity
	implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener
	,PortalInfoProvider
{
	
    public static String TAG = "LbsBbsActivity-TAG";
	
	protected Intent intent = null;

	LoadingDialog popupHelper = null;
    
	LoadingStatusLayout footer = null;
	
	/**
	 * Raw list of PostItem, null until the first successful parse and set back to null by
	 * resetPaging.
	 */
	List posts;
	BbsKindAdapter2 postAdapter;
	
	PullToRefreshListView listView;
	
	View loadingMoreView;
	
	View loadingView = null;
	TextView loadText = null;   

	View loadResultView = null;   
	TextView retInfoView = null; 

	View refreshView = null;    
	View gpsInfoView = null;
	
	TextView  gpsInfoText = null;
	String address = null;
	
	View refreshGpsView = null;  
	
	View loadingGpsView = null;
	
	
	JSONObject lastResult = null;
	
	/**
	 * The latest server reply, read by both parsePosts and showPosts.
	 */
	JSONObject responseJson  = null;
	
	
	double lng = 0;
	double lat = 0;
	
	boolean requestOk = false;
	/**
	 * While true, loadPosts sends nothing, so the many onScroll calls made at the list end do not
	 * stack up requests.
	 */
	boolean loading = false;
	boolean gpsReady = false;

	
	UserAvatarCache imageCache = null;
	
	Drawable defaultDrawable = null;
	
	/**
	 * Index of the next page to request, starting at 0. −2 marks that the last page has arrived,
	 * and loadPosts then only finishes a pending pull refresh.
	 */
	int page = 0;
	/**
	 * Also the threshold for end-of-list loading in onScroll and for detecting the last page in
	 * parsePosts.
	 */
	int pageSize= 20;
	
	/**
	 * Number of posts held when the current request began. showPosts uses it to choose between the
	 * full-screen error panel and the footer, and to restore the scroll position.
	 */
	int postCount = 0;
	
	
	UserSmallAvatarCache imageHelper = null;

    int totalCount=0;
	
    /**
     * True while a pull-to-refresh is pending, so the header spinner is closed once the load ends
     * or no pages remain.
     */
    boolean pullRefreshing = false;
    
    HashMap labelMap = new HashMap();
    HashMap labelIndexMap = new HashMap();
    
	boolean userStart = false;
    
	View.OnClickListener clickListener = new LbsBbsReloadClickListener( this ); 
	
	TitleLayout titleLayout = null;  

    final Handler handler = new Handler();
    
    final Runnable initialLoad = new LbsBbsLoadFinishRunnable(this);
    
    int maxItems = Integer.MAX_VALUE;
    
    /**
     * On an empty list, the full-screen loading view is shown; otherwise the footer shows
     * read-more under the existing rows. updateLocation runs first so the request carries current
     * coordinates. With page 2 the request asks for begin 40 and plen 20.
     */
    final void loadPosts(){
		
		if( page == -2 ){//nomore pages
			if( this.pullRefreshing ){
				this.listView.onRefreshComplete();  
		    } 
			this.pullRefreshing = false;
	        
			return;
		}
		if( !loading ){
			loading = true;
			this.postCount = (this.posts == null ? 0 : this.posts.size() ); 
			
			this.loadResultView.setVisibility( View.GONE );
			this.loadingView.setVisibility( View.GONE );

			if( postCount == 0  ){  
				this.loadingView.setVisibility( View.VISIBLE );
			}
			else{
				footer.showReadMore();
			}

			updateLocation();
			
			AsyncHttpClient client = new AsyncHttpClient( selnotiaDb );
			
			client.postByResource( R.string.nearby_all_posts, new LbsBbsDataCallback(this),
					new Object[]{  "gps_lng", this.lng,
				                   "gps_lat", this.lat,
				                   "begin", this.page * this.pageSize,
				                   "plen", this.pageSize,
				                   "addr", this.address,
                            });
			
		}
	}
	
	/**
	 * Clearing the adapter makes showPosts build a new one for the fresh list. loading is left
	 * alone, so a reset during a request in flight does not itself start another.
	 */
	final void resetPaging(){		
		posts = null;
		postAdapter = null;
		
		this.page = 0;
		postCount = 0;
		
	}
	
	/**
	 * Static, so the fallback toast appears at most once per process, across all instances of this
	 * activity.
	 */
	static boolean gpsWarned= false;
	
	/**
	 * Reads the coordinates and address from application attributes. A missing or wrongly typed
	 * value is logged and the previous field value kept; unboxing a null Double also lands in the
	 * catch.
	 */
	final void updateLocation(){
        SelnotiaApplication appState = (SelnotiaApplication)this.getApplication();
        
        try{
            this.lng =  (Double)(appState.getAttribute("gps_lng")); 
        }
        catch( Exception ex ){
        	Log.d( TAG,  "" + ex.getLocalizedMessage() );
        }

        try{
            this.lat  =  (Double)(appState.getAttribute("gps_lat")); 
        }
        catch( Exception ex ){
        	Log.d( TAG,  "" + ex.getLocalizedMessage() );
        }
        
        try{
        	this.address  =  (String)(appState.getAttribute("loc_addr")); 
        }
        catch( Exception ex ){
        	Log.d( TAG,  "" + ex.getLocalizedMessage() );
        }
		
	    // Coordinates whose absolute values sum below 0.1, such as 0,0 from a failed read, fall
	    // back to the values stored in the database. A stored value that is not a decimal becomes
	    // 0.
	    if( Math.abs(lng) + Math.abs(lat) < 0.1 ){//如果出错
	    	
	    	
	    	Log.d( TAG,  "from the selnotiaDb  get last gps_info!" );
	    	
	    	String last_lng = selnotiaDb.getSystemInfoValue("gps_lng");
	    	String last_lat = selnotiaDb.getSystemInfoValue("gps_lat");
	    	
	    	double last_d_lng = TextUtils.isDecimal( last_lng) ? Double.parseDouble(last_lng) : 0;
	        double last_d_lat = TextUtils.isDecimal( last_lat) ? Double.parseDouble(last_lat) : 0;

	        // The stored address replaces the current one even when no stored coordinates exist.
	        this.address  =  selnotiaDb.getSystemInfoValue("loc_addr");
	    	
	    	// The coordinates are replaced only when both stored strings exist.
	    	if( last_lng != null && last_lat != null ){  //在ibugerDb里面找到上次的gps数据
		        this.lng = last_d_lng;
		        this.lat = last_d_lat;
		        
		        // Inside this branch, a "null" or too-short address is cleared in the field
		        // itself, so the request sends "". Outside it, only the displayed text is blanked.
		        if( address == null || address.equals("null") || address.length() < 3 ){
		        	address = "";
		        }
		        
		        // The toast rounds to 2 decimals; the label below uses 3.
		        String gpsInfo = address + "(" + TextUtils.roundTo( last_d_lng, 2 ) + "," + TextUtils.roundTo(last_d_lat, 2) + ")";
		        
		        if( ! gpsWarned )
			        Toast.makeText( this, "GPS定位较慢，使用上次的定位数据：" + gpsInfo,  Toast.LENGTH_LONG ).show();
		        
		        gpsWarned = true;
	    	}
	    	
	    }
	    
	    String shownAddress = ( address == null || address.equals("null") || address.length() < 3 ) ? "" : address;
        
	    String gpsInfo = shownAddress + "(" + TextUtils.roundTo( lng , 3 ) + "," + TextUtils.roundTo( lat, 3 ) + ")";
	    this.gpsInfoText.setText( gpsInfo);
	}
	
	/**
	 * The footer and the popup are cleared first, so every outcome starts from a clean state.
	 */
	final void showPosts(){
		try{
			this.footer.hideAll();
			
			popupHelper.dismissLoading();
			
			if( responseJson != null
				    && responseJson.getBoolean("ret") ){
				if( postAdapter == null ){
					postAdapter = new BbsKindAdapter2( this, this.posts);
					
					listView.setAdapter( postAdapter );
				}
				else
					postAdapter.notifyDataSetChanged();//先notify在滚动，就可以置位，滚到正确的位置

				listView.setOnItemClickListener( this.itemClickListener );
				listView.setOnScrollListener( this );

				// With 20 posts before this page, the selection goes to row 19, so a page load
				// keeps the user at the last previously loaded row instead of jumping to the top.
				int lastSelection = postCount > 0 ? postCount - 1 : 1; 
				
				if( posts != null && posts.size() > 0 )//分页加载的时候，保持在之前的list中滚动
				    listView.setSelection( lastSelection );
				
				if( page != -2 )
			        footer.showReadMore();
			}
			else{
				// With no posts yet, the full-screen error panel shows the server message, or
				// nothing if there was no reply.
				if( postCount <= 0 ){//错误提示
					String ret_info ="";
					if( responseJson != null )
						ret_info +=responseJson.getString("msg");
					retInfoView.setText( "" + ret_info );
			        loadResultView.setVisibility( View.VISIBLE );
				}
				else if( responseJson != null
						&& !responseJson.getBoolean("ret") ){              //异步加载一页失败
					// With posts already shown, a reply with ret false stops further paging.
					page = -2;//no more pages
				}
				else{
					
					// Reached only when responseJson is null, so the footer error text is empty.
					String ret_info ="";
					if( responseJson != null )
						ret_info +=responseJson.getString("msg");
					footer.showError( ""+ ret_info );
					
				}
				
			}
			
		}
		catch( Exception ex){
			ex.printStackTrace();
		}
		
	}
	
	
	
	AdapterView.OnItemClickListener itemClickListener = new LbsBbsItemClickListener( this );
	
	/**
	 * showPosts registers itemClickListener on the list, so taps go there and not to this method.
	 */
	@Override
	public void onItemClick( AdapterView parent, View v, int pos, long id ){
	}
	
	
	
	/**
	 * Only a reply with ret true is parsed. total is read only for page 0. A missing required
	 * field aborts the loop: entries added before it stay, page does not advance, and requestOk
	 * becomes false.
	 */
	public final void parsePosts(){
		if( responseJson != null ){
			try{
				if( responseJson.getBoolean("ret") ){
					
					JSONArray pArray = responseJson.getJSONArray("list");
					
					if( posts == null ){
						
						posts = new ArrayList();
						
					}
					
					if( page == 0 ){
						try{
							totalCount = responseJson.getInt("total"); 
							
						}
						catch( Exception ex ){
							ex.printStackTrace();
						}
						
					}

					for( int j = 0; j < pArray.length(); j++ ){
						JSONObject jo = pArray.getJSONObject(j);
						
						PostItem p = new PostItem();
						
						p.distance = jo.getInt("distance");
	                    p.simple = jo.getString("simple");
	                    p.createTime = jo.getLong("create_time");
	                    p.editTime = jo.getLong("edit_time");
	                    p.imgId = jo.getString("img_id");
	                    
	                    
	                    p.postId = jo.getString("post_id");
	                    p.replyNum = jo.getLong("reply_num");
	                    
	                    // subr_num is optional and the item keeps its default when absent; tx_id
	                    // is optional and becomes null.
	                    try{
	                           p.subrNum  = jo.getInt("subr_num");
	                    }
	                    catch( Exception ex3 ){
	                    	//这里先忽略错误，向下兼容客户端接口
	                    }
	                    
	                    p.subject = jo.getString("subject");
	                    p.uid = jo.getString("uid");
	                    p.userName = jo.getString("user_name");
	                    
	                    p.kind = jo.getString("kind");
	                    p.kindId = jo.getString("kind_id");
	                    p.audioId = jo.getString("audio_id");
	                    p.audioLen = jo.getLong("audio_len");
	                    
	                    p.defaultAvatar = defaultDrawable;//default setting
	                    
	                    ////load user pic
	        			try{
	        				p.txId = jo.getString("tx_id");
	        			}
	        			catch( Exception ex ){
	        				p.txId = null;//no face setting
	        			}
	        			
						// Images are fetched only for ids that are neither null nor "0". The
						// loader's third argument is 0 for the avatar and 1 for the post image.
						p.avatarDrawable = (p.txId == null || p.txId.equals("0") ) ?
								null :
								    new RecycleSafeDrawable( imageCache.loadImage( p.txId, new LbsBbsImageLoader( this, p, 0 ) ) );
										
	        	        //load creator screen img 
	        	        p.imageDrawable =(p.imgId == null || p.imgId.equals("0") ) ? 
	        	        	   null : 
	        	        		new RecycleSafeDrawable( imageCache.loadImage( p.imgId, new LbsBbsImageLoader( this, p, 1) ) );
	        	        
						posts.add( p );
						
					}
					
					int pCount = pArray.length();
					
					// A short page ends paging: 13 entries against pageSize 20 set page to −2.
					// Exactly 20 entries advance page, so a final full page is followed by one
					// more request that returns fewer.
					if( pCount < pageSize ){ //no more
						page = -2;
					}
					else{                       //continue into next page
					    page ++;
					}
				}

			}
			catch( Exception ex ){
				requestOk = false;
				Log.d( TAG,  "" + ex.getMessage() );
			}
		}
		
	}
	
	@Override  
	public void onBackPressed(){
		super.onBackPressed();
		
	}

	
	  /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        requestWindowFeature( Window.FEATURE_INDETERMINATE_PROGRESS );
        setContentView( R.layout.lbs_bbs );
        
        // With user_start true the title bar shows all three buttons; otherwise it is hidden.
        userStart = this.getIntent().getBooleanExtra( "user_start", false );
        
        this.imageHelper = new UserSmallAvatarCache(this);
        
        this.imageCache = new UserAvatarCache( this );
        
        imageCache.clearNetDownFlag();
        
        this.defaultDrawable = new RecycleSafeDrawable( imageCache.loadResource( R.drawable.nm ) );

        titleLayout = (TitleLayout) findViewById( R.id.title_area);    
        
        titleLayout.setTitleText( "" );  
        titleLayout.setRefreshClickListener(new LbsBbsRetryClickListener( this ) );
        titleLayout.setInfoProvider( this );
        titleLayout.setBackClickListener(new LbsBbsFinishClickListener( this ));

        if( getIntent().getBooleanExtra( "user_start", false ) ){
            titleLayout.setButtonVisibility( true, true, true );    
            this.findViewById( R.id.root_view );
        }
        else{
        	titleLayout.setVisibility( View.GONE );
        }
        
        listView = (PullToRefreshListView) findViewById(R.id.list);
        listView.setOnRefreshListener( new LbsBbsPullRefreshListener(this) );
        // An adapter over a null list fills the list until the first reply arrives.
        listView.setAdapter( new BbsKindAdapter2( this, null ) );
        popupHelper = LoadingDialog.createWithRefresh( getDialogContext(), clickListener );

        footer = new LoadingStatusLayout( this );
        listView.addFooterView( footer );
        footer.setRefreshListener( clickListener );
        
		View  root = findViewById( R.id.root_view );
		if( root != null )
			root.setOnClickListener( this.clickListener );
        
		loadingView = findViewById( R.id.loading );
		loadText = (TextView)findViewById( R.id.loadText );
		
		loadResultView = findViewById( R.id.load_result );
		retInfoView = (TextView) findViewById( R.id.ret_info );
		
		refreshView  = findViewById( R.id.refresh );
		refreshView.setOnClickListener( this.clickListener );
		
		loadingMoreView = findViewById( R.id.loading_more );
		
		this.loadingGpsView = findViewById( R.id.loading_gps );
		loadingGpsView.setVisibility( View.GONE );
		
		this.gpsInfoView = findViewById( R.id.gps_info );
		this.gpsInfoText = (TextView) findViewById( R.id.gps_info_text );
		
		this.refreshGpsView = findViewById( R.id.refresh_gps  );
		this.refreshGpsView.setOnClickListener( new LbsBbsToggleClickListener( this) ); 
		
		gpsInfoView.setOnClickListener( new LbsBbsSetPosClickListener(this) );
		
		
		// The first load is delayed by the huashuo_delayed_load_time integer resource instead of
		// starting in onCreate.
		handler.postDelayed( new LbsBbsRefreshRunnable(this)
		    , this.getResources().getInteger(R.integer.huashuo_delayed_load_time) );
		

    }
    
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ){
		super.onActivityResult( requestCode, resultCode, data );
		// Only request code 1 with result data reloads from page 0.
		if( requestCode == 1 && data != null ){
			resetPaging();
			loadPosts();
		}
	}
    
	@Override
	public void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount )
	{
		// Fires when the last visible row is the last row.
		if( firstVisibleItem + visibleItemCount == totalItemCount
			&& totalItemCount != 0 )
		{
			// Fewer than pageSize posts means the first page was already the last, so no further
			// load is attempted.
			if( posts!= null && posts.size() >= pageSize  )//only when a full page is loaded before!
			    loadPosts();
		}
	}


	@Override
	public void onScrollStateChanged( AbsListView view, int scrollState )
	{
	}
	
	

	@Override
	public final ShareInfo getPortalInfo(){
		// Returns null until onCreate has set titleLayout.
		if( titleLayout == null ){//titleLayout not inited
			return null;
		}

		CommFuncLink provider = new CommFuncLink( this );
		
		ShareInfo si = provider.buildFuncInfo("");
		
		return si;
	}
	
    
}
