/*
 * Shows users near the device's location, loaded one page at a time. onCreate wires the title bar,
 * the list footer and the status views, resets paging with clearUsers, and calls
 * requestNearbyUsers. That method picks a location from application attributes or from stored
 * values, shows a loading indicator, and posts the location and page window to a URL resource with
 * a NearbyUsersJsonCallback. parseResponse and showResponse both read the JSON held in
 * lastResponse. parseResponse appends PindaoMember entries and moves the page on. showResponse
 * either starts a WorkerThread with a NearbyRefreshTask or shows an error. buildDistanceGroups
 * splits the loaded users into distance bands for section display.
 */
package selnotia.sns;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.basic.SelnotiaBaseActivity;
import selnotia.global.SelnotiaApplication;
import selnotia.image.RecycleSafeDrawable;
import selnotia.image.UserAvatarCache;
import selnotia.lbbs.LbbsUserHomeActivity;
import selnotia.lbbs.SectionGridAdapter;
import selnotia.lbbs.SectionItem;
import selnotia.net.AsyncHttpClient;
import selnotia.pindao.PindaoMember;
import selnotia.richtext.InnerPageLink;
import selnotia.richtext.ShareInfo;
import selnotia.util.ScreenUtil;
import selnotia.util.TextUtils;
import selnotia.widget.LoadingStatusLayout;
import selnotia.widget.PortalInfoProvider;
import selnotia.widget.TitleLayout;
import selnotia.huashuo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NearbyUsersActivity extends SelnotiaBaseActivity
 implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PortalInfoProvider {

     public static String LOG_TAG = "UserFriendReqList-TAG";

     /**
      * Static, so once the fallback-location toast has been shown it is not shown again while the
      * class stays loaded.
      */
     static boolean gpsToastShown = false;

     protected Intent intent = null;

     List nearbyUsers;

     ArrayList distanceGroups;
     
     SectionGridAdapter adapter = null;
     ListView listView;
     Drawable defaultAvatar = null;

     View loadingView = null;
     TextView loadText = null;
     View loadResultView = null;
     TextView retInfoText = null;
     View refreshButton = null;

     LoadingStatusLayout footerStatus = null;

     JSONObject lastResponse = null;

     /**
      * Both start at 0.0, so the first request always uses the fallback path unless the
      * application attributes supply a location.
      */
     double longitude = 0.0;
     double latitude = 0.0;
     String address = null;
     
     
     /**
      * Set when a request starts; while it is true, further calls to requestNearbyUsers return at
      * once.
      */
     boolean loading = false;
     boolean dataLoaded = false;

     /**
      * Zero-based page index; the request asks for rows from page * pageSize onward. The value -2
      * means the server has no more pages, and requestNearbyUsers then does nothing.
      */
     int page = 0;
     int pageSize = 40;
     /**
      * Number of users already loaded, taken when a request starts. With zero, loading and errors
      * use the full-screen views; otherwise they use the list footer.
      */
     int count = 0;

     UserAvatarCache avatarLoader = null;
     boolean scrollLoading = false;

     @Override
    public ShareInfo getPortalInfo() {
        return InnerPageLink.buildInfo("附近的人");
    }

     ScreenUtil locator = null;
     
     TitleLayout titleLayout = null;

    /**
     * Resets the list and the paging state. It clears the old list in place before dropping it, so
     * an adapter still holding that list sees no rows.
     */
    final void clearUsers() {
        if (nearbyUsers != null && adapter != null) {
            nearbyUsers.clear();

            adapter.notifyDataSetChanged();
        }

        nearbyUsers = null;
        adapter = null;

        page = 0;
        count = 0;
    }
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 2.隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 3.设置主屏布局
        setContentView(R.layout.lbbs_main_mem_list_grid);

        defaultAvatar = getResources().getDrawable(R.drawable.nm);
        avatarLoader = new UserAvatarCache(this);

        locator = new ScreenUtil(this);

        // 4.初始化顶部标题
        titleLayout = (TitleLayout) findViewById(R.id.title_area);
        titleLayout.setTitleText("附近的人");

        titleLayout.setRefreshClickListener(new NearbyUsersReloadClickListener(this));

        titleLayout.setInfoProvider(this);
        titleLayout.setBackClickListener(new NearbyBackClickListener(this));

        if (getIntent().getBooleanExtra("user_start", true)) {
            titleLayout.setButtonVisibility(true, true, true);
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }


        listView = (ListView) findViewById(R.id.list);

        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        footerStatus = new LoadingStatusLayout(this);

        listView.addFooterView(footerStatus);
        footerStatus.setRefreshListener(new NearbyUsersClickListener(this));
        footerStatus.setReadMoreListener(new NearbyUsersReadMoreClickListener(this));

        loadingView = findViewById(R.id.loading);
        loadText = (TextView) findViewById(R.id.loadText);
        loadResultView = findViewById(R.id.load_result);
        retInfoText = (TextView) findViewById(R.id.ret_info);
        refreshButton = findViewById(R.id.refresh);
        refreshButton.setOnClickListener(new NearbyUsersReloadClickListener(this));

        clearUsers();
        
        requestNearbyUsers();
    }
    
    final void requestNearbyUsers() {
        // With the end-of-data marker set, it only clears scrollLoading and sends no request.
        if (page == -2) {
            scrollLoading = false;
        }
        else {
            if (!loading) {
                loading = true;
            }
            else {
                return;
            }
            
            SelnotiaApplication app = (SelnotiaApplication) getApplication();

            try{
                // A missing attribute makes the unboxing cast throw, which is caught and logged.
                // The field then keeps its previous value.
                longitude = (Double) (app.getAttribute("gps_lng"));    
            }
            catch(Exception ly) {
                Log.d(LOG_TAG, "" + ly.getLocalizedMessage());
            }

            try{
                latitude = (Double) (app.getAttribute("gps_lat"));    
            }
            catch(Exception ey) {
                Log.d(LOG_TAG, "" + ey.getLocalizedMessage());
            }

            try{
                address = (String) (app.getAttribute("loc_addr"));
            }
            catch(Exception ey) {
                Log.d(LOG_TAG, "" + ey.getLocalizedMessage());
            }

            // no fresh fix yet: fall back to the last stored location
            if (Math.abs(longitude) + Math.abs(latitude) < 0.1) {
                Log.d(LOG_TAG, "from the selnotiaDb  get last gps_info!");
                
                String gps_lng = dbHelper.getSystemInfoValue("gps_lng");
                String gps_lat = dbHelper.getSystemInfoValue("gps_lat");

                double gps_lng_val = (TextUtils.isDecimal(gps_lng))? Double.parseDouble(gps_lng): 0.0;
                double gps_lat_val = (TextUtils.isDecimal(gps_lat))? Double.parseDouble(gps_lat): 0.0;
                address = dbHelper.getSystemInfoValue("loc_addr");

                if (TextUtils.isDecimal(gps_lng) && TextUtils.isDecimal(gps_lat)) {
                    longitude = Double.parseDouble(gps_lng);
                    latitude = Double.parseDouble(gps_lat);

                    // An address counts as usable only if it is non-null, is not the literal
                    // "null", and has at least 3 characters; otherwise a fixed placeholder is
                    // used.
                    address = (address != null 
                                && !address.equals("null") 
                                && address.length() >= 3)? address:
                        "未知地点";
                    
                    String gps_info = address + "(" + TextUtils.roundTo(gps_lng_val, 2) + "," + TextUtils.roundTo(gps_lat_val, 2) + ")";

                    if (!gpsToastShown) {
                        Toast.makeText(this, "GPS定位较慢，使用上次的定位数据：" + gps_info, Toast.LENGTH_LONG).show();
                    }
                    
                    gpsToastShown = true;
                }
            }

            String gps_info = (address != null && !address.equals("null") && address.length() >= 3)? address: "未知地点";
            gps_info += "(" + TextUtils.roundTo(longitude, 3) + "," + TextUtils.roundTo(latitude, 3) + ")";

            // Picks the indicator: the full-screen loading view for a first page, the footer
            // spinner when rows are already shown.
            count = (nearbyUsers != null)? nearbyUsers.size(): 0;

            loadResultView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            footerStatus.hideAll();
            
            if (count <= 0) {
                loadingView.setVisibility(View.VISIBLE);
            }
            else{
                footerStatus.showLoading();
            }

            // Asks for pageSize rows starting at page * pageSize. For example, page 2 with
            // pageSize 40 sends begin 80 and plen 40.
            new AsyncHttpClient(dbHelper).postByResource(R.string.nearby_users_url,
                new NearbyUsersJsonCallback(this),
                "uid", udid,
                "gps_lng", longitude,
                "gps_lat", latitude,
                "loc_addr", address,
                "begin", page * pageSize,
                "plen", pageSize);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int pos, long id) {

        Log.d(LOG_TAG, "pos:" + pos);
        
        // Gets the member at pos - 1 and passes its uid, name and avatar id to the user home
        // screen.
        PindaoMember p = (PindaoMember) nearbyUsers.get(pos - 1);

        Intent intent = new Intent(this, LbbsUserHomeActivity.class);
        
        intent.putExtra("uid", p.memberId);
        intent.putExtra("name", p.name);
        intent.putExtra("tx_id", p.photoUrl);

        startActivity(intent);
    }

    
    @Override
    public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        
        if (firstVisibleItem + visibleItemCount == totalItemCount
            && totalItemCount != 0) {

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView v, int state) {

    }

    /**
     * A successful response starts a background NearbyRefreshTask. A failure with no rows loaded
     * shows the full-screen error and an empty FeedAdapter. "not_have" with rows loaded marks the
     * end of data. Any other failure shows an error in the footer.
     */
    final void  showResponse() {
        try{
            JSONObject lastResponse = this.lastResponse;
            
            if (lastResponse != null
                && lastResponse.getBoolean("ret")) {
                
                // Returns at once; the new thread does the refresh work.
                new WorkerThread(this, new NearbyRefreshTask(this)).start();
            }
            else{
                footerStatus.hideAll();
                
                if (count <= 0) {
                    String error = (lastResponse != null)? ("原因：" + lastResponse.getString("msg") ) : "";
                    retInfoText.setText("无法获取数据." + error);
                    loadResultView.setVisibility(View.VISIBLE);
                    
                    listView.setAdapter(new FeedAdapter(this, null));
                }
                else if (lastResponse != null && lastResponse.optBoolean("not_have")) {
                    page = -2;
                    footerStatus.hideAll();
                }
                else{
                    String error = (lastResponse != null)? ("原因：" + lastResponse.optString("msg") ) : "";
                    footerStatus.showError("无法获取数据." + error);
                }
            }
        }
        catch(Exception ey){
            Log.d(LOG_TAG, "" + ey.getLocalizedMessage());
        }
    }

    /**
     * Buckets users by lastSeen, which parseResponse fills from the "distance" field, into the
     * half-open bands (-1,100], (100,1000], (1000,5000], (5000,20000], (20000,100000] and
     * (100000,MAX]. For example, 100 falls in the first band and 101 in the second. Each band's id
     * is its upper bound.
     */
    public final void buildDistanceGroups() {
        int[] distantNode = {100, 1000, 5000, 20000, 100000, Integer.MAX_VALUE};

        String[] distantTips = {"离我0m",
                                "离我100m",
                                "离我1km",
                                "离我5km", 
                                "离我20km",
                                ">100km"
                                , ">100km"
            };

        int startIdx = -1;
        
        distanceGroups = new ArrayList();

        for (int i = 0; i < distantNode.length; i++) {
            int endIdx = distantNode[i];

            SectionItem item = new SectionItem();

            item.title = distantTips[i];
            item.id = endIdx;
            
            item.list = filterByDistance((ArrayList)nearbyUsers, startIdx, endIdx);

            distanceGroups.add(item);
            
            Log.d(LOG_TAG, "dtlist-tips:" + item.title  + " data-size:" + ((item.list != null)? item.list.size(): 0));
            // Each band starts where the previous band ended, so no distance is counted twice.
            startIdx = endIdx;
        }

        SectionItem item = null;
            
        // Walks backwards so that removing an empty band does not shift bands not yet checked.
        for (int i = distanceGroups.size() - 1; i >= 0; i--) {
            item = (SectionItem) distanceGroups.get(i);
            if (item.list == null || item.list.size() == 0) {
                distanceGroups.remove(item);
            }
        }
    }


    /**
     * Returns a new list of the members with startIdx < lastSeen <= endIdx. A null input gives an
     * empty list.
     */
    private static ArrayList filterByDistance(ArrayList items, int startIdx, int endIdx) {
        ArrayList results = new ArrayList();

        PindaoMember item = null;
        
        for (int i = 0; items != null && i < items.size(); i++) {
            item = (PindaoMember) items.get(i);

            if (item.lastSeen <= endIdx && item.lastSeen > startIdx) {
                results.add(item);
            }
        }

        return results;
    } 
    
    /**
     * Runs only when "ret" is true. It appends one member per entry, creating nearbyUsers on first
     * use. "save_time" and "update_time" are optional and have their own catch, while uid, name,
     * tx_id and distance must be present.
     */
    public final void    parseResponse() {
        JSONObject lastResponse = this.lastResponse;
        
        if (lastResponse != null) {
            try{
                if (lastResponse.getBoolean("ret")) {

                    JSONArray list = lastResponse.getJSONArray("list");
        
                    if (nearbyUsers == null) {
                        nearbyUsers = new ArrayList();
                    }

                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.getJSONObject(i);

                        PindaoMember fp = new PindaoMember();

                        try{
                            fp.joinTime = item.getLong("save_time");
                            fp.createTime = item.getLong("update_time");
                        }
                        catch(Exception ey) {
                            ey.printStackTrace();
                        }

                        fp.memberId = item.getString("uid");
                        fp.name = item.getString("name");

                        fp.defaultAvatar = defaultAvatar;
                        fp.photoUrl = item.getString("tx_id");
                        fp.lastSeen = item.getLong("distance");

                        // A null photo id or "0" gets no cached bitmap, and the next line puts in
                        // the loader's default bitmap instead. Other ids go through the
                        // round-bitmap cache, with a callback tied to this member.
                        fp.avatarDrawable = (fp.photoUrl != null && !fp.photoUrl.equals("0"))?
                            new RecycleSafeDrawable(avatarLoader.getRoundBitmap(fp.photoUrl, new NearbyUserAvatarCallback(this, fp))):
                            null;

                        fp.avatarDrawable = (fp.avatarDrawable == null)? new RecycleSafeDrawable(avatarLoader.defaultBitmap): fp.avatarDrawable;
                        
                        nearbyUsers.add(fp);
                    }

                    // A short page, such as 25 rows when pageSize is 40, marks the end with -2; a
                    // full page moves to the next page.
                    if (list.length() < pageSize) { page = -2; }
                    else{ page++;}
                }
            }
            catch(Exception ly) {
                loading = false;
                Log.d(LOG_TAG, "" + ly.getMessage());
            }
        }
    }

    /**
     * Created during construction, so it is bound to the looper of the thread that builds the
     * activity, which for an Android activity is the main thread.
     */
    final Handler handler = new Handler();
    final Runnable updateTask = new NearbyUsersUpdateTask(this);

    int lastDistance = Integer.MAX_VALUE;
}
