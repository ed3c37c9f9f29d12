/*
 * Shows a paged, pull-to-refresh list of posts by one user, or by the viewer when no "name" extra
 * is given, and sends the current or last stored location with each request. initViews reads the
 * launch extras, wires the views and listeners, clears paging state and calls loadPosts. loadPosts
 * posts a request for the page at pageIndex, and the loading flag stops a second request from
 * starting while one is pending. parsePosts and showPostList read the shared response field. The
 * first appends rows and advances or ends paging, and the second rebuilds the adapter and picks
 * the status view. Scrolling to the last row asks for the next page, and tapping a row opens
 * LbbsPostViewActivity.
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

public class LbbsUserPostsActivity extends LbbsBaseActivity implements
AbsListView.OnScrollListener,AdapterView.OnItemClickListener,PortalInfoProvider
{
    public static String logTag = "LbbsUserPostsActivity-TAG";
    /**
     * Every row loaded so far, in server order; null until the first successful parse and again
     * after resetState.
     */
    private List<PostItem> posts;
    protected Intent launchIntent = null;
    PostListAdapter3 adapter;
    PullToRefreshListView listView;
    String sortKey;
    String extraText = null;
    /**
     * Passed unchanged as the "label" extra whenever a row is opened.
     */
    int label = 0; 
    /**
     * Read from the response's "pm" key only while parsing the first page; stays -1 if that key is
     * missing, and is passed on with each opened post.
     */
    int pm = -1; 
    View opArea = null;
    int opAreaHeight = 0;
    Drawable defaultAvatar = null;
    String userId = null;
    String userName = null;
    LoadingStatusLayout loadingStatus = null;
    View loadingView = null;
    TextView loadTextView = null;
    View loadResultView = null;
    TextView retInfoText = null;
    View refreshButton = null;
    View loadingMoreView = null;
    View newPostButton = null;
    /**
     * Most recent server reply; parsePosts and showPostList read it and treat null as a failed
     * request.
     */
    JSONObject response = null;
    double longitude = 0, latitude = 0;
    String address = null;
    /**
     * Set by loadPosts before each request; parsePosts clears it only when parsing throws.
     */
    boolean loading = false;
    boolean loadedOnce = false;
    /**
     * pageIndex is the next page to fetch, counted from 0, or -2 once a page came back shorter
     * than pageSize, which marks the end of the list.
     */
    int pageIndex = 0,pageSize=20;
    /**
     * Number of rows held when the current request began; showPostList uses it to pick the
     * selection and to tell a first-page failure from a later one.
     */
    int postCount = 0;
    UserAvatarCache imageLoader = null;
    /**
     * Static, so the stored-location toast appears at most once across all instances of this
     * activity in the process.
     */
    static boolean gpsToastShown = false;
    /**
     * When true and paging has ended, loadPosts calls onRefreshComplete on the list before
     * clearing it.
     */
    boolean refreshing = false;
    TitleLayout titleLayout = null;

    final Handler handler = new Handler();
    final Runnable pendingTask = new UserPostsRefreshTask(this);

    int unlimitedCount = Integer.MAX_VALUE;
    

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // initViews reads getIntent(), so the new intent must be stored first or the old uid and
        // name extras would be reused.
        setIntent(intent);
        this.initViews();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, which is why these calls
        // come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
      
        setContentView(R.layout.lbbs_post_list);

        // Shared placeholder drawable handed to every parsed row.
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
            // so the next page is requested; loadPosts ignores the call while a request is pending
            // or after the end.
            loadPosts();
        } 
    }

    /**
     * content gets ".name.uid" appended only when another user's posts are shown. For example, name
     * "x" and uid "7" add ".x.7".
     */
    @Override
    public final ShareInfo getPortalInfo(){
        ShareInfo i ;
        
        if( userName == null )
            i = InnerPageLink.buildInfo(getString(R.string.lbbs_myposts) );
        else
            i = InnerPageLink.buildInfo(getString(R.string.lbbs_his_posts) );
        
        if( userName != null )
            i.content += "." + userName + "." + userId;
        
        return i ;
    }

    /**
     * Once the end is reached, no request is made. Only the refreshing flag is cleared, with onRefreshComplete()
     * called first if a refresh was running.
     */
    final void loadPosts(){
        if( pageIndex == -2 ) {
            if( refreshing ) listView.onRefreshComplete();
            refreshing = false; 
        } else if( loading == false ){
            // Set before anything else so further onScroll calls cannot start a duplicate request
            // for the same page.
            loading = true;
            postCount = posts == null ? 0 : posts.size();
            loadResultView.setVisibility(View.GONE);
            // With no rows yet the full-screen loading view shows; otherwise only the list footer
            // shows progress.
            if( postCount == 0){
                loadingView.setVisibility(View.VISIBLE);
                loadResultView.setVisibility(View.GONE);
            } else {
                loadingStatus.showLoading();
            }
            SelnotiaApplication app = (SelnotiaApplication)getApplication();

            // A missing attribute makes the Double unboxing throw and a wrong type fails the cast;
            // either way the error is logged and the previous coordinate is kept.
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
            // A fix whose summed absolute coordinates are under 0.1, such as 0.03 and 0.05 giving
            // 0.08, is treated as no fix, and the last stored values are tried.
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
                // Stored values replace the current ones only when both are valid decimals. An address
                // shorter than 3 characters, or the text "null", becomes the unknown-place label.
                if( TextUtils.isDecimal(lng) && TextUtils.isDecimal(lat) ){
                    longitude = dlng;
                    latitude = dlat;
                    if( address == null || address.equals("null") || address.length() < 3 ){
                        address = "未知地点";
                    }
                    String msg = address + "(" + TextUtils.roundTo(dlng,2) + "," + TextUtils.roundTo(dlat,2) + ")";
                    // The toast tells the user that the last stored location is in use, with
                    // coordinates rounded to two places; the static flag is set even when it was
                    // already true.
                    if( gpsToastShown == false )
                        Toast.makeText(this,"GPS定位较慢，使用上次的定位数据："+msg,Toast.LENGTH_LONG).show();
                    gpsToastShown = true;
                }
            }
            
            String addrDesc = (address == null || address.equals("null") || address.length() < 3 ? "未知地点" : address)
                + "(" + TextUtils.roundTo(longitude,3) + "," + TextUtils.roundTo(latitude,3)+ ")";

            AsyncHttpClient http_client = new AsyncHttpClient(selnotiaDb);
            // begin is the row offset, pageIndex times pageSize, so pageIndex 2 sends begin 40
            // with plen 20; userId is null when the launch intent had no uid extra.
            http_client.postByResource(
                R.string.user_posts_url,
                new UserPostsJsonCallback(this),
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
     * Clears paging so the next loadPosts starts again at offset 0; it leaves loading and
     * refreshing untouched.
     */
    final void resetState(){
        posts = null;
        adapter = null;
        pageIndex = 0;
        postCount = 0;
    }

    final void showPostList(){
        try {
            // The footer is cleared first so a finished request leaves no progress indicator
            // behind.
            loadingStatus.hideAll();

            if( response != null && response.getBoolean("ret") ) {
                // A new adapter over the whole list is built on each success, and the listeners
                // are attached again with it.
                adapter = new PostListAdapter3(this,posts);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(this);
                listView.setOnScrollListener(this);

                // Selection moves to position postCount, the row count before this page, e.g. 20
                // after the second page, so the list stays near where the reader was; the first
                // page selects position 1.
                int sel = postCount > 0 ? postCount : 1;
                if( posts != null && posts.size() > 0){
                    listView.setSelection(sel);
                }
                // The read-more footer shows only while more pages may exist.
                if( pageIndex != -2 ){
                    loadingStatus.showReadMore();
                }
            } else {
                loadingStatus.hideAll();
                // Nothing is shown yet, so the full-screen result view with its retry button
                // carries the failure text and the server's msg as the reason.
                if( postCount <= 0){
                    String desc = "";
                    if( response != null )
                        desc = "原因："+response.optString("msg");
                    retInfoText.setText("获取帖子列表失败"+desc);
                    loadResultView.setVisibility(View.VISIBLE);
                } else {
                    // Rows are already on screen: a non-null response in this branch has ret
                    // false, which ends paging; only a null response reaches the footer error, and
                    // its reason is then empty.
                    if(
                        response != null && 
                        response.getBoolean("ret") == false
                    ){
                        pageIndex = -2;
                    } else {
                        String desc = "";
                        if( response != null )
                            desc = "原因："+response.optString("msg");
                        loadingStatus.showError("获取帖子列表失败!"+desc);
                    }
                }
            }
        }catch(Exception e){
            // A missing "ret" key throws here and is only logged, so the views keep whatever state
            // they had.
            Log.d(logTag,""+e.getLocalizedMessage());
        }
    }

    /**
     * Appends one page of rows from response when its ret is true and moves pageIndex on; a false
     * ret or a null response changes nothing.
     */
    public final void parsePosts(){
        if( response != null ){
            try {
                if( response.getBoolean("ret") ) {
                    // A missing "list" key throws into the outer catch before any row is added.
                    JSONArray ar = response.getJSONArray("list");
                    if( posts == null )
                        posts = new ArrayList<PostItem>();
                
                    // pm is read only with the first page; a missing key is printed and pm keeps
                    // its earlier value.
                    if( pageIndex == 0 ){
                        try {
                            pm = response.getInt("pm");
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }

                    // Rows go into a separate list first, so a row with a missing required key
                    // aborts the parse without appending part of the page.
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
                        pi.defaultAvatar = defaultAvatar;
                        pi.kind = o.getString("kind");
                        pi.kindId = o.getString("kind_id");
                        pi.label = o.getInt("label");
                        pi.audioId = o.getString("audio_id");
                        pi.audioLen = o.getLong("audio_len");
                        
                        // tx_id is optional: a missing key leaves txId null, and both null and "0"
                        // mean there is no avatar to fetch.
                        try {
                            pi.txId = o.getString("tx_id");
                            if( pi.txId != null && !pi.txId.equals("0") ){
                                imageLoader.loadImage(pi.txId,new UserPostsAvatarCallback(this, pi));
                            }
                        }catch(Exception ne){
                            pi.txId = null;
                        }

                        // Both drawables wrap whatever loadImage returns; the last callback
                        // argument is 0 for the avatar id and 1 for the post image id, and an
                        // img_id of "0" means the post has no image.
                        pi.avatarDrawable = pi.txId != null && !pi.txId.equals("0") ? 
                           new RecycleSafeDrawable(imageLoader.loadImage(
                                pi.txId,new UserPostsImageCallback(this, pi, 0))
                            ) : null;
                        pi.imageDrawable = pi.imgId != null && !pi.imgId.equals("0") ? 
                           new RecycleSafeDrawable(imageLoader.loadImage(
                                pi.imgId,new UserPostsImageCallback(this, pi, 1))
                            ) : null;
                        page.add(pi);
                    }
                    posts.addAll(page);
                    // A short page ends paging: 20 rows with pageSize 20 move pageIndex from 1 to
                    // 2, while 7 rows set it to -2 so loadPosts stops requesting.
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
     * Runs from onCreate and again from onNewIntent, binding every view and listener to the
     * current intent before it starts a fresh first-page load.
     */
    private void  initViews(){
        Intent i = getIntent();
        userId = i.getStringExtra("uid");
        userName = i.getStringExtra("name");

        listView = (PullToRefreshListView)findViewById(R.id.list);
        listView.setOnRefreshListener(new UserPostsRefreshListener(this));

        // The previous footer is removed before the new one is added, so repeated calls leave a
        // single footer.
        if( loadingStatus != null )
            listView.removeFooterView(loadingStatus);
        loadingStatus = new LoadingStatusLayout(this);  
        listView.addFooterView(loadingStatus);
        loadingStatus.setReadMoreListener(new UserPostsReloadClickListener(this));

        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.GONE);

        loadTextView = (TextView)findViewById(R.id.loadText);
        loadResultView = findViewById(R.id.load_result);
        retInfoText = (TextView)findViewById(R.id.ret_info);
        refreshButton = findViewById(R.id.refresh);
        refreshButton.setOnClickListener(new UserPostsRetryClickListener(this));
        
        loadingMoreView = findViewById(R.id.loading_more);

        newPostButton = findViewById(R.id.new_post_btn);
        newPostButton.setVisibility(View.GONE);
        newPostButton.setOnClickListener(new UserPostsNewPostClickListener(this));

        opArea = findViewById(R.id.op_area);
        opAreaHeight = opArea.getLayoutParams().height;

        TextView btn_p = (TextView)findViewById(R.id.my_post_btn);
        TextView btn_r = (TextView)findViewById(R.id.my_reply_btn);
        // A name extra means another user's list, so both tab labels switch to the third-person
        // strings.
        if( userName != null){
            btn_p.setText(getString(R.string.lbbs_his_posts));
            btn_r.setText(getString(R.string.lbbs_his_replys));
        }
        btn_p.setOnClickListener(new UserPostsResetClickListener(this));
        btn_r.setOnClickListener(new UserPostsReplyTabClickListener(this));
        
        titleLayout = (TitleLayout)findViewById(R.id.title_area);
        String title = userName == null ? getString(R.string.lbbs_myposts) : 
            userName + getString(R.string.lbbs_someones_posts);
        titleLayout.setTitleText(title);
        titleLayout.setRefreshClickListener(new UserPostsRefreshClickListener(this));
        titleLayout.setInfoProvider(this);
        titleLayout.setBackClickListener(new UserPostsCloseClickListener(this));

        // Title-bar buttons are made visible only when the user_start extra is true.
        if( getIntent().getBooleanExtra("user_start",false) ){
            titleLayout.setButtonVisibility(true,true,true);
        }   


        // Paging must be reset before loading, because after an ended list pageIndex would be -2
        // and loadPosts would fetch nothing.
        resetState();
        loadPosts();
    }

    @Override
    public void onItemClick(AdapterView av,View v,int position,long row){
        if( position > posts.size() )
            return;
        // Row positions are shifted by one, so position 1 reads posts index 0.
        PostItem pi = posts.get(position-1);

        // The opened post receives the row's own fields plus this activity's label and pm.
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
