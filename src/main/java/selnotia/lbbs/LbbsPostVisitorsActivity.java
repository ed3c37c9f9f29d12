/*
 * Shows who recently viewed a post, grouped by day. onCreate builds the image caches and an
 * HttpRequester bound to requestCallback, then calls initViews. initViews reads the post id and
 * subject from the launching intent, rebuilds the footer, title bar and an empty adapter, and
 * calls reloadData. reloadData resets to page 0 and calls requestVisitors, which works out a
 * location and sends it with the post id and page offset. groupByDate splits allVisitors into
 * "today", "yesterday" and "earlier" sections and drops any that are empty. onNewIntent re-runs
 * initViews, so a reused instance reloads for the new post.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.global.SelnotiaApplication;
import selnotia.http.HttpRequester;
import selnotia.http.RequestCallback;
import selnotia.image.CutImgCache;
import selnotia.image.UserAvatarCache;
import selnotia.pindao.PindaoMember;
import selnotia.richtext.PostParser;
import selnotia.richtext.ShareInfo;
import selnotia.util.DateUtil;
import selnotia.util.ScreenUtil;
import selnotia.util.TextUtils;
import selnotia.widget.LoadingStatusLayout;
import selnotia.widget.PortalInfoProvider;
import selnotia.widget.TitleLayout;

import java.util.ArrayList;

import org.json.JSONObject;

public class LbbsPostVisitorsActivity extends LbbsBaseActivity 
    implements PortalInfoProvider 
{
    public static String logTag="LbbsPostVisitorsActivity-TAG";
    
    /**
     * Raw list whose entries are cast to PindaoMember by filterVisitorsByTime; sections holds the
     * SectionItem groups built from it.
     */
    ArrayList allVisitors;
    ArrayList sections;
    ListView listView;

    SectionGridAdapter adapter = null;

    //listview scroll status
    int loadedCount = 0;
    int scrollX = 0;
    int scrollY = 0;
    String postId = null;//文章stid
    String subject = null;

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
     * Static, so the cached-location toast appears at most once per process, not once per activity
     * instance.
     */
    static boolean gpsToastShown = false;
    double gpsLng = 0;
    double gpsLat = 0;
    String locAddr = null;
    String txId = null;
    /**
     * A value of -2 makes requestVisitors skip the request and only hide the footer; any other
     * value selects the page to fetch.
     */
    int pageIndex = 0;//分段加载标志
    /**
     * The request offset is pageIndex * pageLength, so page 2 asks for begin=200.
     */
    int pageLength = 100;//每次默认加载100个
    int lastCount = 0;

    UserAvatarCache netHelper = null;
    CutImgCache imageCache = null;
    CutImgCache avatarCache = null;
    HttpRequester requestor = null;

    boolean refreshing = false;

    ScreenUtil uiHelper = null;
    final Handler handler = new Handler();

    TitleLayout titleLayout = null;

    boolean hasMore = false;
    JSONObject response = null;

    RequestCallback requestCallback = new VisitorsLoadCallback(this);
    boolean finished = false;
    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // Replacing the stored intent matters because initViews reads its extras through
        // getIntent; without this it would reload the old post.
        setIntent(newIntent);
        initViews();
    }

    /**
     * Keeps members whose joinTime (seconds, compared with bounds built in groupByDate) lies in
     * the half-open range (beginTime, endTime]. A null src gives an empty list. A member whose
     * joinTime equals a bucket's begin is left out of that bucket but falls into the next one,
     * where that value is the inclusive end.
     */
    private static ArrayList filterVisitorsByTime(ArrayList src, long endTime, long beginTime)
    {
        ArrayList result = new ArrayList();
        for(int i = 0; (src != null && i < src.size()); i++){
            PindaoMember member = (PindaoMember)src.get(i);
            if(member.joinTime > beginTime && member.joinTime <= endTime)
                result.add(member);
        }
        return result;
    }
    /**
      * 初始化标题栏、列表和加载状态，然后开始加载数据
      */
    private void initViews(){
        Intent intent = getIntent();
        postId = intent.getStringExtra("post_id");
        subject = intent.getStringExtra("subject");

        listView = (ListView)findViewById(selnotia.huashuo.R.id.list);//简单的列表
        //footer view
        if(loadingStatus != null)
            listView.removeFooterView(loadingStatus);
        loadingStatus = new LoadingStatusLayout(this);
        listView.addFooterView(loadingStatus);
        loadingStatus.setRefreshListener(new VisitorsReloadClickListener2(this));
        loadingStatus.setReadMoreListener(new VisitorsRetryClickListener2(this));

        loadingView = findViewById(selnotia.huashuo.R.id.loading);
        loadText = (TextView)findViewById(selnotia.huashuo.R.id.loadText);
        resultView = findViewById(selnotia.huashuo.R.id.load_result);
        retInfo = (TextView)findViewById(selnotia.huashuo.R.id.ret_info);
        refreshButton = findViewById(selnotia.huashuo.R.id.refresh);
        refreshButton.setOnClickListener(new VisitorsMoreClickListener(this));

        titleLayout = (TitleLayout) findViewById(selnotia.huashuo.R.id.title_area);
        titleLayout.setTitleText("话题的最近浏览");
        titleLayout.setRefreshClickListener(new VisitorsLoadClickListener(this));
        titleLayout.setButtonVisibility(true, true, true);
        titleLayout.setInfoProvider(this);

        // This needs listView assigned above, because resetAdapter attaches the new adapter to it.
        resetAdapter();
    
        reloadData();//布局在显示和更新的时候都是一样，都要到服务器上加载
    }// initViews

    /**
     * Always replaces both lists with new empty ones and attaches a fresh SectionGridAdapter built
     * over sections. The old visitor list is cleared only when an adapter also existed.
     */
    private void resetAdapter(){
        if(allVisitors != null && adapter != null){
            allVisitors.clear();
        }

        allVisitors = new ArrayList();//新的访问者信息
        sections = new ArrayList();
        adapter = new SectionGridAdapter(this, sections, uiHelper);

        listView.setAdapter(adapter);
    }

    @Override
    public final ShareInfo  getPortalInfo(){
        return PostParser.buildInfo(postId, subject);
    }// getPortalInfo

    /**
     * pageIndex goes back to 0 so the next request starts at offset 0, after resetAdapter has
     * emptied the list on screen.
     */
    final void reloadData(){
        Log.d(logTag, "into getNetData");

        if(allVisitors != null && adapter != null){
            allVisitors.clear();
        }
        resetAdapter();

        allVisitors = null;
        adapter = null;
        pageIndex = 0;
        requestVisitors();
    }// reloadData

    final void requestVisitors(){

        // Saving and restoring the list state around the divider change keeps the user's scroll
        // position.
        Parcelable listViewState = listView.onSaveInstanceState();
        int dividerHeight = 0;
        listView.setDividerHeight(dividerHeight);
        listView.onRestoreInstanceState(listViewState);

        if(pageIndex == -2){
            refreshing = false;
            loadingStatus.hideAll();//隐藏加载文字
        }else{
            SelnotiaApplication app = (SelnotiaApplication)this.getApplication();

            try {
                // A missing attribute unboxes null and throws. The exception is caught, so the
                // field keeps its earlier value, which starts at 0. The same holds for latitude
                // and address below.
                gpsLng = (Double)app.getAttribute("gps_lng");//Gps定位
            } catch(Exception e) {
                Log.d(logTag, ""+e.getLocalizedMessage());
            }

            try {
                gpsLat = (Double)app.getAttribute("gps_lat");
            } catch(Exception e) {
                Log.d(logTag, ""+e.getLocalizedMessage());
            }

            try {
                locAddr = (String)app.getAttribute("loc_addr");//地理位置
            } catch(Exception e) {
                Log.d(logTag, ""+e.getLocalizedMessage());
            }

            // A sum of absolute coordinates under 0.1 counts as "no fix". For example, (0.05,
            // 0.03) sums to 0.08, so the values stored in the local database are used instead.
            if( (Math.abs(gpsLng)+Math.abs(gpsLat)) < 0.1) {
                Log.d(logTag, "from the selnotiaDb  get last gps_info!");

                String _gpsLng = selnotiaDb.getSystemInfoValue("gps_lng");//从本地数据库中找gps信息
                String _gpsLat = selnotiaDb.getSystemInfoValue("gps_lat");

                // These copies serve only the toast text, rounded to 2 places.
                double tmpLng = (TextUtils.isDecimal(_gpsLng)
                        ? Double.parseDouble(_gpsLng) : 0);

                double tmpLat = (TextUtils.isDecimal(_gpsLat)
                        ? Double.parseDouble(_gpsLat) : 0);

                locAddr = selnotiaDb.getSystemInfoValue("loc_addr");

                // The stored coordinates replace the current ones only when both parse as
                // decimals. locAddr has already been replaced by the stored address either way.
                if(_gpsLng != null && _gpsLat != null
                        && TextUtils.isDecimal(_gpsLng) && TextUtils.isDecimal(_gpsLat)){
                    gpsLng = Double.parseDouble(_gpsLng);
                    gpsLat = Double.parseDouble(_gpsLat);

                    // A null address, the literal text "null", or one shorter than 3 characters
                    // becomes the placeholder 未知地点.
                    if(locAddr == null || locAddr.equals("null")
                            || locAddr.length() < 3)
                        locAddr = "未知地点";

                    String result = locAddr+"("
                        +TextUtils.roundTo(tmpLng, 2)
                        +"," 
                        +TextUtils.roundTo(tmpLat, 2)
                        +")";

                    if(!gpsToastShown)
                        Toast.makeText(this, "GPS定位较慢，使用上次的定位数据："+result, Toast.LENGTH_LONG).show();
                    gpsToastShown = true;
                }
            }

            String result = ((locAddr == null || locAddr.equals("null")
                    || locAddr.length() < 3) ? "未知地点" : locAddr)+"("
                +TextUtils.roundTo(gpsLng, 3)
                +","
                +TextUtils.roundTo(gpsLat, 3)
                +")";

            // The raw locAddr is sent, not the formatted string. begin is the row offset and plen
            // the page size.
            requestor.request(selnotia.huashuo.R.string.post_visitors_url, //http请求
                "post_id", postId, 
                "begin", pageIndex * pageLength,
                "plen", pageLength,
                "gps_lng", gpsLng,
                "gps_lat", gpsLat,
                "addr", locAddr
                );
        }

    }// requestVisitors

    /**
     * Works in epoch seconds. Bucket starts run from newest to oldest, and each bucket's start
     * becomes the next one's end, so the ranges touch without overlap. The last start,
     * Integer.MIN_VALUE, catches everything older. A visit from three days ago fails "today" and
     * "yesterday" and lands in 昨天之前. A joinTime later than now falls into no bucket.
     */
    public final void groupByDate(){
        long endTime = System.currentTimeMillis()/1000;
        long[] beginTimes = new long[3];
        String[] titles = new String[3];
        beginTimes[0] = DateUtil.getTodayStart().getTimeInMillis()/1000;
        beginTimes[1] = DateUtil.getYesterdayStart().getTimeInMillis()/1000;
        beginTimes[2] = Integer.MIN_VALUE;
        titles[0] = "今天";
        titles[1] = "昨天";
        titles[2] = "昨天之前";

        sections = new ArrayList();

        for(int i = 0; i < beginTimes.length; i++){
            long beginTime = beginTimes[i];
            SectionItem di = new SectionItem();
            di.title = titles[i];
            di.id = beginTime;
            di.list = filterVisitorsByTime(allVisitors, endTime, beginTime);
            sections.add(di);
            Log.d(logTag, "dtlist-tips:"+di.title+" data-size:"
                    +(di.list != null? di.list.size():0));
            endTime = beginTime;
        }

        // Walking backwards means removing an empty section does not shift the sections still to
        // be checked.
        for(int i = sections.size() - 1; i >= 0; i--){
            SectionItem di = (SectionItem)sections.get(i);
            if(di.list == null || di.list.size() == 0){
                sections.remove(di);
            }
        }
    }//groupByDate

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(selnotia.huashuo.R.layout.lbbs_main_mem_list_grid);//引用到layout中去

        placeholderImage = getResources().getDrawable(selnotia.huashuo.R.drawable.nm);//加载默认图片
        imageCache = new CutImgCache(this, 200, 200);

        // The requester and its callback must exist before initViews, because initViews starts the
        // first request straight away.
        requestor = new HttpRequester(this);
        requestor.setCallback(requestCallback);
        uiHelper = new ScreenUtil(this);
        ScreenUtil.getScreenWidth(this);

        netHelper = new UserAvatarCache(this);
        imageCache.defaultBitmap = imageCache.loadResource(
                selnotia.huashuo.R.drawable.home_commercial_top_bg);

        initViews();
    }// onCreate

}//LbbsPostVisitorsActivity
