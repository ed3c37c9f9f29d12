/*
 * initViews reads the extras, keeps one footer across intents, clears paging and calls
 * loadReplies. loadReplies skips the call while the loading flag is set, and otherwise posts to
 * the reply-posts resource URL for the page at pageIndex. parseReplies and showReplyList both read
 * the shared response field. The first appends a page of PostItem rows and advances or ends
 * paging. The second rebuilds the adapter and chooses which loading or error view to show.
 * Scrolling to the last row asks for the next page, and tapping a row opens LbbsPostViewActivity.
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

/**
 * Lists the posts a user has replied to, page by page, with the current location sent along.
 * Without a "uid" extra it uses the viewer's ibg_udid. Without a "name" extra the titles read as the viewer's
 * own replies.
 */
public class LbbsUserReplyPostsActivity extends LbbsBaseActivity implements
AbsListView.OnScrollListener,AdapterView.OnItemClickListener,PortalInfoProvider
{
    public static String logTag = "LbsBbsActivity-TAG";
    /**
     * Rows loaded so far across pages; null before the first successful parse and after
     * resetState.
     */
    private List<PostItem> replies;
    protected Intent launchIntent = null;
    UserRepliesAdapter adapter;
    PullToRefreshListView listView;
    String sortKey;
    String extraText = null;
    int label = 0; 
    /**
     * Never assigned elsewhere in this class, so every opened post receives -1 as its pm extra.
     */
    int pm = -1; 
    View opArea = null;
    int opAreaHeight = 0;
    Drawable defaultAvatar = null;
    /**
     * Footer that shows the loading, read-more or error state under the list; created once in
     * initViews and kept for later intents.
     */
    LoadingStatusLayout loadingFooter = null;
    View loadingView = null;
    TextView loadTextView = null;
    View loadResultView = null;
    TextView retInfoText = null;
    View refreshButton = null;
    View loadingMoreView = null;
    View newPostButton = null;
    String userId = null;
    String userName = null;
    /**
     * Most recent server reply, read by parseReplies and showReplyList, which treat null as a
     * failed request.
     */
    JSONObject response = null;
    double longitude = 0, latitude = 0;
    String address = null;
    /**
     * Set before each request; parseReplies clears it only when parsing throws.
     */
    boolean loading = false;
    boolean loadedOnce = false;
    /**
     * pageIndex counts pages from 0 and becomes -2 after a page shorter than pageSize, which ends
     * paging; pageSize is also sent as plen.
     */
    int pageIndex = 0,pageSize=20;
    /**
     * Rows held when the current request started, used for the selection and to tell a first-page
     * failure from a later one.
     */
    int postCount = 0;
    UserAvatarCache imageLoader = null;
    /**
     * Static, so the stored-location toast is shown at most once across all instances of this
     * activity in the process.
     */
    static boolean gpsToastShown = false;
    boolean refreshing = false;
    TitleLayout titleLayout = null;

    final Handler handler = new Handler();
    final Runnable pendingTask = new UserRepliesRefreshTask(this);

    int unlimitedCount = Integer.MAX_VALUE;
    

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // initViews reads getIntent(), so without this the old uid and name extras would drive the
        // reload.
        setIntent(intent);
        this.initViews();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView is called.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
      
        setContentView(R.layout.lbbs_post_list);

        defaultAvatar = getResources().getDrawable(R.drawable.nm);
        imageLoader = new UserAvatarCache(this);
        
        initViews();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //don't used now;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, 
            int visibleItemCount,int totalItemCount) {
        // load the next page once the last row becomes visible
        if(
                firstVisibleItem + visibleItemCount == totalItemCount &&   
                totalItemCount !=0       
          ){          
            // For example, 15 as the first visible row plus 5 visible rows equals a total of 20,
            // so the next page is requested; loadReplies does nothing while loading or after the
            // end.
            loadReplies();
        } 
    }

    /**
     * Only for another user's replies is ".name.uid" appended to content, e.g. ".x.7" for name "x",
     * uid "7".
     */
    @Override
    public final ShareInfo getPortalInfo(){
        ShareInfo i ;
        if( userName == null )
            i = InnerPageLink.buildInfo(getString(R.string.lbbs_myreplys) );
        else
            i = InnerPageLink.buildInfo(getString(R.string.lbbs_his_replys) );

        if( userName != null )
            i.content += "." + userName + "." + userId;
        
        return i ;
    }

    /**
     * When paging has ended, nothing is fetched. The refreshing flag is cleared, with onRefreshComplete() called
     * first if it was set.
     */
    final void loadReplies(){
        if( pageIndex == -2 ) {
            if( refreshing ) listView.onRefreshComplete();
            refreshing = false; 
        } else if( loading == false ){
            // Set first so repeated scroll callbacks cannot start a second request for the same
            // page.
            loading = true;
            postCount = replies == null ? 0 : replies.size();
            loadResultView.setVisibility(View.GONE);
            // An empty list gets the full-screen loading view; otherwise progress shows only in
            // the footer.
            if( postCount == 0){
                loadingView.setVisibility(View.VISIBLE);
                loadResultView.setVisibility(View.GONE);
            } else {
                loadingFooter.showLoading();
            }
            SelnotiaApplication app = (SelnotiaApplication)getApplication();

            // A missing attribute fails the Double unboxing and a wrong type fails the cast; the
            // error is logged and the earlier coordinate stays.
            try {
                longitude = (Double)app.getAttribute("gps_lng");
            }catch(Exception e){
                Log.d(logTag,""+e.getLocalizedMessage());
            }
            try {
                latitude = (Double)app.getAttribute("gps_lat");
            }catch(Exception e){
                Log.d(logTag,""+e.getLocalizedMessage());
            }
            try {
                address = (String)app.getAttribute("loc_addr");
            }catch(Exception e){
                Log.d(logTag,""+e.getLocalizedMessage());
            }
            // Summed absolute coordinates under 0.1, such as 0.02 and 0.06 giving 0.08, count as
            // no fix, so the last stored location is loaded.
            if( Math.abs(longitude)+Math.abs(latitude) < 0.1 /*  it a float, we use some delta  */){
                Log.d(logTag,"from the selnotiaDb  get last gps_info!");
                String lng = selnotiaDb.getSystemInfoValue("gps_lng");
                String lat = selnotiaDb.getSystemInfoValue("gps_lat");
                double dlng = 0,dlat = 0;
                if( TextUtils.isDecimal(lng) ){
                    dlng = Double.parseDouble(lng);
                }
                if( TextUtils.isDecimal(lat)){
                    dlat = Double.parseDouble(lat);
                }
                address = selnotiaDb.getSystemInfoValue("loc_addr");
                // Unlike the decimal checks above, any non-null stored pair is used, so a stored
                // value that isn't a decimal becomes 0 while the other keeps its parsed value.
                if( lng != null && lat != null ){
                    longitude = dlng;
                    latitude = dlat;
                    if( address == null || address.equals("null") || address.length() < 3 ){
                        address = "未知地点";
                    }
                    String msg = address + "(" + TextUtils.roundTo(dlng,2) + "," + TextUtils.roundTo(dlat,2) + ")";
                    // The toast tells the user that the last stored location is in use, with
                    // coordinates rounded to two places.
                    if( gpsToastShown == false )
                        Toast.makeText(this,"GPS定位较慢，使用上次的定位数据："+msg,Toast.LENGTH_LONG).show();
                    gpsToastShown = true;
                }
            }
            
            String addrDesc = (address == null || address.equals("null") || address.length() < 3 ? "未知地点" : address)
                + "(" + TextUtils.roundTo(longitude,3) + "," + TextUtils.roundTo(latitude,3)+ ")";

            AsyncHttpClient http_client = new AsyncHttpClient(selnotiaDb);
            // begin is pageIndex times pageSize, so the third page (pageIndex 2) sends begin 40
            // and plen 20; uid is the extra or the viewer's own id.
            http_client.postByResource(
                R.string.reply2posts_url,
                new UserRepliesJsonCallback(this),
                new Object[]{
                    "gps_lng",longitude,
                    "gps_lat",latitude,
                    "begin",pageIndex * pageSize,
                    "plen",pageSize,
                    "addr",address,
                    "uid",userId
            });
        }
    }

    /**
     * Returns paging to the first page; loading and refreshing are left as they are.
     */
    final void resetState(){
        replies = null;
        adapter = null;
        pageIndex = 0;
        postCount = 0;
    }

    final void showReplyList(){
        try {
            loadingFooter.hideAll();
            // Each success builds a fresh adapter over all replies and attaches the click and
            // scroll listeners again.
            if( response != null && response.getBoolean("ret") ) {
                adapter = new UserRepliesAdapter(this,replies);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(this);
                listView.setOnScrollListener(this);

                // Selection goes to position postCount, the count before this page, e.g. 40 after
                // the third page, which keeps the reader near the old end; the first page selects
                // 1.
                int sel = postCount > 0 ? postCount : 1;
                if( replies != null && replies.size() > 0){
                    listView.setSelection(sel);
                }
                // Read-more shows only while paging has not ended.
                if( pageIndex != -2 ){
                    loadingFooter.showReadMore();
                }
            } else {
                // With no rows yet, the full-screen result view shows the failure plus the
                // server's msg, and its refresh button retries.
                if( postCount <= 0){
                    String desc = "";
                    if( response != null )
                        desc = "原因："+response.optString("msg");
                    retInfoText.setText("获取帖子列表失败"+desc);
                    loadResultView.setVisibility(View.VISIBLE);
                } else {
                    // Rows exist: a non-null response here must have ret false, which ends paging,
                    // so only a null response reaches the footer error, whose reason is then
                    // empty.
                    if(
                        response != null && 
                        response.getBoolean("ret") == false
                    ){
                        pageIndex = -2;
                    } else {
                        String desc = "";
                        if( response != null )
                            desc = "原因："+response.optString("msg");
                        loadingFooter.showError("获取帖子列表失败!"+desc);
                    }
                }
            }
        }catch(Exception e){
            // A missing ret key throws and is only logged, leaving the views as they were.
            Log.d(logTag,""+e.getLocalizedMessage());
        }
    }

    /**
     * Turns a successful response into one page of rows appended to replies and moves pageIndex on
     * or sets it to -2; a null response or a false ret changes nothing.
     */
    public final void parseReplies(){
        if( response != null ){
            try {
                if( response.getBoolean("ret") ) {
                    // A missing list key throws to the outer catch before any row is added.
                    JSONArray ar = response.getJSONArray("list");
                    if( replies == null )
                        replies = new ArrayList<PostItem>();
                
                    if( pageIndex == 0 ){
                        try {
                            if( pm >= 0 ){
                                int currentLabel = label;
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }

                    // Rows collect in a separate list, so one entry missing a required key aborts
                    // the whole page instead of appending part of it.
                    List<PostItem> page = new ArrayList<PostItem>();
                    for(int i = 0; i < ar.length(); i++){
                        JSONObject o = ar.getJSONObject(i);
                        PostItem pi = new PostItem();
                        pi.distance = o.getInt("distance");
                        pi.simple = o.getString("simple");
                        pi.createTime = o.getLong("create_time");
                        pi.editTime = o.getLong("edit_time");
                        pi.imgId = o.getString("img_id");
                        pi.postId = o.getString("post_id");
                        pi.replyNum = o.getLong("reply_num");
                        pi.subject = o.getString("subject");
                        pi.uid = o.getString("uid");
                        pi.userName = o.getString("user_name");
                        pi.kind = o.getString("kind");
                        pi.kindId = o.getString("kind_id");
                        pi.label = o.getInt("label");
                        pi.audioId = o.getString("audio_id");
                        pi.audioLen = o.getLong("audio_len");
                        pi.defaultAvatar = defaultAvatar;
                        
                        // tx_id may be absent, which leaves txId null; null and "0" both mean
                        // there is no avatar to fetch.
                        try {
                            pi.txId = o.getString("tx_id");
                            if( pi.txId != null && !pi.txId.equals("0") ){
                                imageLoader.loadImage(pi.txId,new UserRepliesAvatarCallback(this, pi));
                            }
                        }catch(Exception ne){
                            pi.txId = null;
                        }

                        // Each drawable wraps loadImage's return value; callback mode 0 goes with
                        // the avatar id and 1 with the post image id, and an img_id of "0" means
                        // no image.
                        pi.avatarDrawable = pi.txId != null && !pi.txId.equals("0") ? 
                           new RecycleSafeDrawable(imageLoader.loadImage(
                                pi.txId,new UserRepliesImageCallback(this, pi, 0))
                            ) : null;
                        pi.imageDrawable = pi.imgId != null && !pi.imgId.equals("0") ? 
                           new RecycleSafeDrawable(imageLoader.loadImage(
                                pi.imgId,new UserRepliesImageCallback(this, pi, 1))
                            ) : null;
                        page.add(pi);
                    }
                    replies.addAll(page);
                    // A full page of 20 advances pageIndex, e.g. from 0 to 1; 12 rows set it to
                    // -2, and loadReplies stops fetching.
                    if( ar.length() < pageSize ){
                        pageIndex = -2;
                    } else {
                        pageIndex += 1;
                    }
                } 
            }catch(Exception e){
                // Clearing loading on this failure lets a later scroll retry the same page.
                loading = false;
                Log.d(logTag,""+e.getMessage());
            }
        }
    }

    /**
     * Called from onCreate and onNewIntent: binds views and listeners to the current intent, then
     * resets paging and loads the first page.
     */
    private void  initViews(){
        Intent i = getIntent();
        userId = i.getStringExtra("uid");
        userName = i.getStringExtra("name");

        // Without a "uid" extra the request uses the viewer's own ibg_udid.
        userId = userId == null ? selnotiaDb.getSystemInfoValue("ibg_udid") : userId;

        listView = (PullToRefreshListView)findViewById(R.id.list);
        listView.setOnRefreshListener(new UserRepliesRefreshListener(this));

        // The footer is created only on the first call, so later intents re-attach just its
        // read-more listener.
        if( loadingFooter == null ){
            loadingFooter = new LoadingStatusLayout(this);  
            listView.addFooterView(loadingFooter);
        }
        loadingFooter.setReadMoreListener(new UserRepliesReloadClickListener(this));

        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.GONE);

        loadTextView = (TextView)findViewById(R.id.loadText);
        loadResultView = findViewById(R.id.load_result);
        retInfoText = (TextView)findViewById(R.id.ret_info);
        refreshButton = findViewById(R.id.refresh);
        refreshButton.setOnClickListener(new UserRepliesRetryClickListener(this));
        
        loadingMoreView = findViewById(R.id.loading_more);

        newPostButton = findViewById(R.id.new_post_btn);
        newPostButton.setVisibility(View.GONE);
        newPostButton.setOnClickListener(new UserRepliesNewPostClickListener(this));

        opArea = findViewById(R.id.op_area);
        opAreaHeight = opArea.getLayoutParams().height;

        TextView btn_p = (TextView)findViewById(R.id.my_post_btn);
        TextView btn_r = (TextView)findViewById(R.id.my_reply_btn);
        // A name extra switches both tab labels to the third-person strings.
        if( userName != null){
            btn_p.setText(getString(R.string.lbbs_his_posts));
            btn_r.setText(getString(R.string.lbbs_his_replys));
        }
        btn_p.setOnClickListener(new UserRepliesPostsTabClickListener(this));
        btn_r.setOnClickListener(new UserRepliesRefreshClickListener(this));
        
        titleLayout = (TitleLayout)findViewById(R.id.title_area);
        String title = userName == null ? getString(R.string.lbbs_myreplys) : 
            userName + getString(R.string.lbbs_someones_replys);
        titleLayout.setTitleText(title);
        titleLayout.setRefreshClickListener(new UserRepliesResetClickListener(this));
        titleLayout.setInfoProvider(this);
        titleLayout.setBackClickListener(new UserRepliesCloseClickListener(this));
        // Title-bar buttons are always shown here, whatever the extras.
        titleLayout.setButtonVisibility(true,true,true);


        // Reset comes first because after an ended list pageIndex is -2 and loadReplies would
        // fetch nothing.
        resetState();
        loadReplies();
    }

    @Override
    public void onItemClick(AdapterView av,View v,int position,long row){
        // Positions are shifted by one, so position n reads index n - 1; with 20 rows, positions
        // up to 20 are accepted, and null replies return at once.
        if( replies == null || position - 1 >= replies.size() ) return;
        PostItem pi = replies.get(position-1);

        // The post view gets the row's own fields plus this activity's label and pm.
        Intent intent = new Intent(this,LbbsPostViewActivity.class);
        intent.putExtra("post_id", pi.postId);
        intent.putExtra("kind",pi.kind);
        intent.putExtra("user_name",pi.userName);
        intent.putExtra("uid",pi.uid);
        intent.putExtra("subject",pi.subject);
        intent.putExtra("simple",pi.simple);
        intent.putExtra("label",label);
        intent.putExtra("create_time",pi.createTime);
        intent.putExtra("distance",pi.distance);
        intent.putExtra("tx_id",pi.txId);
        intent.putExtra("pm",pm);
        startActivity(intent);
    }

}
