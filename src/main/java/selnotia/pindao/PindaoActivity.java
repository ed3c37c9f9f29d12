/*
 * Shows the user's channels as pages of three-column drag grids with six cells per page: after the
 * last channel comes one extra cell, and padding cells fill out the final page. rebuildPages
 * splits the flat pindaoList into the per-page lists, refreshViews and addMissingPages turn each
 * list into a DragGrid, and collectItems folds the pages back into pindaoList. Item sizes and the
 * drag callbacks are published through static fields of Configure, which also holds the shared
 * editing, page and popup-menu flags. onResume shows login, network or editing tips and, on
 * resumes after the first, reloads the locally cached list and refetches it.
 */
package selnotia.pindao;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsarix.laucher.util.Configure;
import com.pelsarix.laucher.util.DragDataSource;
import com.pelsarix.laucher.util.DragGrid;
import com.pelsarix.laucher.util.PageListener;
import com.pelsarix.laucher.util.ScrollLayout;

import selnotia.basic.SelnotiaBaseActivity;
import selnotia.basic.UserHomeActivity;
import selnotia.http.HttpRequester;
import selnotia.image.CutImgCache;
import selnotia.image.RecycleSafeDrawable;
import selnotia.richtext.InnerPageLink;
import selnotia.richtext.ShareInfo;
import selnotia.util.NetworkUtils;
import selnotia.util.ScreenUtil;
import selnotia.widget.PageLinearLayout;
import selnotia.widget.PortalInfoProvider;
import selnotia.widget.TitleLayout;
import selnotia.huashuo.R;

import java.util.ArrayList;

public class PindaoActivity extends SelnotiaBaseActivity implements ItemUpdateListener,PortalInfoProvider  {
	
	public static String logTag = "PindaoActivity-TAG";
	
	ScrollLayout scrollLayout;
	private DragGrid gridView;
	LinearLayout.LayoutParams itemLayoutParams;
	private LinearLayout gridContainer;
	ScreenUtil dimens = null;
	PageLinearLayout pageArea = null;
	
	TextView addButton = null;
	TextView tipsView = null;
	PopupWindow popupMenu = null;
	
	PindaoInfoParser infoParser = null;
	PindaoInfoCacher pindaoListStore = null;
	
	View redTips = null;
	
	/**
	 * One DragGrid per built page, in page order; createPageView appends to it and refreshViews
	 * replaces it with an empty list before rebuilding.
	 */
	ArrayList gridViews = new ArrayList();
	/**
	 * Per-page lists of six cells, filled by rebuildPages; it can hold more lists than
	 * Configure.pageCount, and rebuildPages leaves those extra lists empty.
	 */
	ArrayList pages = new ArrayList();
	/**
	 * Flat channel list that rebuildPages splits into pages and that collectItems rebuilds from
	 * them.
	 */
	ArrayList pindaoList = new ArrayList();
	
	int selectedIndex = 0;
	
	CutImgCache imageLoader = null;
	int spanCount = 2;
	
	PindaoTjPdUtil pindaoTask = null;
	
	TitleLayout titleLayout = null;
	
	PindaoLoadCallback pageListener = new PindaoListLoadCallback(this);
	
	PageListener dragListener = new PindaoMenuCallback(this);
	
	DragDataSource dragStateListener = new PindaoDragGridHost(this);
	
	/**
	 * Counts onResume calls so that the first resume after creation skips the cache reload.
	 */
	int resumeCount = 0;
	/**
	 * Time of the back press that last showed the exit toast; 0 means the next press always shows
	 * it.
	 */
	private long lastBackPressTime = 0;
	
	String refreshAction = null;
	BroadcastReceiver refreshReceiver = new PindaoSyncReceiver(this);
	
	PindaoTjCountListener updateListener = new PindaoRecommendCallback(this);
	
	/**
	 * Returns 0 for a null or empty list; otherwise counts entries that are non-null and have both
	 * title and kind set.
	 */
	public static int countValidItems(ArrayList pl){
		int ret_c = 0;
		
		if( pl == null || pl.size() <= 0 ){
			return ret_c;
		}
		
		for(int i=0; i < pl.size();++i){
			PindaoItem pi = (PindaoItem)pl.get(i);
			
			if( pi != null && pi.title != null && pi.kind != null ){
				++ret_c;
			}
		}
		
		return ret_c;
	}
	
