/*
 * Shows a pull-to-refresh list of channel updates, headed by a fixed tip row that leads to channel
 * following. onCreate sets up the title bar and the list, then resetList and requestNews start the
 * first load. requestNews posts the channel ids from PindaoInfoCacher to the news URL. loadItems
 * turns the JSON held in result into NewsItem rows and advances pageIndex, and bindList attaches a
 * fresh BbsNewsAdapter and shows any error. The loading flag and the pageIndex value -2 stop
 * duplicate requests.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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

import com.markupartist.android.widget.PullToRefreshListView;

import selnotia.basic.SelnotiaBaseActivity;
import selnotia.image.CutImgCache;
import selnotia.image.RecycleSafeDrawable;
import selnotia.image.UserAvatarCache;
import selnotia.net.AsyncHttpClient;
import selnotia.pindao.PindaoInfoCacher;
import selnotia.pindao.PindaoJiaHuashuoActivity;
import selnotia.richtext.InnerPageLink;
import selnotia.richtext.ShareInfo;
import selnotia.util.ScreenUtil;
import selnotia.widget.PortalInfoProvider;
import selnotia.widget.TitleLayout;
import selnotia.huashuo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LbbsNewsActivity extends SelnotiaBaseActivity 
  implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PortalInfoProvider {

    public static String TAG = "LbbsNewsActivity-TAG";
    protected Intent intent = null;
    String id;
    String kind = null;
    Drawable defaultIcon = null;
    Drawable attentionIcon = null ;
    LinearLayout loadingLayout = null;
    TextView loadTextView = null;
    View loadResultView = null;
    TextView retInfoView = null;
    View refreshView = null;
    JSONObject result = null;

    BbsNewsAdapter adapter;
    PullToRefreshListView listView;

    /**
     * Holds NewsItem rows, with the tip row always at index 0 after loadItems.
     */
    private List items;

    double lat = 0.0;
    double lng = 0.0;

    String pendingTitle = null ;
    boolean loading = false ;
    boolean reloadPending = false ;
    /**
     * Set to 0 by resetList and incremented for each full page. The value -2 means there is
     * nothing more to fetch, and requestNews then skips the request.
     */
    int pageIndex = 0 ;
    /**
     * A reply with fewer than 15 entries is treated as the last page.
     */
    int pageSize = 15;
    /**
     * The number of rows already present when a request starts. bindList scrolls back to it.
     */
    int selectPosition = 0;
    UserAvatarCache avatarCache = null;
    PindaoInfoCacher pindaoCacher = null;
    boolean refreshing = false ;
    boolean userStart = false ;
    JSONArray pindaoIds = null ;
    TitleLayout titleLayout = null ;

    final Handler handler = new Handler();

    final Runnable loadDoneRunnable = new NewsLoadDone(this);

    int maxItemCount = Integer.MAX_VALUE;


    /**
     * Returns null until onCreate has assigned titleLayout. After that it returns share info
     * labelled with the page title.
     */
    @Override
    public final ShareInfo getPortalInfo() {    

      return titleLayout == null ? null : InnerPageLink.buildInfo("频道动态");    
    }


  @Override
    public void onCreate(Bundle savedInstanceState) {

      super.onCreate(savedInstanceState);

      requestWindowFeature(Window.FEATURE_NO_TITLE);

      setContentView(R.layout.list_comm_pull2refresh);

      intent = this.getIntent();

      // When user_start is true, the title bar is hidden.
      userStart = intent.getBooleanExtra("user_start", false);

      id = intent.getStringExtra("id");
      kind = intent.getStringExtra("kind");

      defaultIcon = getResources().getDrawable(R.drawable.nm);

      avatarCache = new UserAvatarCache(this);
      avatarCache.defaultResId = R.drawable.chanel_picture_new;
      avatarCache.defaultBitmap = avatarCache.loadResource(R.drawable.chanel_picture_new);

      attentionIcon = getResources().getDrawable(R.drawable.attention_usually);

      titleLayout = (TitleLayout)findViewById(R.id.title_area);
      titleLayout.setTitleText("频道动态");

      titleLayout.setRefreshClickListener(new NewsReloadClickListener(this));

      titleLayout.setInfoProvider(this);

      titleLayout.setBackClickListener(new NewsCloseClickListener(this));

      titleLayout.setButtonVisibility(true, false, true);

      if( this.userStart )
        titleLayout.setVisibility(View.GONE);

      listView = (PullToRefreshListView)findViewById(R.id.list);
      listView.setOnItemClickListener(this);
      listView.setOnScrollListener(this);

      listView.setOnRefreshListener(new NewsRefreshListener(this));

      listView.setDividerHeight(ScreenUtil.dipToPx(this, 3.0));  
      listView.setDivider(getResources().getDrawable(R.drawable.home_funcion_line));  

      loadingLayout = (LinearLayout) findViewById(R.id.loading);
      this.loadingLayout.setVisibility(View.GONE);
      loadTextView = (TextView) findViewById(R.id.loadText);
      loadResultView = findViewById(R.id.load_result);
      retInfoView = (TextView) findViewById(R.id.ret_info);
      refreshView = findViewById(R.id.refresh);

      refreshView.setOnClickListener(new NewsRetryClickListener(this));


      this.resetList();
      this.requestNews();
    }

  /**
   * The old list is emptied and the adapter notified before the references are dropped, so the
   * visible list clears too. Paging then restarts from 0.
   */
  final void resetList(){

    if( items != null && adapter != null ){  

      items.clear();
      adapter.notifyDataSetChanged(); 
    }         

    items = null ; 
    adapter = null ; 
    pageIndex = 0 ;
    selectPosition = 0 ;

  }

  /**
   * When paging has ended (-2), no request is sent. Any running pull-refresh indicator is closed
   * and refreshing is reset.
   */
  final void requestNews(){

    if( pageIndex == -2 ){
      if( this.refreshing )
        this.listView.onRefreshComplete();
      this.refreshing = false ;
      return ;
    }

    if( !loading ){

      loading = true;
      // For example, 16 rows already loaded gives selectPosition 16, while a first load gives 0.
      selectPosition = items == null ? 0 : items.size();

      loadingLayout.setVisibility(View.VISIBLE);
      loadResultView.setVisibility(View.GONE);

       udid = dbHelper.getSystemInfoValue("ibg_udid");

       // A new PindaoInfoCacher is built for each request, and its id array is sent as the "list"
       // field.
       this.pindaoCacher =  new PindaoInfoCacher(this, dbHelper, new CutImgCache(LbbsNewsActivity.this, 100, 100), false, null, null); 
       this.pindaoIds = pindaoCacher.getPindaoIds(); 

      AsyncHttpClient conn = new AsyncHttpClient(dbHelper);
      conn.postByResource(R.string.bbs_user_news_url, new NewsInfoCallback(this), new Object[]{
        "list", this.pindaoIds
        });

    }

  }

  /**
   * A new adapter is built on each bind rather than reusing the old one. The status in result then
   * decides between doing nothing, marking paging as ended, or showing the failure panel.
   */
  final void bindList() {
    try {

      if( items != null && items.size() > 0 ){    
        adapter = new BbsNewsAdapter(this, items, defaultIcon);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        // The position never goes below 1. A first load (selectPosition 0) selects position 1,
        // while selectPosition 16 selects 16.
        int spos = selectPosition <= 0 ? 1 : selectPosition;

        if( this.items != null && this.items.size() > 0 )
          listView.setSelection(spos);
      }


      if( result!=null && result.getBoolean("ret") ){

      }else if( result!=null && result.optBoolean("not_have")){
        pageIndex = -2 ;  //::避免重复加载
      }else {
        // With no result, the failure text carries no reason. A result without "msg" throws and
        // only logs, so no panel appears.
        String err = result != null ? "原因：" + result.getString("msg") : "";
        retInfoView.setText("无法获取数据!" + err);
        this.loadResultView.setVisibility(View.VISIBLE);
      }

    } catch(Exception e) { 
      Log.d(TAG, "" + e.getLocalizedMessage() ); 
    }
  }

  @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {

      Log.d(TAG, "pos:"+position);

      // List positions include the header views, so the header count is subtracted before indexing
      // items. Positions that fall outside items are then ignored.
      position -= this.listView.getHeaderViewsCount();

      if (items == null || position < 0 || position >= items.size())
        return;
      NewsItem item = (NewsItem)items.get(position);

      // Only the tip row has the follow-channel label as its title. Every other row opens the
      // card list for its channel.
      if( item != null && item.summary != null && item.title.equals("关注话说频道") ){

        startActivity(new Intent(this, PindaoJiaHuashuoActivity.class)); 

      }else {

        Intent intent = new Intent(this, LbbsMainCardListActivity.class);    
        // item.id becomes kind_id and the row title becomes kind. user_num and label are always
        // passed as 0.
        intent.putExtra("kind_id", item.id);
        intent.putExtra("kind", item.title);
        intent.putExtra("user_num", 0 );
        intent.putExtra("label", 0);
        startActivity(intent);                                                                          
      }                                                                                                                                        

    }

  @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
        int visibleItemCount, int totalItemCount) {

      if (( firstVisibleItem + visibleItemCount == totalItemCount )
          &&  totalItemCount != 0 
          &&  items != null && items.size() > pageSize){ 
        int newPageIndex = this.pageIndex ;
      }

    }

  @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

  /**
   * The rows are rebuilt from scratch each time: the tip row first, then one row per entry in
   * "list". Each icon is a round bitmap fetched from avatarCache by img_id, with a
   * NewsIconCallback bound to that row.
   */
  public final void loadItems() {
    JSONObject json = this.result;
    try {
      if (items == null)
        items = new ArrayList();
      else
        items.clear();


      NewsItem item = new NewsItem() ;
      item.title = "关注话说频道";
      item.icon = attentionIcon ; 
      item.summary = "请关注您感兴趣的话说频道";
      items.add(item);
      //add a tips


      if (json != null &&  json.getBoolean("ret")) {

        JSONArray array = json.getJSONArray("list");

        for (int i = 0; i < array.length(); i++) {

          // The json variable is reused for each entry, so after the loop it no longer points to
          // the whole reply.
          json = array.getJSONObject(i);
          item = new NewsItem() ;

          item.id = json.getString("id");
          item.title = json.getString("kind");
          item.subtitle = json.getString("img_id");
          item.updateCount = json.getInt("cnt");

          // A post title is read only for rows with a positive count. A missing one leaves the
          // summary null.
          if( item.updateCount > 0 ){
            try{
              item.summary = json.getString("title");
            }catch(Exception e){};
          }

          item.icon = new RecycleSafeDrawable(avatarCache.getRoundBitmap(item.subtitle, new NewsIconCallback(this, item)));
          items.add(item);
        }

        // For example, 15 entries moves pageIndex from 0 to 1, while 9 entries sets it to -2 so no
        // further page is requested.
        if (array.length() < this.pageSize)
          this.pageIndex = -2 ;
        else
          this.pageIndex++;
      }
    }
    catch(Exception je){
      // On any parse error, loading is cleared so a later request can start. Rows added before the
      // error stay in items.
      this.loading = false ;
      Log.d(TAG, "" + je.getMessage() );  

    }
  }



}
