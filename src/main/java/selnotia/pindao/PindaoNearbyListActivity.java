/*
 * Lists channels near the device's location, page by page, and opens a channel's card list on tap.
 * onCreate reads the user_start, name and app_kind extras, shows the title bar only when started
 * by a user, adds a LoadingStatusLayout footer and calls loadNearby. loadNearby resolves
 * coordinates, with a fallback to stored values, and posts app_kind, uid, position and the
 * begin/plen window. onJsonLoaded turns a successful JSON page into PindaoViewItem rows appended
 * to items and advances page; showResult reads the shared result field and either creates the
 * adapter or refreshes it in place. A page of -2 ends paging, and onScroll asks for the next page
 * at the bottom of the list.
 */
package selnotia.pindao;

import android.content.Intent;
import android.graphics.Bitmap;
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

public class PindaoNearbyListActivity extends SelnotiaBaseActivity   
                       implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener,PortalInfoProvider {
	public String tag = "PindaoKindSelectAcvtivity-TAG";
	
	PullToRefreshListView listView = null;
	
	/**
	 * Grows across pages; null means nothing has loaded yet, which loadNearby uses to choose the
	 * full-screen loading view.
	 */
	ArrayList items = null;
	private List tempList;
	
	PindaoNearbyAdapter adapter = null;
	
	String[] kindNames = null;
	String[] kindIds = null;
	
	double lng = 0d;
	double lat = 0d;
	
	String address = null;
	
	int page = 0;
	/**
	 * Ten channels per request; a page shorter than this ends paging.
	 */
	int pageSize = 10;
	int lastCount = 0;  //上次总共加载的记录数
	
	boolean refreshing = false;
	
	/**
	 * Static, so the fallback-location toast shows at most once per process for this activity.
	 */
	static boolean toastShown = false;
	
	LoadingStatusLayout loadingStatus = null;
		
	View loadingView = null;
	TextView loadingText = null;
	View resultView = null;
	TextView retInfoView = null;
	View refreshView = null;
	
	View loadingMoreView;
	
	CutImgCache imageLoader = null;
	
	boolean fromUser = false;
	
	String name = null;
	
	String appKind = null;
	
	/**
	 * A single listener instance serves both the error panel's refresh view and the footer's
	 * refresh action.
	 */
	View.OnClickListener retryListener = new PindaoNearbyReloadClickListener(this);
	
	TitleLayout titleLayout = null;
	
	/**
	 * Read by showResult; onJsonLoaded takes its JSON as a parameter instead.
	 */
	JSONObject result = null;
	
	JSONObject lastResult = null;
	
	boolean loading = false;
	
	final Handler handler = new Handler();
	
	final Runnable runnable = new PindaoNearbyUpdateTask(this);
	
	@Override
	public final ShareInfo getPortalInfo(){
		return InnerPageLink.buildInfo("附近的频道");
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);   //去处标题栏
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);   //使用进度条
        setContentView(R.layout.pindao_hot_list);
        
        // Channel icons are cached at 120 by 120, with the new-channel drawable set as both the
        // default resource id and the default bitmap.
        imageLoader = new CutImgCache(this,120,120);
        imageLoader.defaultResId = R.drawable.chanel_picture_new;
        imageLoader.defaultBitmap = imageLoader.loadResource(R.drawable.chanel_picture_new);
        
        //参数初始化
        fromUser = this.getIntent().getBooleanExtra("user_start", false);
        name = this.getIntent().getStringExtra("name");
        appKind = this.getIntent().getStringExtra("app_kind");
        appKind = appKind==null ? this.getString(R.string.ibg_kind) : appKind;
        
        titleLayout = (TitleLayout) findViewById(R.id.title_area);
        titleLayout.setTitleText("附近的频道"); 
        titleLayout.setInfoProvider(this);
        titleLayout.setButtonVisibility(true,false,true); 
	    titleLayout.setRefreshClickListener(new PindaoNearbyRetryClickListener(this));
	        
	    // The title bar is visible only when user_start is true; otherwise it is hidden.
	    if(fromUser){
	    	titleLayout.setVisibility(View.VISIBLE);
	    }else{
	    	titleLayout.setVisibility(View.GONE);
	    }
	    
        
        listView = (PullToRefreshListView)findViewById(R.id.list);
        
    	listView.setOnItemClickListener(this);
	    
	    listView.setOnRefreshListener(new PindaoNearbyPullListener(this));
	    
	    loadingStatus = new LoadingStatusLayout(this);
	    // The footer is added before any adapter is set, since older ListView versions accept
	    // addFooterView only before setAdapter.
	    listView.addFooterView(loadingStatus);
    	
	    loadingStatus.setRefreshListener(this.retryListener);		
	    loadingStatus.setReadMoreListener(new PindaoNearbyRefreshClickListener(this));        
	        
	    loadingMoreView =  findViewById(R.id.loading_more);
	    loadingMoreView.setVisibility(View.GONE);
	    
        loadingView = findViewById(R.id.loading);
        loadingText = (TextView) findViewById(R.id.loadText);
        resultView = findViewById(R.id.load_result);
        retInfoView = (TextView) findViewById(R.id.ret_info);
        refreshView = findViewById(R.id.refresh);
        refreshView.setOnClickListener(retryListener);
	 

        // This empty adapter goes into a local, not the field. The field stays null, so
        // showResult builds the real adapter on the first successful load.
        PindaoNearbyAdapter adapter = new PindaoNearbyAdapter(this,this,new ArrayList());
        listView.setAdapter(adapter);

        loadNearby();
        
        
    }

	//单击一个项
	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		// Header rows shift positions: with one header, position 1 is items index 0, and a tap on
		// the footer gives an index at or past items.size(), so it returns early.
		int realPos = pos - this.listView.getHeaderViewsCount();
		if(items==null || realPos>=items.size())
			return;
		
		PindaoViewItem pViewItem = (PindaoViewItem)items.get(realPos);
		PindaoItem item = pViewItem.item;
		if(pViewItem!=null){
			// Opens the channel's card list with its id and full name, and label 0.
			Intent intent = new Intent(this, LbbsMainCardListActivity.class);
		    intent.putExtra("kind_id", item.pindaoId);
		    intent.putExtra("kind", item.title);
		    intent.putExtra("label", 0);		    
		    startActivity(intent);  
			
		}
		
	}
	
    //从服务器端加载附近的频道列表
	final void loadNearby(){
		
		// With the last page in, a pending pull-to-refresh is completed and no request is made.
		if(page==(-2)){
			if(refreshing){
				this.listView.onRefreshComplete();
				refreshing = false;
			}	
			return;
		}
		
		if(loading)
			return;
		loading = true;  //防重入
		
		// The item count before this request picks the indicator: zero shows the full-screen
		// loading view, and anything more shows only the footer's loading state.
		this.lastCount = this.items==null ? 0 : this.items.size();
		
		resultView.setVisibility(View.GONE);
		loadingStatus.hideAll();
		
		if(lastCount==0)
		    loadingView.setVisibility(View.VISIBLE);
		else
		    loadingStatus.showLoading();
		
		SelnotiaApplication app = (SelnotiaApplication)this.getApplication();
		try{
			lng = (Double)app.getAttribute("gps_lng");
		}catch(Exception e){
			Log.d(tag,""+e.getLocalizedMessage());
		}
		try{
			lat = (Double)app.getAttribute("gps_lat");
		}catch(Exception e){
			Log.d(tag,""+e.getLocalizedMessage());
		}
		try{
			address = (String)app.getAttribute("loc_addr");
		}catch(Exception e){
			Log.d(tag,""+e.getLocalizedMessage());
		}
		
		//如果GPS定位太慢，试图获取上次的地址和坐标
		if(Math.abs(lng)+Math.abs(lat)<0.1){
			// Coordinates whose absolute values sum to under 0.1 count as no fix; for example 0.02
			// and 0.04 sum to 0.06 and switch to the stored values.
			Log.d(tag,"from the selnotiaDb  get last gps_info!");
			String lastLng = this.dbHelper.getSystemInfoValue("gps_lng");
			String lastLat = this.dbHelper.getSystemInfoValue("gps_lat");
			double lastLng_ = TextUtils.isDecimal(lastLng) ? Double.parseDouble(lastLng) : 0d;
			double lastLat_ = TextUtils.isDecimal(lastLat) ? Double.parseDouble(lastLat) : 0d;
			address = this.dbHelper.getSystemInfoValue("loc_addr");
			// Both stored keys must exist; a stored string that is not a decimal becomes 0.
			if(lastLng!=null && lastLat!=null){
				lng = lastLng_;
				lat = lastLat_;
				// A null address, the literal text null, or one shorter than three characters
				// becomes a placeholder.
				address = address!=null && !address.equals("null") && address.length()>=3 ? address : "未知地点";
				String addrInfo = address+"("+TextUtils.roundTo(lastLng_,2)+","+TextUtils.roundTo(lastLat_,2)+")";
				if(!toastShown)
				    Toast.makeText(this, "GPS定位较慢，使用上次的定位数据："+addrInfo, Toast.LENGTH_LONG).show();
				toastShown = true;
			}
		}
		
		
		AsyncHttpClient client = new AsyncHttpClient(dbHelper);
		
	    // For example, page 3 with pageSize 10 requests begin=30 and plen=10.
	    client.postByResource(R.string.bbs_kinds_nearby_url,
	    		new PindaoNearbyLoadCallback(this), new Object[]{
	              "app_kind",this.appKind,
	              "uid", this.udid,
			      "gps_lng",lng, 
			      "gps_lat",lat,
			      "begin",page*pageSize,
			      "plen",pageSize
	    	    });
				
	}


	/**
	 * Empties items and notifies the adapter before dropping both references. It also resets
	 * paging, so the next loadNearby starts at begin 0 even after the -2 end marker.
	 */
	final void resetList(){
		
		if(items != null && adapter!=null){
			items.clear();
			adapter.notifyDataSetChanged();
		}
		items = null;
		adapter = null;
		tempList = null;
		
		page = 0;
		lastCount = 0;      
		
	}
	
	
	final void onJsonLoaded(JSONObject result){
		
		try{
			if(result!=null && result.getBoolean("ret")){
				
				JSONArray list = result.getJSONArray("list");
				
				// An empty list returns before page is touched, so an empty page does not set the
				// -2 end marker.
				if(list==null || list.length()<=0)
					return;
				
				if(items==null){
					tempList = new ArrayList();
					
					items = new ArrayList();
					tempList = new ArrayList();
				}
				
				
				// Rows are gathered separately and appended only when the whole page has parsed; a
				// missing required key throws and drops the page.
				ArrayList pageItems = new ArrayList();
				for(int i=0;i<list.length();i++){
					
					PindaoViewItem pItem = new PindaoViewItem();
					PindaoItem item = new PindaoItem();
										
					
					JSONObject nearby = list.getJSONObject(i);
					
					item.pindaoId = nearby.getString("id");
					item.image = pItem.image;
					item.imageId = nearby.getString("img_id");
					item.kind = "huashuo_pd";
					item.json = nearby;
					item.title = nearby.getString("kind");   //频道全名
					
					pItem.item = item;
					// addr and desc are optional; when they are absent, those fields keep their
					// defaults.
					try{
						pItem.address = nearby.getString("addr");   //地址
					}catch(Exception e){}
					
					try{
					   pItem.descText = nearby.getString("desc");    //描述
					}catch(Exception e){}
					
					pItem.title = nearby.getString("kind");       //频道全名
					pItem.distance = 0;
					pItem.showDistance = true;
					pItem.kindVisible = true;
					// distance must be present as an int. If it is missing, the exception drops
					// this whole page.
					pItem.distance = nearby.getInt("distance");
					pItem.imageVisible = true;

					// An img_id of 0 or none hides the icon. Otherwise the cache's immediate
					// bitmap is wrapped now, and PindaoNearbyIconCallback is handed this row.
					if(item.imageId==null || item.imageId.equals("0")){  //不显示图标							
						pItem.image = null;
					}else{
						Bitmap img = imageLoader.getBitmap(item.imageId,new PindaoNearbyIconCallback(this,pItem));
						pItem.image = new RecycleSafeDrawable(img);
					}
	
					// user_num is required as well; a missing key drops the page, as a missing
					// distance does.
					pItem.userNum = nearby.getInt("user_num");
					
					pageItems.add(pItem);
					
				}
				items.addAll(pageItems);
				// With pageSize 10, a page of 7 entries sets -2, while a page of 10 moves on to
				// the next page.
				if(list.length()<pageSize)
					page = -2;
				else
				    page++;
				
			}else if(result!=null){
				String info = "原因:"+result.getString("msg");
			}
		}catch(Exception e){			
			e.printStackTrace();
		}
	}
	
	
	final void showResult() {

		try{
			// Footer states and the error panel are reset before deciding which one to show.
			loadingStatus.hideAll();
			resultView.setVisibility(View.GONE);
			if(result!=null && result.getBoolean("ret")){                    //加载成功
				// The first success creates the adapter over items and selects the first row after
				// the headers; later pages keep that adapter.
				if(adapter==null){
					if(items==null)
						items = new ArrayList();
		            adapter = new PindaoNearbyAdapter(this,this,items);
		            this.listView.setAdapter(adapter);
		            
		            this.listView.setSelection(listView.getHeaderViewsCount());					
				}else{
				  //保持原有位置不动
		            Parcelable state = listView.onSaveInstanceState();
		            // The list state saved just above is restored after the refresh, which keeps
		            // the scroll position while new rows are appended.
		            adapter.notifyDataSetChanged();
		            listView.onRestoreInstanceState(state);								
					
				}

	            listView.setOnItemClickListener(this);
				
	            listView.setOnScrollListener(this);

				
				if(page!=-2){   //还有更多数据时显示“加载更多”
				    loadingStatus.showReadMore();
	            }
			}else{                                                           //加载发生错误
 				// A failure with nothing shown fills the error panel. A later ret false sets the
 				// end marker, and a null result on a later page shows the footer's error with an
 				// empty reason.
 				if(this.lastCount<=0){
					String retInfo = result!=null ? "原因："+result.getString("msg") : "";
				    this.retInfoView.setText("获取话说频道失败！"+retInfo);	
				    this.resultView.setVisibility(View.VISIBLE);
				}else if( ( result!=null && result.getBoolean("ret")==false ) ){
					page = -2;                                       //加载完毕，停止再加载			
				}else{
					String retInfo = result!=null ? "原因："+result.getString("msg") : "";
					loadingStatus.showError(retInfo);
				}
			}	
		}catch(Exception e){
			Log.d(tag,""+e.getLocalizedMessage());
		}

	}
	

	
	
	 
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {//正在滚动
		// The next page is requested only when the bottom is visible and items holds at least one
		// full page, so a first page shorter than pageSize never triggers it.
		if((firstVisibleItem+visibleItemCount)==totalItemCount && totalItemCount!=0){ //最底加载更多
			if(items!=null &&  items.size()>=pageSize ){
				loadNearby();
			}
		}
	}
	


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {//滚动状态改变
		
	}

}
