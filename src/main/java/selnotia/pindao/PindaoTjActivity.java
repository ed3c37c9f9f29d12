/*
 * Shows a paged, pull-to-refresh list of recommended channels. loadPage picks coordinates from
 * application attributes or the last stored GPS values and posts a request for pageSize entries
 * starting at pageIdx*pageSize. onJsonLoaded turns a reply into PindaoViewItems in items, and
 * showResult binds or refreshes the adapter from mainJson or shows errors. lock, once set by
 * loadPage, makes later loadPage calls return early. pageIdx -2 marks that no page is left.
 */
package selnotia.pindao;

import android.content.Intent;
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

public class PindaoTjActivity extends SelnotiaBaseActivity  implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener,PortalInfoProvider {
	
	public String 	logTag = "PindaoTjActivity-TAG";

	PullToRefreshListView	lst=null;
	ArrayList				items = null;
	List					extraList;
	PindaoJiaAdapter				adapter=null;
	/**
	 * Next page to request; -2 means the last page was reached.
	 */
	int						pageIdx=0;
	int						pageSize=10;
	/**
	 * Item count taken when a load starts; showResult uses it to choose between full-screen and
	 * footer feedback.
	 */
	int 					pageCnt=0;
	double 					gpsLng=0.;
	double 					gpsLat=0.;
	String 					addr=null;
	
	boolean					isRefreshPage=false;

	LoadingStatusLayout         loadingStatusLayout=null;
	View			loading=null;
	TextView		loadText=null;
	View 			resultView=null;
	TextView 		resultInfo=null;
	View 			refresh=null;
	CutImgCache 	imgCache=null;
	PindaoInfoParser    infoParser = null;
	PindaoInfoCacher    infoCacher = null;
	PindaoTjPdUtil tjPdUtil = null;
	
	View.OnClickListener reloadListener = new TjLoadClickListener(this);

	TitleLayout		titleLayout=null;

	/**
	 * Static, so the stale-GPS toast is shown at most once while the class stays loaded.
	 */
	static boolean needGpsHint = false;
	
	final Handler handler = new Handler();
	
	final Runnable lazyLoadTask = new PindaoTjUpdateTask(this);
	
	// items not yet added go in front of the first already-added one
	private void addItem(PindaoViewItem item) {
		// Selected and null items are ignored. For example, [A unselected, B selected] plus an
		// unselected C gives [A, C, B], and with no selected item C is appended.
		if (item != null && !item.selected && items != null) {
			for(int i = 0; i < items.size(); i++) {
				if (((PindaoViewItem)items.get(i)).selected) {
					items.add(i, item);
					return;
				}
			}
			items.add(item);
		}
		return;
	}
	
	final void loadPage() {
		// Past the last page, only a pending pull-to-refresh is ended.
		if(pageIdx==-2){
			if(isRefreshPage){
				lst.onRefreshComplete();
			}
			isRefreshPage=false;
			return ;
		}

		if(lock)
		{
			return;
		}
		else
			lock = true;

		pageCnt=items==null?0:items.size();
		
		resultView.setVisibility(View.GONE);
		loadingStatusLayout.hideAll();
		// An empty list shows the full-screen spinner; otherwise only the footer shows loading.
		if(pageCnt == 0)
			loading.setVisibility(View.VISIBLE);
		else
			loadingStatusLayout.showLoading();
		
		SelnotiaApplication app = (SelnotiaApplication)getApplication();
		// A missing attribute, or one of another type, throws inside the try, is logged, and
		// leaves the previous value.
		try {
			gpsLng=(Double)app.getAttribute("gps_lng");
		} catch (Exception e) {
			Log.d(logTag, ""+e.getLocalizedMessage());
		}
		try {
			gpsLat=(Double)app.getAttribute("gps_lat");
		} catch (Exception e) {
			Log.d(logTag, ""+e.getLocalizedMessage());
		}
		try {
			addr=(String)app.getAttribute("loc_addr");
		} catch (Exception e) {
			Log.d(logTag, ""+e.getLocalizedMessage());
		}

		// An absolute sum under 0.1 counts as no fix, e.g. (0.03, 0.05) gives 0.08. Then stored
		// values are used.
		if(Math.abs(gpsLng)+Math.abs(gpsLat)<0.1){
			Log.d(logTag, "from the selnotiaDb  get last gps_info!");
			String gpsLngStr =  dbHelper.getSystemInfoValue("gps_lng");
			String gpsLatStr = dbHelper.getSystemInfoValue("gps_lat");
			double tmpLng=0.,tmpLat=0.;
            if(TextUtils.isDecimal(gpsLngStr))
            	tmpLng = Double.parseDouble(gpsLngStr);
            if(TextUtils.isDecimal(gpsLatStr))
            	tmpLat = Double.parseDouble(gpsLatStr);
            addr = dbHelper.getSystemInfoValue("loc_addr");
			// Both stored strings must exist; a non-decimal one still sets its coordinate to 0.
			// The address falls back to 未知地点 when missing, "null" or shorter than 3 characters.
			if(gpsLngStr!=null&&gpsLatStr!=null){
				gpsLng = tmpLng;
				gpsLat = tmpLat;
	            addr = (addr==null||addr.equals("null")||(addr.length()<3))?"未知地点":addr;
				String str_addr = addr + "("+TextUtils.roundTo(tmpLng, 2)+","+TextUtils.roundTo(tmpLat, 2)+")";

				if(!needGpsHint){
					Toast.makeText(this, "GPS定位较慢，使用上次的定位数据："+str_addr, Toast.LENGTH_LONG).show();
				}
				needGpsHint = true;
			}
		}

		AsyncHttpClient client = new AsyncHttpClient(dbHelper);

		// With pageIdx 2 and pageSize 10, begin is 20 and plen is 10.
		client.postByResource(R.string.zbt_app_tjpd_url,new PindaoTjCallback(this),
				new Object[]{
				"uid",udid,
				"gps_lng",gpsLng,
				"gps_lat",gpsLat,
				"begin",pageIdx*pageSize,
				"plen",pageSize});
	}
	
