/*
 * Shows a paged, pull-to-refresh list of a channel's members and opens a member's home page on
 * tap. onCreate reads the channel id and kind from the intent and wires the title bar and list to
 * helper listener objects that receive this activity. It then clears state with resetList and
 * starts the first loadMembers. loadMembers fills in coordinates and posts a request for the
 * window starting at page*pageSize. parseMembers turns the shared result JSON into PindaoMember
 * objects appended to members and advances page, and showResult rebuilds the adapter or shows an
 * error; a page of -2 marks the end, and onScroll calls loadMembers again when the last row comes
 * into view.
 */
package selnotia.pindao;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.markupartist.android.widget.PullToRefreshListView;

import selnotia.basic.SelnotiaBaseActivity;
import selnotia.global.SelnotiaApplication;
import selnotia.image.RecycleSafeDrawable;
import selnotia.image.UserAvatarCache;
import selnotia.lbbs.LbbsUserHomeActivity;
import selnotia.net.AsyncHttpClient;
import selnotia.richtext.InnerPageLink;
import selnotia.richtext.ShareInfo;
import selnotia.util.TextUtils;
import selnotia.widget.PortalInfoProvider;
import selnotia.widget.TitleLayout;
import selnotia.huashuo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PindaoMemsActivity extends SelnotiaBaseActivity implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener,PortalInfoProvider {

	public static String tag = "UserFriendReqList-TAG";
	
	/**
	 * Grows across pages; it stays null until the first successful parse and is set back to null
	 * by resetList.
	 */
	private List members;   //用来保存连接数据得到的原始数据
	
	UserNetFriendAdapter adapter;
	PullToRefreshListView listView;
	
	String id;
	protected Intent intent = null;
	String kind = null;

	Drawable defaultAvatar = null;
	
	LinearLayout loadingLayout = null;
	TextView loadingText = null;
	View resultView = null;
	TextView retInfoView = null;
	View refreshView = null;
	  
	JSONObject result = null;
	
	double lng = 0d;
	double lat = 0d;
	
	String address = null;
	
	boolean loading = false;
	boolean finished = false;
	
	/**
	 * Zero-based page index, sent as begin=page*pageSize; the value -2 is the marker for no more
	 * pages.
	 */
	int page = 0;
	int pageSize = 15;
	int lastCount = 0;   //最近加载的数据量
	
	UserAvatarCache helper = null;
	
	boolean refreshing = false;
	
	/**
	 * Static, so the fallback-location toast appears at most once per process, across every
	 * instance of this activity.
	 */
	static boolean toastShown = false;
	
	TitleLayout titleLayout = null;

	final Handler handler = new Handler();

	final Runnable runnable = new PindaoMemsUpdateTask(this);
	
	int minPage = Integer.MAX_VALUE;
	
	//加载频道成员列表
	final void loadMembers(){
		
		// Once every page is in, a pull-to-refresh that arrives is only completed on the list, and
		// no request is made.
		if(page==-2){
			if(refreshing){
				this.listView.onRefreshComplete();
				refreshing = false;
			}	
			return;
		}
			
		// Blocks overlapping requests, since onScroll can fire many times while one request is
		// still pending.
		if(loading)
			return;
		loading = true;
		
		SelnotiaApplication app = (SelnotiaApplication)this.getApplication();
		try{
			// Each attribute is read in its own try: a missing attribute makes the cast and
			// unboxing throw, which is caught, and the field keeps its previous value.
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
			// A sum of absolute values under 0.1 is treated as no fix; for example lng 0.03 and
			// lat 0.05 sum to 0.08 and fall back to the stored values.
			Log.d(tag,"from the selnotiaDb  get last gps_info!");
			String lastLng = this.dbHelper.getSystemInfoValue("gps_lng");
			String lastLat = this.dbHelper.getSystemInfoValue("gps_lat");
			double lastLng_ = TextUtils.isDecimal(lastLng) ? Double.parseDouble(lastLng) : 0d;
			double lastLat_ = TextUtils.isDecimal(lastLat) ? Double.parseDouble(lastLat) : 0d;
			address = this.dbHelper.getSystemInfoValue("loc_addr");
			// Stored values are used only when both keys exist; a stored string that is not a
			// decimal still becomes 0.
			if(lastLng!=null && lastLat!=null){
				lng = lastLng_;
				lat = lastLat_;
				// An address that is null, the literal text null, or shorter than three characters
				// is replaced by a placeholder.
				address = address!=null && !address.equals("null") && address.length()>=3 ? address : "未知地点";
				String addrInfo = address+"("+TextUtils.roundTo(lastLng_,2)+","+TextUtils.roundTo(lastLat_,2)+")";
				if(!toastShown)
				    Toast.makeText(PindaoMemsActivity.this, "GPS定位较慢，使用上次的定位数据："+addrInfo, Toast.LENGTH_LONG).show();
				toastShown = true;
			}
		}
		
		// The count before this page lets showResult tell a first-load failure from a later
		// one.
		lastCount = members==null ? 0 : members.size();
		  
		// The loading view shows and any earlier error panel hides before the request goes out.
		loadingLayout.setVisibility(View.VISIBLE);
		resultView.setVisibility(View.GONE);
		
		AsyncHttpClient client = new AsyncHttpClient(dbHelper);
		
		// Arguments alternate key and value; for example, page 2 with pageSize 15 sends begin=30
		// and plen=15.
		client.postByResource(R.string.pindao_mem_list_url,
				new PindaoMemsLoadCallback(this),new Object[]{
				"uid",this.udid,
				"id",id,
				"kind",kind,
				"begin",page*pageSize,
				"plen",pageSize
		});
		  
	}
	
	@Override
	public final ShareInfo getPortalInfo(){
		// Returns null until onCreate has set titleLayout.
		return this.titleLayout==null ? null : InnerPageLink.buildInfo("频道道友");
	}
	
	//清空已加载的列表数据 （在加载新数据之前）
    final void resetList(){    	
		// The old rows are cleared and the adapter notified before both references are dropped, so
		// the list view shows no stale rows.
		if(members != null && adapter!=null){
			members.clear();
			adapter.notifyDataSetChanged();
		}
		members = null;
		adapter = null;
		
		// Returning to page 0 also lifts the -2 end marker, so loading can start again.
		page = 0;
		lastCount = 0;      
    }    

	
	
	//成员列表加载到后，显示在界面上
	final void showResult() {

		try{

			// On success a new adapter is built over the whole members list each time, rather than
			// notifying the old adapter.
			if(result!=null && result.getBoolean("ret")){                    //加载成功
				adapter = new UserNetFriendAdapter(this,members);
	            this.listView.setAdapter(adapter);
	            this.listView.setOnItemClickListener(this);
				this.listView.setOnScrollListener(this);
	            
	            // Moves to the first row of the newly added page: with 15 members before this
	            // load, the selection goes to position 15; on a first load it goes to position 1,
	            // which onItemClick maps to members index 0.
	            int selPos = this.lastCount>0 ? this.lastCount : 1 ;
	            if(members!=null && members.size()>0 )
	                listView.setSelection(selPos);
			}else{                                                           //加载发生错误
				// With nothing loaded yet, the error panel shows the server's msg. On later pages
				// a not_have flag sets the end marker instead, and any other failure changes
				// nothing on screen.
				if(this.lastCount<=0){
					String retInfo = result!=null ? "原因："+result.getString("msg") : "";
				    this.retInfoView.setText("无法获取数据!"+retInfo);	
				    this.resultView.setVisibility(View.VISIBLE);
				}else if( (result!=null && result.getBoolean("not_have")) ){
					this.page = -2;                                       //加载完毕，停止再加载			
				}
			}	
		}catch(Exception e){
			Log.d(tag,""+e.getLocalizedMessage());
		}

	}
	
    
    public final void parseMembers(){
		if(this.result!=null){
			try{
				// Any result other than ret true leaves members and page unchanged.
				if(result.getBoolean("ret")){
					
					JSONArray list = result.getJSONArray("list");
					
					if(members==null)
						members = new ArrayList();
					
					// A page is parsed into its own list and appended only once it is fully
					// parsed, so an entry missing a required key throws and drops the whole page
					// rather than half of it.
					ArrayList pageMembers = new ArrayList();
					for(int i=0;i<list.length();i++){
						JSONObject kj = list.getJSONObject(i);
						
						PindaoMember pmem = new PindaoMember();
						
						// jia_time is optional; when it is absent, joinTime keeps its default.
						try{
						  pmem.joinTime = kj.getLong("jia_time");
						}catch(Exception e){
							e.printStackTrace();						
						}
						
						pmem.memberId = kj.getString("uid");
						pmem.name = kj.getString("name");
						pmem.defaultAvatar = this.defaultAvatar;			//默认头像
						pmem.photoUrl = kj.getString("tx_id");
						pmem.isCreator = false;
						// creator and create_time share one try, so a missing creator key also
						// skips create_time.
						try{
						  pmem.isCreator = kj.getBoolean("creator");
						  pmem.createTime = kj.getLong("create_time");
						}catch(Exception e){
							
						}
						
						// An avatar id of 0 or none means no custom avatar. Otherwise the cache's
						// immediate bitmap is wrapped now, and PindaoMemsIconCallback is handed
						// this member.
						if(pmem.photoUrl==null || pmem.photoUrl.equals("0")){  //用户自己没有头像
							pmem.avatarDrawable = null ;						
						}else{
							Bitmap img = helper.loadImage(pmem.photoUrl,new PindaoMemsIconCallback(this,pmem));
							pmem.avatarDrawable = new RecycleSafeDrawable(img);
						}
						pageMembers.add(pmem);	
					}
					members.addAll(pageMembers);
					
					// A short page ends paging: with pageSize 15, a page of 9 entries sets -2,
					// while a page of 15 moves on to the next page.
					if(list.length()<pageSize)
						this.page = -2;
					else
				        this.page++;
					
				}			
			}catch(Exception e){
				loading = false;
				Log.d(tag,""+e.getMessage());
			}
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // This is requested before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);   //去处标题栏				
		setContentView(R.layout.list_comm_pull2refresh);
		
		//初始化
		intent = getIntent();
		
		id = intent.getStringExtra("id");
		kind = intent.getStringExtra("kind");
		
		defaultAvatar = this.getResources().getDrawable(R.drawable.nm);
		
		helper = new UserAvatarCache(this);
		
		//界面元素
		titleLayout = (TitleLayout) findViewById(R.id.title_area);
		titleLayout.setTitleText("频道道友");
		titleLayout.setRefreshClickListener(new PindaoMemsRefreshClickListener(this));
		titleLayout.setInfoProvider(this);
		titleLayout.setBackClickListener(new PindaoMemsFinishClickListener(this));        
        titleLayout.setButtonVisibility(true,false,true); 
        
        listView = (PullToRefreshListView) findViewById(R.id.list);
        listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);  
		
        listView.setOnRefreshListener(new PindaoMemsPullListener(this));
		
		loadingLayout = (LinearLayout) findViewById(R.id.loading);
		loadingText = (TextView) findViewById(R.id.loadText);
		resultView = findViewById(R.id.load_result);
		retInfoView = (TextView) findViewById(R.id.ret_info);
		refreshView = findViewById(R.id.refresh);
		refreshView.setOnClickListener(new PindaoMemsRetryClickListener(this));
    
        
	    // Starts from a clean state so the first request uses page 0.
	    resetList();
        loadMembers();			
        
    }

	//单击一个项
	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {

		Log.d(tag,"pos:"+pos);	
    		            
    	// pos-1 skips the list's first position, so list position 1 is members index 0.
    	PindaoMember member = (PindaoMember)members.get(pos-1);
    	
    	Intent intent = new Intent(this, LbbsUserHomeActivity.class);
		intent.putExtra("uid", member.memberId);  //用户ID
		intent.putExtra("name", member.name);
		intent.putExtra("tx_id", member.photoUrl);  //头像
		
		this.startActivity(intent);					
	}	

	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {//滚动状态改变
		
	}

	//滑动到最后一项时，加载更多成员
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {//正在滚动
		// Triggers when the last row is visible. The members checks skip the empty first layout,
		// and requests stop once page is -2.
		if((firstVisibleItem+visibleItemCount)==totalItemCount && totalItemCount!=0){
			if(members!=null &&  members.size()>0  && page!=(-2) ){  //尚未全部加载完毕时再加载更多
				loadMembers();
			}
		}
	}
	
	

}