	/**
	 * 绘制新的一屏
	 */
	public LinearLayout createPageView(int index) {

		// Each call overwrites gridContainer and gridView, so these fields point at the most
		// recently built page.
		gridContainer = new LinearLayout(this);
		gridView = new DragGrid(this);
		
		gridView.setNumColumns(3);

		gridView.setHorizontalSpacing(0);
		gridView.setVerticalSpacing(0);

		// Reads pages.get(index), so rebuildPages must have grown pages to at least index+1 lists.
		gridView.setAdapter(new PindaoGridAdapter(this,(ArrayList) pages.get(index),infoParser));
		gridView.setOnItemClickListener(new PindaoItemClickListener(this,index));

		gridView.setSelector(R.anim.grid_light);
		gridView.setPageListener(dragListener);
		gridView.setDataSource(dragStateListener);

		gridViews.add(gridView);
		gridContainer.addView(gridView, itemLayoutParams);

		return gridContainer;

	}	
	
	/**
	 * Stops at the first item whose kind passes isHuashuoKind and whose pindaoId matches.
	 * sortOrder is always written, but the result is true only when the stored title or image id
	 * is null or differs. For example, the same name with a new ibId returns true and starts a
	 * fresh image load.
	 */
	boolean updateItem(String pdId, int order, String name,String ibId){
		boolean ret_upd = false;
		
		for(int i=0;i<pindaoList.size();++i){
			PindaoItem pi = (PindaoItem)pindaoList.get(i);
			if( infoParser.isHuashuoKind(pi.kind) && pi.pindaoId != null && pi.pindaoId.equals(pdId) ){
				pi.sortOrder = order;
				
				if( pi.title ==	null	|| !pi.title.equals(name) || pi.imageId == null  || !pi.imageId.equals(ibId)  ){
					ret_upd = true;
				}
				
				if( ret_upd ){
					if( name != null){
						pi.title = name;
					}
					if( ibId != null ){
						pi.imageId = ibId;
						// The PindaoIconCallback is bound to this item so the finished load can
						// report back through onItemUpdated.
						pi.image = new RecycleSafeDrawable(imageLoader.loadImage(pi.imageId	,new PindaoIconCallback(this,pi)));
					}
					
				}
				
				break;
			}
		}
		
		return ret_upd;
	}
	
