/*
 * Shows the visitors of one user's home page as a sectioned Android list, loaded from a server in
 * pages of 100 with the device location attached to each request. onCreate builds the image caches
 * and the HTTP requester with its callback. It then calls initViews, which reads the intent
 * extras, wires the views and listeners, resets the adapter and posts VisitorsRefreshRunnable2 on
 * the shared handler. requestVisitors gathers coordinates and an address, falling back to stored
 * values when live ones look unset, and sends the page request. groupVisitorsByDay splits the
 * loaded visitors into today, yesterday and earlier sections by joinTime. onNewIntent cancels
 * pending handler work and runs the setup again for the new user.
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
import selnotia.image.CutImgCache;
import selnotia.image.UserAvatarCache;
import selnotia.http.HttpRequester;
import selnotia.http.RequestCallback;
import selnotia.pindao.PindaoMember;
import selnotia.richtext.ImgLinkUtil;
import selnotia.util.DateUtil;
import selnotia.util.ScreenUtil;
import selnotia.util.TextUtils;
import selnotia.widget.LoadingStatusLayout;
import selnotia.widget.PortalStringProvider;
import selnotia.widget.TitleLayout;

import java.util.ArrayList;

import org.json.JSONObject;

public class LbbsUserHomeVisitorsActivity extends LbbsBaseActivity implements PortalStringProvider
{
    public static String logTag = "LbbsUserHomeVisitorsActivity-TAG";
    ArrayList visitors;
    ArrayList visitorGroups;
    ListView listView;
    SectionGridAdapter adapter = null;
    int pendingCount = 0;
    int retryCount = 0;
    int selectedIndex = 0;
    String userId = null;
    String userName = null;
    String txId = null;
    Drawable placeholderDrawable = null;
    View emptyView = null;
    /**
     * Static, so once one instance has shown the stale-location toast, no instance in the same
     * process shows it again.
     */
    static boolean gpsToastShown = false;

    View[] tabViews = new View[3];
    LoadingStatusLayout loadingLayout = null;

    View loadingView = null;
    TextView loadText = null;
    View loadResultView = null;
    TextView retInfoView = null;

    View refreshView = null;
    View contentView = null;

    double gpsLng = 0.0;
    double gpsLat = 0.0;
    String address = null;
    String lastAddress = null;

    /**
     * Zero-based page number; requestVisitors treats -2 as a stop value and sends no request for
     * it.
     */
    int pageIndex = 0;
    int pageSize = 100;
    int totalCount = 0;
    UserAvatarCache mediaLoader = null;
    CutImgCache thumbLoader = null;
    CutImgCache avatarLoader = null;
    HttpRequester dataRequester = null;
    boolean isLoading = false;
    ScreenUtil locationHelper = null;
    /**
     * Holds the delayed setup and retry runnables; onNewIntent clears all of its callbacks before
     * setting up again.
     */
    final Handler handler = new Handler();
    TitleLayout titleLayout = null;

    boolean isFinished = false;
    JSONObject responseJson = null;

    /**
     * Keeps members whose joinTime lies in the half-open range (begin, end], so a time equal to
     * begin is excluded and one equal to end is kept. A null list gives an empty result rather
     * than null.
     */
    private static ArrayList filterByTimeRange(ArrayList visitors, long end, long begin){
        ArrayList res = new ArrayList();
        long t = 0;
        for(int i = 0 ; visitors != null && i < visitors.size() ; i++ ){
            PindaoMember pm = (PindaoMember)visitors.get(i);
            t = pm.joinTime;
            if( t > begin && t <= end )
                res.add(pm);
        }
        return res;
    }

    private void initViews(){
        Intent intent = getIntent();
        userId = intent.getStringExtra("uid");
        userName = intent.getStringExtra("name");
        txId = intent.getStringExtra("tx_id");

        listView = (ListView)findViewById(selnotia.huashuo.R.id.list);
        loadingLayout = new LoadingStatusLayout(this);
        // The footer is added on every initViews call, which is why onNewIntent removes it first.
        listView.addFooterView(loadingLayout);
        loadingLayout.setRefreshListener(new VisitorsTabClickListener(this));
        loadingLayout.setReadMoreListener(new VisitorsRetryClickListener3(this));

        loadingView = findViewById(selnotia.huashuo.R.id.loading);
        loadText = (TextView)findViewById(selnotia.huashuo.R.id.loadText);
        loadResultView = findViewById(selnotia.huashuo.R.id.load_result);
        retInfoView = (TextView)findViewById(selnotia.huashuo.R.id.ret_info);
        refreshView = findViewById(selnotia.huashuo.R.id.refresh);
        refreshView.setOnClickListener( new VisitorsButtonClickListener(this) );
        titleLayout = (TitleLayout)findViewById(selnotia.huashuo.R.id.title_area);
        // Builds the title from the user name followed by a fixed suffix; a missing name leaves
        // only the suffix.
        titleLayout.setTitleText(""+(userName==null?"":userName )+"的访客" );
        titleLayout.setRefreshClickListener(new VisitorsRefreshClickListener2(this));
        titleLayout.setButtonVisibility(true, true, true);
        titleLayout.setStringProvider(this);

        resetAdapter();

        // The 50 ms delay lets onCreate finish laying out the views before the posted runnable
        // runs.
        handler.postDelayed( new VisitorsRefreshRunnable2(this) , 50 );
    }

    /**
     * Creates fresh visitor and group lists and binds a new SectionGridAdapter over the new group
     * list. The old visitor list is cleared only when an adapter already existed.
     */
    private void resetAdapter()
    {
        if(visitors != null && adapter != null)
            visitors.clear();
        visitors = new ArrayList();

        visitorGroups = new ArrayList();
        adapter = new SectionGridAdapter(this, visitorGroups, locationHelper);
        listView.setAdapter(adapter);
    }

    /**
     * 网络请求TZ数据
     */
    final void refreshData()
    {
        Log.d(logTag, "into getNetData");
        if( visitors != null && adapter != null )
            visitors.clear();

        resetAdapter();

        visitors = null;
        adapter = null;
        pageIndex  = 0;

        requestVisitors();
    }

    /**
     * If pageIndex is -2, it only clears isLoading and hides the footer. Otherwise it resolves the
     * location and asks dataRequester for one page. The reply goes to requestCallback.
     */
    final void requestVisitors(){
        double loc_x = 0.0;
        // Saving and restoring the list state around setDividerHeight keeps the scroll position
        // from jumping when the divider changes.
        Parcelable state = listView.onSaveInstanceState(); 
        listView.setDividerHeight(0);
        listView.onRestoreInstanceState(state);

        if( pageIndex == -2 ){
            isLoading = false;
            loadingLayout.hideAll();
        }
        else{

            SelnotiaApplication app = ((SelnotiaApplication)getApplication());
            try{
                // A missing or non-Double attribute throws, which is caught and logged, so gpsLng
                // keeps its previous value.
                gpsLng = (Double)app.getAttribute("gps_lng");
            }catch(Exception e ){
                Log.d(logTag, ""+e.getLocalizedMessage() );
            }

            try{ gpsLat = (Double)app.getAttribute("gps_lat"); }catch(Exception e ){ Log.d( logTag, ""+ e.getLocalizedMessage() ); }

            try{
                address = (String)app.getAttribute("loc_addr");
             }catch(Exception e ){
                Log.d(logTag, ""+e.getLocalizedMessage() );
            }

            // Coordinates whose absolute values sum below 0.1 are treated as unset, so stored
            // values from selnotiaDb are used instead.
            if( Math.abs(gpsLng) +  Math.abs(gpsLat) < 0.1 ){//说明经纬度不可用
                Log.d(logTag, "from the selnotiaDb  get last gps_info!");
                String lng = selnotiaDb.getSystemInfoValue("gps_lng");
                String lt = selnotiaDb.getSystemInfoValue("gps_lat");
                double loc_y = TextUtils.isDecimal( lng )?Double.parseDouble( lng ):0.0;
                if( TextUtils.isDecimal( lt ) )
                    loc_x = Double.parseDouble( lt );
                // address is replaced by the stored value even when the stored coordinates are not
                // decimals and are not used.
                address = selnotiaDb.getSystemInfoValue("loc_addr"); //User's address
                // The coordinates are replaced only when both stored strings parse. The toast
                // shows them rounded to two places, longitude first.
                if( TextUtils.isDecimal( lng ) && TextUtils.isDecimal( lt ) ){
                    gpsLng = Double.parseDouble( lng );
                    gpsLat = Double.parseDouble( lt );
                    address = (address!=null&&!address.equals("null")&&address.length()>=3)?address:"未知地点";
                    String msg = address+"("+TextUtils.roundTo(loc_y,2)+","+TextUtils.roundTo(loc_x,2)+")";
                    if(!gpsToastShown)
                        Toast.makeText(this, "GPS定位较慢，使用上次的定位数据："+msg, Toast.LENGTH_LONG).show();
                    gpsToastShown = true;
                }
            }

            String addrInfo = ((address!=null&&!address.equals("null")&&address.length()>=3)?address:"未知地点")
                    + "("+TextUtils.roundTo( gpsLng, 3)+","+TextUtils.roundTo( gpsLat, 3)+")";

            // begin is an offset in items, not pages. For example, pageIndex 2 with pageSize 100
            // asks for items starting at 200, up to 100 of them.
            dataRequester.request( selnotia.huashuo.R.string.sns_user_home_visitors_url ,
                                new Object[]{
                                "uid", userId,
                                "begin", pageIndex * pageSize ,
                                "plen", pageSize ,
                                "gps_lng",gpsLng,
                                "gps_lat",gpsLat,
                                "addr",address
                                });
        }
    }

    /**
     * Schedules SaveVisitorRunnable on the shared handler, so onNewIntent also cancels a pending
     * retry.
     */
    final void retryLoad() {
        handler.postDelayed( new SaveVisitorRunnable(this), 1000); //延迟1秒执行
    }

    @Override
    public final String getPortalString(){
        return ImgLinkUtil.buildImgLink( txId, userName, userId);
    }

    /**
     * Section boundaries are in epoch seconds, matching joinTime. Each section covers (its start,
     * previous start], beginning from now. A visitor at exactly midnight today therefore falls
     * under yesterday, and one with joinTime after now falls in no section. The last section
     * starts at Integer.MIN_VALUE, so it catches every earlier time above that value.
     */
    final public void groupVisitorsByDay() {
        long now = System.currentTimeMillis()/1000;
        long[] dayStarts = new long[3];
        String[] labels = new String[3];
        dayStarts[0] = DateUtil.getTodayStart().getTimeInMillis()/1000;
        labels[0] = "今天";
        dayStarts[1] = DateUtil.getYesterdayStart().getTimeInMillis()/1000;
        labels[1] = "昨天";
        dayStarts[2] = Integer.MIN_VALUE;
        labels[2] = "昨天之前";

        long pre = now;
        visitorGroups = new ArrayList();
        for (int i=0; i<dayStarts.length; i++) {
            long cur = dayStarts[i];
            SectionItem item =  new SectionItem();
            item.title = labels[i];
            // The section id is its lower boundary in seconds.
            item.id = cur;
            item.list = filterByTimeRange( visitors, pre, cur);
            visitorGroups.add(item);
            Log.d(logTag, "dtlist-tips:"+ item.title+" data-size:"+(item.list==null?0:item.list.size()) );
            pre = cur;
        }

        //移除空白
        for (int i=visitorGroups.size()-1; i>=0;i--) {
            SectionItem item = (SectionItem)visitorGroups.get(i);
            if (item.list==null || item.list.size()==0) {
                visitorGroups.remove(item);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        setContentView(selnotia.huashuo.R.layout.lbbs_main_mem_list_grid);

        placeholderDrawable = getResources().getDrawable(selnotia.huashuo.R.drawable.nm);
        thumbLoader = new CutImgCache(this,200,200);
        dataRequester = new HttpRequester(this);
        // requestCallback is a field initializer, so it is already set when onCreate runs. It is
        // in place before initViews schedules the first request.
        dataRequester.setCallback(requestCallback);
        locationHelper = new ScreenUtil(this);
        ScreenUtil.getScreenWidth(this);
        mediaLoader = new UserAvatarCache(this);

        thumbLoader.defaultBitmap = thumbLoader.loadResource(selnotia.huashuo.R.drawable.home_commercial_top_bg);

        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes initViews read the new uid, name and tx_id extras.
        setIntent(intent);
        // Cancels pending setup or retry runnables so they cannot run against the state for the
        // previous user.
        handler.removeCallbacksAndMessages(null);
        listView.removeFooterView(loadingLayout);
        initViews();
    }

    /**
     * Handles the responses to every request sent through dataRequester.
     */
    RequestCallback requestCallback = new VisitorsCallback(this);

        boolean isRefreshing = false;

}
