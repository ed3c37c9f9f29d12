/*
 * Shows one user's feed as a pull-to-refresh list, ten items per page. initViews reads the uid,
 * name and tx_id extras, wires the list, footer and title listeners, resets the adapter, and
 * leaves the first load to a runnable posted 50 ms later. requestFeeds works out a location the
 * same way as the post-visitors screen and requests the page at offset pageIndex * pageLength.
 * onScroll asks for more at the bottom of the list. onItemClick turns an item's cs string into an
 * intent through ParserRegistry. preloadVisibleImages sets each item's readed flag: false within
 * three rows of the visible window, true elsewhere.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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

import selnotia.global.SelnotiaApplication;
import selnotia.http.HttpRequester;
import selnotia.http.RequestCallback;
import selnotia.image.CutImgCache;
import selnotia.image.UserAvatarCache;
import selnotia.richtext.BaseCsParser;
import selnotia.richtext.ImgLinkUtil;
import selnotia.richtext.ParserRegistry;
import selnotia.sns.FeedItem;
import selnotia.util.ScreenUtil;
import selnotia.util.TextUtils;
import selnotia.widget.LoadingStatusLayout;
import selnotia.widget.PortalStringProvider;
import selnotia.widget.TitleLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LbbsUserFeedsActivity extends LbbsBaseActivity 
    implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PortalStringProvider
{
    public static String logTag="LbbsUserFeedsActivity-TAG";
    
    /**
     * Raw list whose entries are cast to FeedItem wherever they are read.
     */
    List feeds;			    //数据
    PullToRefreshListView listView;     //listview控件

    UserNetFriendAdapter adapter = null;//列表数据适配器

    //listview scroll status
    int loadedCount = 0;
    int scrollX = 0;
    int scrollY = 0;
    String uid = null;//用户对象stid
    String userName = null;

    Drawable placeholderImage = null;//默认图片
    View emptyView = null;
    View[] stateViews = new View[3];
    LoadingStatusLayout loadingStatus = null;//loading的背景加文字逻辑
    View loadingView = null;
    TextView loadText = null;
    View resultView = null;
    TextView retInfo = null;
    View refreshButton = null;
    View extraView = null;

    /**
     * Static, so the cached-location toast appears at most once per process.
     */
    static boolean gpsToastShown = false;
    double gpsLng = 0;
    double gpsLat = 0;
    String locAddr = null;
    String txId = null;
    /**
     * A value of -2 makes requestFeeds stop, closing any pull-to-refresh animation instead of
     * sending a request.
     */
    int pageIndex = 0;//分段加载标志
    /**
     * The offset is pageIndex * pageLength, so page 3 asks for begin=30.
     */
    int pageLength = 10;//每次默认加载10个
    /**
     * Updated on every onScroll callback with the list's first visible position.
     */
    int firstVisibleItem = 0;//目前第一个可视化最新

    UserAvatarCache netHelper = null;
    CutImgCache imageCache = null;
    CutImgCache avatarCache = null;
    HttpRequester requestor = null;

    boolean refreshing = false;

    final Handler handler = new Handler();

    TitleLayout titleLayout = null;

    boolean hasMore = false;
    JSONObject response = null;

    RequestCallback requestCallback = new FeedsLoadCallback2(this);
    /**
     * Set to true before the idle-scroll runnable is posted, and set back here only when posting
     * fails, so no second runnable is queued while this flag stays true.
     */
    boolean textImgsShown = false;
    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // initViews reads its extras through getIntent, so the new intent must be stored first.
        setIntent(newIntent);
        initViews();
    }

    /**
     * Positions at or past the end of feeds are ignored instead of throwing.
     */
    private void setItemRead(int pos, boolean r){
        if(feeds != null && feeds.size() > pos)
            ((FeedItem)feeds.get(pos)).readed = r;
    }//setItemRead

    /**
      * 初始化标题栏、列表和加载状态，然后开始加载数据
      */
    private void initViews(){
        Intent intent = getIntent();	//获取启动该Activity的intent
        uid = intent.getStringExtra("uid");//用户的Id
        userName = intent.getStringExtra("name");//用户姓名
        txId = intent.getStringExtra("tx_id");//头像对象
        
        listView = (PullToRefreshListView)findViewById(selnotia.huashuo.R.id.list);//简单的列表
        listView.setOnRefreshListener(new FeedsRefreshListener2(this));	//注册刷新，即监听加载

        //footer view
        if(loadingStatus == null){
            loadingStatus = new LoadingStatusLayout(this);
            listView.addFooterView(loadingStatus);
        }
        listView.setOnScrollListener(this);
        loadingStatus.setRefreshListener(new FeedsReloadClickListener2(this));

        loadingView = findViewById(selnotia.huashuo.R.id.loading);
        loadText = (TextView)findViewById(selnotia.huashuo.R.id.loadText);
        resultView = findViewById(selnotia.huashuo.R.id.load_result);
        retInfo = (TextView)findViewById(selnotia.huashuo.R.id.ret_info);
        refreshButton = findViewById(selnotia.huashuo.R.id.refresh);
        refreshButton.setOnClickListener(new FeedsMoreClickListener2(this));

        titleLayout = (TitleLayout) findViewById(selnotia.huashuo.R.id.title_area);
        // A missing name still gives a title, just the suffix alone.
        titleLayout.setTitleText((userName==null?"":userName) + "的动态");
        titleLayout.setRefreshClickListener(new FeedsRetryClickListener2(this));
        titleLayout.setButtonVisibility(true, true, true);
        titleLayout.setStringProvider(this);

        resetAdapter();

        // The first load is left to a runnable 50 ms later rather than started here.
        handler.postDelayed(new FeedsRefreshRunnable(this), 50);
    }// initViews

    /**
     * Always installs a new empty list and UserNetFriendAdapter, and re-registers this activity as
     * the item-click handler. The old list is cleared only when an adapter existed.
     */
    private void resetAdapter(){
        if(feeds != null && adapter != null){
            feeds.clear();
        }
        feeds = new ArrayList();
        adapter = new UserNetFriendAdapter(this, feeds);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Empties the list, resets to page 0, and requests the first page.
     */
    final void reloadFeeds(){
        Log.d(logTag, "into getNetData");

        if(feeds != null && adapter != null){
            feeds.clear();
        }
        resetAdapter();

        feeds = null;
        adapter = null;
        pageIndex = 0;
        requestFeeds();
    }// reloadFeeds

    final void requestFeeds(){

        // The divider height is 1.6 dp converted to pixels. Saving and restoring the list state
        // around the change keeps the scroll position.
        Parcelable listViewState = listView.onSaveInstanceState();
        int dividerHeight = ScreenUtil.dipToPx(this, 1.6);
        listView.setDividerHeight(dividerHeight);
        listView.onRestoreInstanceState(listViewState);

        if(pageIndex == -2){
            // Ends the pull-to-refresh animation only if a pull started this load.
            if(refreshing) listView.onRefreshComplete();
            refreshing = false;
            loadingStatus.hideAll();//隐藏加载文字
        }else{
            SelnotiaApplication app = (SelnotiaApplication)this.getApplication();

            try{
                gpsLng = (Double)app.getAttribute("gps_lng");
            }catch(Exception e){
                Log.d(logTag, ""+e.getLocalizedMessage());
            }

            try{
                gpsLat = (Double)app.getAttribute("gps_lat");
            }catch(Exception e){
                Log.d(logTag, ""+e.getLocalizedMessage());
            }

            try{
                locAddr= (String)app.getAttribute("loc_addr");
            }catch(Exception e){
                Log.d(logTag, ""+e.getLocalizedMessage());
            }

            if( (Math.abs(gpsLng)+Math.abs(gpsLat)) < 0.1) {
                Log.d(logTag, "from the selnotiaDb  get last gps_info!");

                String _gpsLng = selnotiaDb.getSystemInfoValue("gps_lng");
                String _gpsLat = selnotiaDb.getSystemInfoValue("gps_lat");

                double tmpLng = (TextUtils.isDecimal(_gpsLng)
                        ? Double.parseDouble(_gpsLng) : 0);
                double tmpLat = (TextUtils.isDecimal(_gpsLat)
                        ? Double.parseDouble(_gpsLat) : 0);
                locAddr = selnotiaDb.getSystemInfoValue("loc_addr");

                if(_gpsLng != null && _gpsLat != null
                        && TextUtils.isDecimal(_gpsLng) && TextUtils.isDecimal(_gpsLat)){
                    gpsLng = Double.parseDouble(_gpsLng);
                    gpsLat = Double.parseDouble(_gpsLat);

                    if(locAddr == null || locAddr.equals("null")
                            || locAddr.length() < 3)
                        locAddr = "未知地点";

                    String result = locAddr+"("
                        +TextUtils.roundTo(tmpLng, 2)+","+TextUtils.roundTo(tmpLat, 2)+")";
                    if(!gpsToastShown)
                        Toast.makeText(this, "GPS定位较慢，使用上次的定位数据："+result, Toast.LENGTH_LONG).show();
                    gpsToastShown = true;
                }
            }

            String result = ((locAddr == null || locAddr.equals("null")
                    || locAddr.length() < 3) ? "未知地点" : locAddr)+"("
                +TextUtils.roundTo(gpsLng, 3)+","+TextUtils.roundTo(gpsLat, 3)+")";

            // The requester is built in onCreate without a callback, so it is attached here before
            // every request.
            requestor.setCallback(requestCallback);
            requestor.request(selnotia.huashuo.R.string.userfeeds_src_url, //http请求
                    "uid", uid, 
                    "begin", pageIndex * pageLength,
                    "plen", pageLength,
                    "gps_lng", gpsLng,
                    "gps_lat", gpsLat,
                    "addr", locAddr
                );
        }

    }// requestFeeds

    /**
     * Runs CacheSaveRunnable once, 1 s after each call.
     */
    final void scheduleHistorySave(){
        handler.postDelayed(new CacheSaveRunnable(this), 1000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(selnotia.huashuo.R.layout.lbbs_main_feed_list);

        placeholderImage = getResources().getDrawable(selnotia.huashuo.R.drawable.nm);//加载默认图片
        imageCache = new CutImgCache(this, 200, 200);

        requestor = new HttpRequester(this);

        netHelper = new UserAvatarCache(this);
        imageCache.defaultBitmap = imageCache.loadResource(
                selnotia.huashuo.R.drawable.home_commercial_top_bg);

        initViews();
    }// onCreate

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id){
        // List positions count the pull-to-refresh header rows. With one header, position 1 maps
        // to feeds index 0. The footer maps to feeds.size() and is rejected below.
        int pos = position - listView.getHeaderViewsCount();
        Log.d(logTag, "list-pos:::"+pos+" list-size:"+(feeds != null?feeds.size():0) );
        if(feeds != null && pos < feeds.size() && pos >= 0){
            FeedItem item = (FeedItem)feeds.get(pos);
            if(item != null){
                // The parser registry is set up lazily on the first click.
                if(ParserRegistry.parserManager == null)
                    ParserRegistry.initialize(this);
                // Line breaks become the two characters \n before parsing, and a null cs becomes
                // "". The rewritten value is stored back on the item.
                item.cs = (item.cs != null ? item.cs.replace("\n", "\\n") : "");
                BaseCsParser parser = ParserRegistry.parserManager.parseFirst(
                        retInfo, item.cs);
                // A string that no parser matches gives one toast. A parser that yields no intent
                // gives a different toast.
                if(parser == null)
                    Toast.makeText(this, "未知的传送门", Toast.LENGTH_SHORT).show();
                else{
                    Intent intent = parser.createIntent();
                    if(intent != null) this.startActivity(intent);
                    else{
                        Toast.makeText(this, "无法打开传送门", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }// onItemClick

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem ,int visibleItemCount,int totalItemCount) {
        // True when the last row, footer included, is visible in a non-empty list. More is
        // requested only while at least one full page is held and no page is in flight, so a
        // first page shorter than pageLength never triggers another request.
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount!=0) {
            if( this.feeds != null && this.feeds.size() >= pageLength && !requestor.isRunning()){
                requestFeeds();
            }
        }

        // Stored after the load check, so it always holds the latest first visible position.
        this.firstVisibleItem = firstVisibleItem;

    }// onScroll

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the idle state is handled; scrolling and flinging are ignored.
        switch(scrollState){
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: //0 已经停止滚动
                    // Records the list's offsets each time scrolling stops.
                    scrollX = listView.getScrollX();
                    scrollY = listView.getScrollY();
                    Log.d(logTag, "delayShowOrHideTextImgs-bShowTextImg:"+textImgsShown);
                    if(!textImgsShown){
                        textImgsShown = true;
                        if(!(new Handler().postDelayed(new FeedsStopRefreshRunnable(this), 50)))
                            textImgsShown = false;
                    }
                break;
        }
    }

    /**
     * The window is the visible positions widened by 3 rows on each side and clamped to the list.
     * For example, with 20 feeds and positions 5 to 9 visible, indexes 2 to 12 get readed=false,
     * while 0 to 1 and 13 to 19 get true. An empty or null list returns before anything changes.
     */
    final void preloadVisibleImages(){
        int firstVisiblePos = listView.getFirstVisiblePosition() - 3;
        int lastVisiblePos  = listView.getLastVisiblePosition() + 3;
        if(feeds == null || feeds.size() == 0) return;
        int last = feeds.size();
        
        if(firstVisiblePos < 0) firstVisiblePos = 0;
        if(lastVisiblePos >= last) lastVisiblePos = last -1;

        if(lastVisiblePos < 0) lastVisiblePos = 0;

        for(int i = 0; i < firstVisiblePos && i < last; i++)
            setItemRead(i, true);
        for(int i = firstVisiblePos; i <= lastVisiblePos && i < last; i++)
            setItemRead(i, false);
        for(int i = lastVisiblePos + 1; i < last; i++)
            setItemRead(i, true);

        // Redraws the rows so the adapter sees the new flags.
        if(adapter != null) adapter.notifyDataSetChanged();

    }// preloadVisibleImages

    /**
     * Builds the shared link from the avatar id, user name and uid taken from the launching
     * intent.
     */
    @Override
    public final String getPortalString(){
        return ImgLinkUtil.buildImgLink(txId, userName, uid);
    }

}//LbbsUserFeedsActivity