	@Override
	public void onItemUpdated(PindaoItem pi){
		if(pi == null ){
			return;
		}
		
		Log.d(logTag,"into imageChanged:" + pi.title);
		for(int i=0;i<gridViews.size();++i){
			if(gridViews.get(i)!=null && ((DragGrid)gridViews.get(i)).getAdapter() != null ){
				((PindaoGridAdapter)((	DragGrid)gridViews.get(i)).getAdapter()).notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public ShareInfo getPortalInfo(){
		// Stays null until onCreate has assigned titleLayout.
		if( titleLayout == null ){
			return null;
		}
		else {
			return InnerPageLink.buildInfo("频道");
		}
	}
	
	public void showTips(String txt){
		if(txt == null ){
			return;
		}
		
		if( tipsView == null ){
			tipsView = (TextView)findViewById(R.id.pindao_tips);
		}
		
		tipsView.setText(txt);
		tipsView.setVisibility(View.VISIBLE);
		tipsView.setGravity(Gravity.CENTER);
		
		// The click target depends on the text: a not-logged-in prefix opens login, a no-network
		// text opens wireless settings, the editing text goes back, and a recommended-channel text
		// opens the recommendations. Any other text keeps whatever listener was set before.
		if( txt.indexOf("您尚未登录") == 0 ){
			tipsView.setOnClickListener(new UserLoginClickListener(this)  );
		}
		else if( txt.indexOf("无法联网") >= 0 ){
			tipsView.setOnClickListener(new PindaoWirelessSettingsClickListener(this)  );
		}
		else if( txt.equals( this.getString(R.string.lbbs_edit_pindao_list) )  ){
			tipsView.setOnClickListener( new PindaoBackClickListener(this)	);
		}
		else if( txt.indexOf("推荐频道") >= 0 ){
			tipsView.setOnClickListener(new TjOpenClickListener(this)  );
		}
		
	}
	
	/**
	 * The menu is inflated once and then only shown or dismissed. Configure.hidePopMenu is true
	 * exactly while it is shown this way.
	 */
	void togglePopupMenu(){
		if( popupMenu == null ){
			View viewPopMenu = LayoutInflater.from(this).inflate(R.layout.pindao_pop_menu,null);
			popupMenu = new PopupWindow(viewPopMenu,ScreenUtil.dipToPx(this, 130),ScreenUtil.dipToPx(this,190),false);
			
			popupMenu.setFocusable(false);
			
			int[] layout_ids = new int[]{R.id.label1,R.id.label2,R.id.label3,R.id.label4};
			// Targets line up with layout_ids by position; the fourth label gets a null target.
			Class[] targets = {UserHomeActivity.class,PindaoHuashuoCreatorActivity.class,PindaoJiaHuashuoActivity.class,null};
			
			View[] bts = new View[layout_ids.length];
			for(int i=0;i<bts.length;++i){
				bts[i] = viewPopMenu.findViewById(layout_ids[i]);
				bts[i].setOnClickListener( new PindaoDialogClickListener(this,targets[i])	 );
			}
			
			View viewRoot = viewPopMenu.findViewById(R.id.root_view);
			
			viewRoot.setOnKeyListener( new PindaoKeyListener(this)	);
		}
		
		if(!popupMenu.isShowing()){
			Configure.hidePopMenu = true;
			popupMenu.showAsDropDown(titleLayout.getRefreshButton());
		}
		else{
			Configure.hidePopMenu = false;
			popupMenu.dismiss();
		}
	}
	
	// Hooks around starting a channel's screen; nothing needs doing there.
	final void prepareLaunch(){
	}

	final void finishLaunch(){
	}

	public void setCurrentPage(int pageId){
		pageArea.setCurrentPage( pageId );
	}
	
	void hideTips(){
		if(tipsView != null ){
			tipsView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean handleBackPress() {
		boolean ret_back = true;
		
		if(	this.getIntent().getBooleanExtra("user_start", false) ){
			this.finish();
		}
		else
		if( System.currentTimeMillis() - lastBackPressTime > this.getResources().getInteger(R.integer.back_press_time) ){
			Toast toast = Toast.makeText(this, this.getResources().getString(R.string.back_press_tips),Toast.LENGTH_SHORT);
			toast.show();
			lastBackPressTime = System.currentTimeMillis();
			ret_back = false;
		}
		else{
			this.finish();
		}
		
		return ret_back;
	}
	
	public void initViews(){
		dimens = new ScreenUtil(this);
		scrollLayout = (ScrollLayout)findViewById(R.id.views);
		
		Log.d(logTag,"lst_views-w:"+scrollLayout.getLayoutParams().width +" h:" + scrollLayout.getLayoutParams().height);
		Log.d(logTag,"lst_views-w:"+scrollLayout.getWidth() +" h:" + scrollLayout.getHeight());
		
		addButton = (TextView)findViewById(R.id.add_pd);
		addButton.setOnClickListener(new JiaHuashuoClickListener(this) );
		
		pageArea = (PageLinearLayout)findViewById(R.id.page_area);
    	
 		Configure.initMetrics(this);
 		
 		// The drag library reads these static hooks, so they must be set before any DragGrid is
 		// built.
 		Configure.dataSource = dragStateListener;
		Configure.pageListener = dragListener;
		
		itemLayoutParams = new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		
		int xSpc = dimens.dpToPx( getResources().getInteger(R.integer.pindao_left_right_space_dp) );
		
		itemLayoutParams.rightMargin = xSpc;
		itemLayoutParams.leftMargin = xSpc;
		itemLayoutParams.topMargin = xSpc;
		
    	View viewbg = getWindow().findViewById(android.R.id.content);
        Rect rect   = new Rect();
        viewbg.getWindowVisibleDisplayFrame(rect);
		
		// Reads Configure.screenWidth after initMetrics has run. For example, with a 720 px width
		// and a 12 px margin, availWidth is 696, each item is 232 px wide, and each is 232 px plus
		// 34 dp tall to leave room for the label.
		int availWidth = Configure.screenWidth - xSpc*2;
		
		// 每行3项，宽高按可用宽度的三分之一计算
		Configure.itemHeight = (int)( availWidth/3d ) + ScreenUtil.dipToPx(this, (34) );  
		Configure.itemWidth = (int)( availWidth/3d ); 
		
		Log.d(logTag,"lst_views: left:" + scrollLayout.getLeft() +" right:" + scrollLayout.getRight());
		Log.d(logTag,"lst_views: top:" + scrollLayout.getTop() +" bottom:" + scrollLayout.getBottom());
		Log.d(logTag,"lst_views: w:" + scrollLayout.getMeasuredWidth() +" h:" + scrollLayout.getMeasuredHeight());
		
		scrollLayout.measure(View.MeasureSpec.EXACTLY,View.MeasureSpec.EXACTLY);
		
		Log.d(logTag,"lst_views: w:" + scrollLayout.getMeasuredWidth() +" h:" + scrollLayout.getMeasuredHeight());

		Log.d(logTag,"item-w:" + Configure.itemWidth + "  h:" + Configure.itemHeight);
		Log.d(logTag,"screen-w:" + Configure.screenWidth + "  h:" + Configure.screenHeight);
		
		// A non-null gridView means pages were built earlier, so the old page views are cleared on
		// re-initialisation.
		if(gridView !=null ){
			scrollLayout.removeAllViews();
		}
		
		redTips = findViewById(R.id.red_tips);
		redTips.setOnClickListener(new PindaoOpenTjListener(this) );
	}
	
	/**
	 * Sends the current udid as uid; udid is only assigned in onResume, and PindaoListLoadListener
	 * receives the reply.
	 */
	final void loadNewsUrl(){
		HttpRequester requester = new HttpRequester(this);
			 
		requester.setCallback( new PindaoListLoadListener(this) 	);
			 
		requester.request( R.string.pindao_news_url, new Object[] {"uid",udid} );
	}

	/**
	 * Page count reserves one cell after the channels: with n channels it is ceil((n+1)/6). For
	 * n=7 that gives 2 pages: page 0 holds items 0 to 5; page 1 holds item 6, a blank PindaoItem
	 * and four copies of the shared dummy item.
	 */
	public void rebuildPages(){
		
		if(pindaoList == null ){
			pindaoList = new ArrayList();
		}
		
		Configure.pageCount =  (int)Math.ceil( (pindaoList.size()+1)/6f );
		
		pageArea.setPageCount(Configure.pageCount,Configure.currentPage);
		
		pages = pages == null ? new ArrayList() : pages;
		
			if( pages.size() < Configure.pageCount ){
				for(int i=pages.size();i<Configure.pageCount;++i){
					pages.add(i,new ArrayList());
				}
			} 
		
		PindaoItem dummyItem = new PindaoItem("none");
		
		for(int i=0;i<pindaoList.size();++i){	
			// Each page list is cleared only when its first slot is written, so stale entries from
			// a previous build are dropped page by page.
			if( i%6 == 0 ){
				((ArrayList)pages.get(i/6)).clear();
			}
			((ArrayList)pages.get(i/6)).add(pindaoList.get(i)  );
		}
		
		// This branch runs for every n, since pageCount*6 is at least n+1. Index rest/6 is always
		// the last page.
		if(	pindaoList.size() < Configure.pageCount*6 ){
			int rest = pindaoList.size();
			
			// When n is a multiple of 6 (including 0), the loop never touched the last page, so it
			// is cleared here before the blank cell is added.
			if( rest % 6 == 0 ){
				((ArrayList)pages.get(rest/6)).clear();
			}
			
			((ArrayList)pages.get(rest/6)).add(new PindaoItem() ); 
			
			for(int i=rest+1;i<Configure.pageCount*6;++i){ 
				((ArrayList)pages.get(rest/6)).add(dummyItem ); 
			}
		}
		
		// Surplus lists from a longer earlier build stay in pages but are emptied.
		for(int i=Configure.pageCount;i<pages.size();++i){
			if( pages.get(i) != null ){
				((ArrayList)pages.get(i)).clear();
			}
		}
	}
	
	@Override
	public void onBackPressed(){
		// Back first closes an open menu, then offers to save while editing, and only then applies
		// the exit rules of handleBackPress.
		if( popupMenu != null && popupMenu.isShowing() ){
			popupMenu.dismiss();
			Configure.hidePopMenu = false;
		}
		else
		if( Configure.isEditing ){
			new AlertDialog.Builder(this).setMessage("是否保存您的更改？").setPositiveButton("保存", new PindaoEditCancelListener(this)).setNegativeButton("取消", new PindaoEditConfirmListener(this)).create().show();
		}
		else
		if(this.handleBackPress()){
			super.onBackPressed();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.pindao_main);
        
        titleLayout = (TitleLayout)findViewById(R.id.title_area); 
        titleLayout.setTitleText("  " + getString(R.string.app_name) + "，" + getString(R.string.app_pdesc) );
        titleLayout.setInfoProvider(this);

        titleLayout.setButtonVisibility(false, false, true);
        titleLayout.setRefreshBackground(R.drawable.pindao_more_bg_selector);
		titleLayout.setRefreshClickListener( new PindaoEditToggleListener(this)  );
		
		refreshAction = getResources().getString(R.string.pindao_list_need_refresh);
		
        IntentFilter filter = new IntentFilter(refreshAction);
        
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(refreshReceiver, filter);
        
		// Posting defers the initializer until after onCreate returns on the main thread.
		new Handler().post( new PindaoActivityInitializer(this));
	}
	
	@Override
	public void onDestroy(){
		unregisterReceiver(refreshReceiver);
        super.onDestroy();
 	}
	
	@Override
	public void onPause() {
		// Dismissing here keeps the popup from outliving the paused window and clears the shared
		// flag.
		if( popupMenu != null ){
			Configure.hidePopMenu = false;
			popupMenu.dismiss();
		}
		
        super.onPause();
     }
	
	@Override
	public void onResume() {
        super.onResume();
        
        String lp = dbHelper.getSystemInfoValue("login_phone");
        udid = dbHelper.getSystemInfoValue("ibg_udid");
        
        Log.d(logTag,"udid:"+lp+" ibg_udid:"+udid);
        
        // Counts as logged in only when the stored login phone exists and equals the stored udid.
        boolean isLogin = (lp != null && lp.equals(udid)) ? true:false;
        
        // Later showTips calls overwrite earlier text, so the editing tip wins over the network
        // tip, which wins over the login tip.
        if( !isLogin ){
        	showTips("您尚未登录，登录后体验所有功能");
        }
        else{
        	hideTips();
        }
        
        if(-1 == NetworkUtils.getNetworkType(this)  ){
        	showTips("无法联网，请设置网络连接");
        }
        
        if( Configure.isEditing ){
        	showTips(getString(R.string.lbbs_edit_pindao_list) );
        }
        
        resumeCount++;
        
        if( pindaoListStore != null ) {
        	Log.d(logTag,"onResume  pindaoList-isModifyed:"+pindaoListStore.hasLocalCache() );
        	// Reloading happens only after the first resume and only when a local cache exists.
        	// The pages are then rebuilt and laid out before the list is synced and refetched.
        	if( resumeCount > 1 && pindaoListStore.hasLocalCache() ){
        		pindaoList = pindaoListStore.loadPindaoList();
        		Log.d(logTag,"onResume list-size:"+pindaoList.size());
        		rebuildPages();
        		dragStateListener.updateLayout(true,true,true);
        		pindaoListStore.syncToNetwork();
        		loadNewsUrl();
        	}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Any touch that reaches the activity closes an open menu first.
		if( popupMenu != null && popupMenu.isShowing() ){
			Configure.hidePopMenu = false;
			popupMenu.dismiss();
		}
		return super.onTouchEvent(ev);
	}
	
	/**
	 * Flattens the pages in order, keeping only cells whose title is non-null and not "none". This
	 * drops the padding items and untitled cells, after which rebuildPages lays the result out
	 * again.
	 */
	public void collectItems(){
		pindaoList = new ArrayList();
		for(int i=0;i<pages.size();++i){
			for(int j=0;j<((ArrayList)pages.get(i)).size();++j){
				ArrayList p = (ArrayList)pages.get(i);
				// 跳过占位项
				if( p != null && p.get(j) != null ){
					if(	((PindaoItem)p.get(j)).title == null || !((PindaoItem)p.get(j)).title.equals("none")  ){
						if( ((PindaoItem)p.get(j)).title != null ){
							pindaoList.add( p.get(j) );
						}
					}
				}
			}
		}
		
		System.out.println(pindaoList.size());
		
		rebuildPages();
	}
	
	/**
	 * 刷新数据
	 */
	public void refreshViews() {
		// 去掉所有的view
		Log.d(logTag,"into removeViews !");
		// Rebuilds one grid per page from the current pages lists, so rebuildPages should run
		// first.
		scrollLayout.clearAnimation();
		scrollLayout.removeAllViews();
		gridViews = new ArrayList();
		// 遍历所有页面
		for (int i = 0; i < Configure.pageCount; i++) {
			scrollLayout.addView(createPageView(i));
		}
		
		Log.d(logTag,"lists.size()="+pages.size());
		Log.d(logTag,"cur-page="+Configure.currentPage);
		
		Log.d(logTag,"out of  removeViews !");
	}
	
	/**
	 * 补齐缺少的页面
	 */
	public void addMissingPages() {
		
		// Each createPageView call appends to gridViews, so the loop ends. For example, with 3
		// pages and 2 grids it builds only page index 2.
		while( Configure.pageCount > gridViews.size() ){
			scrollLayout.addView(createPageView(gridViews.size()));
		}
	}
}