	final void resetList() {
		// Clears the shown list before dropping references, so the adapter sees an empty set. With
		// items and adapter null, the next reply builds a new list and showResult builds a new
		// adapter.
		if (items != null && adapter != null) {
			items.clear();
			adapter.notifyDataSetChanged();
		}
		items = null;
		adapter = null;
		extraList = null;
		pageIdx = 0;
		pageCnt = 0;
	}

	JSONObject mainJson = null;
	JSONObject lastJson = null;
	
	boolean lock=false;

	final void onJsonLoaded(JSONObject jObj) {

		JSONArray list;

		int i;

		try {
			 // Only a reply with ret true is consumed: it clears the Tj cache and builds one item
			 // per entry. Entries already stored as huashuo_pd are marked selected and appended;
			 // others go through addItem.
			 if(jObj!=null&&jObj.getBoolean("ret")){
				 tjPdUtil.clearTjCache();
				 
				 list = jObj.getJSONArray("list");

				 if(list!=null&&list.length()>0){
					 if(items==null)
					 {
						 extraList = new ArrayList();
						 items = new ArrayList();
						 extraList = new ArrayList();
					 }

					 for(i=0;i<list.length();i++){
						 PindaoViewItem item = new PindaoViewItem();
						 PindaoItem itemInfo = new PindaoItem();
						 JSONObject kind = list.getJSONObject(i);

						 itemInfo.pindaoId = kind.getString("id");
						 itemInfo.image = item.image;
						 itemInfo.imageId = kind.getString("img_id");
						 itemInfo.kind = "huashuo_pd";
						 itemInfo.json = kind;
						 itemInfo.title = kind.getString("kind");

						 item.item = itemInfo;

						 // addr, desc and tips are optional; a missing one leaves that field
						 // unset.
						 try {
							 item.address = kind.getString("addr");
						 } catch (Exception e) {
							 e.printStackTrace();
						 }
						 try {
							 item.descText = kind.getString("desc");
						 } catch (Exception e) {
						 }
						 try {
							 item.tips = kind.getString("tips");
						 } catch (Exception e) {
						 }
						 // A missing kind or user_num, or any failure here, ends the method. The
						 // rest of the page and the pageIdx update are skipped, but the items
						 // already added stay.
						 try {
							 item.title = kind.getString("kind");
							 item.state=0;
							 item.showDesc=true;
							 item.showAddr=true;
							 item.state=0;

							 item.showTips=true;

							 item.selected = infoCacher.findPindaoIndex(itemInfo.pindaoId, "huashuo_pd")>=0;
							 // An image is fetched only for an imageId that is neither null nor
							 // "0", with a callback bound to this item.
							 item.image = (itemInfo.imageId!=null&&!itemInfo.imageId.equals("0"))?new RecycleSafeDrawable(imgCache.getRoundBitmap(itemInfo.imageId,new PindaoTjBitmapCallback(this,item))):null;
							 item.userNum=kind.getInt("user_num");

							 if(item.selected){
								 items.add(item);
							 }
							 else{
								 addItem(item);
							 }

						 } catch (Exception e) {
							 e.printStackTrace();
							 return;
						 }
					 } 

					 // A short page, e.g. 7 of 10, marks the end; a full page advances. An empty
					 // list leaves pageIdx unchanged.
					 if(list.length()<pageSize)
						 pageIdx=-2;
					 else
						 pageIdx++;
				 }
				 return;
			 }
			 else if(jObj!=null){
				 String msg = "原因:"+jObj.getString("msg");
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void showResult() {
		try {
			loadingStatusLayout.hideAll();
			resultView.setVisibility(View.GONE);
			// Reads mainJson, not the reply passed to onJsonLoaded. The first success creates the
			// adapter and jumps past the headers; later ones refresh it.
			if(mainJson!=null&&mainJson.getBoolean("ret")){
				if(adapter==null){
					adapter = new PindaoJiaAdapter(this,items,infoCacher);
					lst.setAdapter(adapter);
					lst.setSelection(lst.getHeaderViewsCount());
				}
				else{
					// Saving and restoring the list state keeps the scroll position across the
					// refresh.
					Parcelable state = lst.onSaveInstanceState();
					adapter.notifyDataSetChanged();
					lst.onRestoreInstanceState(state);
				}

				lst.setOnItemClickListener(this);
				lst.setOnScrollListener(this);
				
				if (pageIdx != -2) {
					loadingStatusLayout.showReadMore();
				}
			}
			else if(pageCnt<=0){
				String msg=mainJson!=null?("原因："+mainJson.getString("msg")):"";
				resultInfo.setText("获取话说频道失败！"+msg);
				resultView.setVisibility(View.VISIBLE);
			} else if (mainJson != null && !mainJson.getBoolean("ret")) {
				pageIdx = -2;
			} else {
				
				String msg=mainJson != null ?("原因："+mainJson.getString("msg")):"";
				loadingStatusLayout.showError(msg);

			}
		} catch (Exception e) {
			Log.d(logTag,""+e.getLocalizedMessage());
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(R.layout.list_comm_pull2refresh);
		
		Log.d(logTag, "loc-intent:"+getIntent().getBooleanExtra("loc", false));

		imgCache = new CutImgCache(this, 120,120);
		imgCache.defaultResId = R.drawable.chanel_picture_new;
		imgCache.defaultBitmap = imgCache.loadResource(R.drawable.chanel_picture_new);
		infoCacher = new PindaoInfoCacher(this, dbHelper, imgCache,false, null,null);
		infoParser = new PindaoInfoParser(this);

		titleLayout=(TitleLayout)this.findViewById(R.id.title_area);
		String titleStr = "推荐频道";
		titleLayout.setTitleText(titleStr);
		titleLayout.setInfoProvider(this);
		titleLayout.setButtonVisibility(true, true, true);
		titleLayout.setRefreshClickListener(new TjRetryClickListener(this));

		// list view here;
		lst = (PullToRefreshListView)this.findViewById(R.id.list);
		lst.setOnItemClickListener(this);
		lst.setOnRefreshListener(new PindaoTjRefreshListener(this));

		loadingStatusLayout = new LoadingStatusLayout(this);
		lst.addFooterView(loadingStatusLayout);

		loadingStatusLayout.setRefreshListener(reloadListener);
		loadingStatusLayout.setReadMoreListener(new TjRefreshClickListener(this));

		loading=this.findViewById(R.id.loading);
		loadText=(TextView)this.findViewById(R.id.loadText);

		resultView=this.findViewById(R.id.load_result);
		resultInfo=(TextView)this.findViewById(R.id.ret_info);

		refresh=this.findViewById(R.id.refresh);
		refresh.setOnClickListener(reloadListener);

		// A placeholder empty adapter is shown until the first reply, while the adapter field
		// stays null so showResult builds the real one.
		lst.setAdapter(new PindaoJiaAdapter(this,new ArrayList()));

		loadPage();
		
		tjPdUtil = new PindaoTjPdUtil(this, null);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		// Header rows are subtracted, e.g. one header and pos 3 give index 2. Positions at or past
		// the end, such as the footer, are ignored.
		int j = pos-lst.getHeaderViewsCount();
		if(items!=null&&j<items.size()){
			PindaoViewItem item = (PindaoViewItem)items.get(j);
			PindaoItem itemInfo = item.item;
			
			if(item!=null){
				Intent intent = new Intent(PindaoTjActivity.this, LbbsMainCardListActivity.class);
				intent.putExtra("kind_id",itemInfo.pindaoId);
				intent.putExtra("kind",itemInfo.title);
				intent.putExtra("label",0);
				
				startActivity(intent);
			}
		}
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires when the last row, footer included, is visible. Only a list holding at least
		// pageSize items asks for more, and loadPage's pageIdx and lock checks stop repeats.
		if((firstVisibleItem+visibleItemCount)==totalItemCount&&totalItemCount!=0){
			if(items!=null&&items.size()>=pageSize)
				loadPage();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public final ShareInfo getPortalInfo() {
		return InnerPageLink.buildInfo("推荐频道");
	}
	
}
