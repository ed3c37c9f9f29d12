/*
 * Lets the user search channels page by page and link a chosen channel to the kind named in the
 * intent extras "kind_id" and "kind". loadNextPage posts the search key and paging values through
 * an AsyncHttpClient with a NetPdInfoCallback. onJsonLoaded appends the parsed rows to items and
 * either moves pageIndex on or sets it to -2, and showResults then binds or refreshes the adapter
 * and picks a scroll position, footer state or error view. onItemFollow sends one channel as a
 * JSON array through requestHelper, whose responses go to a LinkChannelCallback. loadingFlag is
 * set before each request and blocks page loads and link requests while it is set.
 */
package selnotia.lbbs;

import android.content.Intent;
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

import selnotia.basic.SelnotiaBaseActivity;
import selnotia.http.HttpRequester;
import selnotia.http.RequestCallback;
import selnotia.image.CutImgCache;
import selnotia.image.RecycleSafeDrawable;
import selnotia.net.AsyncHttpClient;
import selnotia.pindao.PindaoItem;
import selnotia.pindao.PindaoJiaAdapter;
import selnotia.pindao.PindaoJiaItemListener;
import selnotia.pindao.PindaoViewItem;
import selnotia.richtext.ShareInfo;
import selnotia.richtext.InnerPageLink;
import selnotia.widget.LoadingStatusLayout;
import selnotia.widget.PortalInfoProvider;
import selnotia.widget.TitleLayout;
import selnotia.huashuo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LbbsNetPdAddActivity extends SelnotiaBaseActivity implements AbsListView.OnScrollListener
                                              ,AdapterView.OnItemClickListener, PindaoJiaItemListener
                                              ,PortalInfoProvider
{
   static boolean initialized = false;
   public String logTag = "PindaoKindSelectAcvtivity-TAG";
   PullToRefreshListView listView = null;
   ArrayList items = null;
   PindaoJiaAdapter adapter = null;

   String[] keyArray = null;
   String[] labelArray = null;
   double gpsLng = 0.0, gpsLat = 0.0;
   String label = null;

   /**
    * Next page to request, where -2 means no more pages; the request offset is pageIndex *
    * pageSize.
    */
   int pageIndex = 0;
   int pageSize = 10;
   int loadedCount = 0;
   int mode = 0;

   int count = 0;

   boolean refreshing = false;

   /******************************************************************/
   // 搜索相关的
   View searchArea = null;
   TextView keyView = null;
   View searchButton = null;
   String searchKey = null;
   View loadingMoreView = null;
   View searchTips = null;
   View labelsView = null;

   LoadingStatusLayout loadingLayout = null;
   View loadingView = null;

   TextView loadText = null;

   View loadResultView = null;

   TextView retInfo = null;
   View refreshView = null;

   CutImgCache imageLoader = null;

   HttpRequester requestHelper = null;

   // Intent提供的数据
   String kindId = null;
   String kindName = null;

   /**
    * One instance serves both the footer's refresh action and the full-screen refresh view.
    */
   View.OnClickListener reloadListener = new ReloadButtonClickListener(this);
   TitleLayout titleLayout = null;

   boolean loadingFlag = false;

   // json fetched from net
   JSONObject responseJson = null;
   JSONObject cachedJson = null;

   final Handler uiHandler = new Handler ();
   final Runnable infoRunnable = new NetPdInfoRunnable(this);

   RequestCallback netListener = new LinkChannelCallback(this);

   private List pendingList;

   /******************************************************************/
   final void loadNextPage(){

      if(pageIndex == -2) {
         if( refreshing ){
            listView.onRefreshComplete();
         }
         refreshing = false;
         return;
      }
      if( loadingFlag ) return;

      loadingFlag = true;

      // Snapshot of the item count before this page. showResults uses it to choose the scroll
      // position and whether an error fills the screen or only the footer.
      loadedCount = items == null ? 0: items.size();

      loadResultView.setVisibility(View.GONE);
      loadingLayout.hideAll();
      // The first page shows the full-screen loading view; later pages show the footer spinner,
      // e.g. with 10 rows already loaded.
      if( loadedCount == 0 )
         loadingView.setVisibility(View.VISIBLE);
      else
         loadingLayout.showLoading();

      AsyncHttpClient client = new AsyncHttpClient(dbHelper);

      // Whenever a query starts, the search tips are shown and the labels are hidden.
      searchTips.setVisibility(View.VISIBLE);
      labelsView.setVisibility(View.GONE);

      // begin and plen page through the results, e.g. pageIndex 3 gives begin 30 with plen 10. On
      // the call from onCreate, searchKey has not been assigned and is still null.
      client.postByResource(R.string.bbs_kinds_query_url, new NetPdInfoCallback(this), 
      "key", searchKey,
      "begin", pageIndex*pageSize,
      "plen", pageSize);
   }

   @Override
   public void onCreate(Bundle savedInstanceState){

      super.onCreate(savedInstanceState);

      // Window features must be requested before setContentView.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

      setContentView(R.layout.pindao_jia_list);

      Log.d(logTag
         ,"loc-intent:" + getIntent().getBooleanExtra("loc", false)
      );

      Intent intent = getIntent();

      kindId = intent.getStringExtra("kind_id");
      kindName = intent.getStringExtra("kind");

      // Channel images are cut to 120 by 120 pixels, and the channel placeholder is used until
      // they load.
      imageLoader = new CutImgCache(this, 120, 120);
      imageLoader.defaultResId = R.drawable.chanel_picture_new;
      imageLoader.defaultBitmap = imageLoader.loadResource(R.drawable.chanel_picture_new);

      requestHelper = new HttpRequester(this);
      requestHelper.setCallback(netListener);

      titleLayout = (TitleLayout)findViewById(R.id.title_area);

      String titlestr = "关联话说频道";
      titleLayout.setTitleText(titlestr);
      titleLayout.setInfoProvider(this);
      titleLayout.setButtonVisibility(true, false, true);
      titleLayout.setRefreshClickListener(new SearchTypeClickListener(this));

      listView = (PullToRefreshListView)findViewById(R.id.list);
      listView.setOnItemClickListener(this);
      listView.setOnRefreshListener(new PullRefreshListener2(this));

      // The footer is added once here; its refresh action reloads and its read-more action goes to
      // NetPdSearchClickListener.
      loadingLayout = new LoadingStatusLayout(this);
      listView.addFooterView(loadingLayout);
      loadingLayout.setRefreshListener(reloadListener);
      loadingLayout.setReadMoreListener(new NetPdSearchClickListener(this));

      
      loadingMoreView = findViewById(R.id.loading_more);
      loadingMoreView.setVisibility(View.GONE);

      // search operation
      searchArea = findViewById(R.id.search_area);
      searchArea.setVisibility(View.VISIBLE);
      keyView = (TextView)findViewById(R.id.key);

      searchButton = findViewById(R.id.search_btn);
      searchTips = findViewById(R.id.search_tips);
      searchTips.setVisibility(View.GONE);
      searchButton.setOnClickListener(new SearchButtonClickListener(this));

      labelsView = findViewById(R.id.labels);
      labelsView.setVisibility(View.GONE);

      loadingView = findViewById(R.id.loading);

      loadText = (TextView)findViewById(R.id.loadText);

      loadResultView = findViewById(R.id.load_result);

      retInfo = (TextView)findViewById(R.id.ret_info);

      refreshView = findViewById(R.id.refresh);
      refreshView.setOnClickListener(reloadListener);

      mode = 1;
      // An empty adapter is bound so the list and footer appear at once. The adapter field stays
      // null, so showResults builds the real adapter on the first successful response.
      listView.setAdapter(new PindaoJiaAdapter(LbbsNetPdAddActivity.this, new ArrayList()));

      loadNextPage();
   }


   /******************************************************************/
   // ListView 点击时触发该函数 
   @Override
   public void onItemClick(AdapterView parent, View view, int position, long id){

      // The pull-to-refresh list counts its header rows in position, so they are subtracted, e.g.
      // position 3 with one header gives index 2.
      int index = position-listView.getHeaderViewsCount();

      if( items != null && index >= 0 && index < items.size() ){
         PindaoViewItem dg = (PindaoViewItem)items.get(index);
         PindaoItem n = dg.item;
         JSONObject json = dg.item.json;

         if( dg != null ) {

            Intent intent = new Intent(LbbsNetPdAddActivity.this, LbbsMainCardListActivity.class);

            intent.putExtra("kind_id", n.pindaoId);
            intent.putExtra("kind", n.title);
            // Opens the card list for the chosen channel with label 0.
            intent.putExtra("label"
                           , 0
                           );

            LbbsNetPdAddActivity.this.startActivity(intent);
         }
      }
   }

   @Override
   public final void onItemFollow(PindaoViewItem p) {
      if( p == null || loadingFlag ) return;

      loadingFlag = true;

      Toast.makeText(this, "正在关联频道:"+p.title, Toast.LENGTH_SHORT).show();

      JSONArray jar = new JSONArray();
      JSONObject json = new JSONObject();
      try{
         json.put("id", p.item.pindaoId);
         json.put("title", p.item.title);
         json.put("img_id", p.item.imageId);
         // The kind matches the one given to every row in onJsonLoaded.
         json.put("kind", "huashuo_pd");
      }catch(Exception e){
         e.printStackTrace();
         Toast.makeText(this, "无法关联频道！原因：生成请求失败.", Toast.LENGTH_SHORT).show();
         loadingFlag = false;
         return;
      }
      jar.put(json);

      // kind_id and kind name the target from the intent, and list carries the channel array as a
      // string.
      requestHelper.request(R.string.bbs_net_pd_add_url
                           ,"kind_id", kindId
                           ,"kind", kindName
                           ,"list", jar.toString()
                           );
   }

   /******************************************************************/
   final void resetList(){
      if( items != null && adapter != null ){
         items.clear();
         adapter.notifyDataSetChanged();
      }
      items = null;
      adapter = null;

      pendingList = null;

      pageIndex = 0;
      loadedCount = 0;
   }


   /** 处理获取的JSON格式的结果集 ret: msg: list:[] */
   final void onJsonLoaded(JSONObject json){

      try{
         if( json == null || !json.getBoolean("ret") ) {
            if( json != null ){
               String msg = "原因:" + json.getString("msg");
            }
            return;
         }

         JSONArray kinds = null;
         kinds = json.getJSONArray("list");

         // not data to add, just return. 
         if( kinds == null || kinds.length() <= 0 ) { pageIndex = -2; return; }

         // The lists are created only on the first page that has rows; later pages append to them.
         // A failed response returns above without changing pageIndex; an empty one ends paging.
         if( items == null ){
            pendingList = new ArrayList();
            items = new ArrayList();
            pendingList = new ArrayList();
         }

         // Each row becomes a PindaoViewItem wrapping a PindaoItem that keeps the raw JSON object.
         for(int i = 0; i < kinds.length(); i++){
            PindaoViewItem dg = new PindaoViewItem();
            PindaoItem n = new PindaoItem();
            JSONObject e = kinds.getJSONObject(i);

            n.pindaoId = e.getString("id");
            n.image = dg.image;
            n.imageId = e.getString("img_id");
            n.kind = "huashuo_pd";
            n.json = e;

            n.title = e.getString("kind");
            dg.item = n;
            // desc and addr are optional: a missing desc also skips addr, and the row is still
            // kept.
            try{
               dg.descText = e.getString("desc");
               dg.address = e.getString("addr");
            }catch(Exception e2){
               e2.printStackTrace();
            }

            dg.title = e.getString("kind");
            dg.state = 0;
            dg.selected = false;

            dg.enabled = false;
            dg.visible = true;

            dg.checked = false;

            // An image is requested only for a non-null imageId other than "0". The callback gets
            // dg so the row can be updated when the bitmap arrives.
            dg.image = (n.imageId != null && !n.imageId.equals("0")) ? 
                            new RecycleSafeDrawable(imageLoader.getRoundBitmap(n.imageId, new ChannelImageCallback(this, dg)))
                       : null;
            dg.userNum = e.getInt("user_num");

            items.add(dg);
         }

         // A short page ends paging, e.g. 7 rows with pageSize 10 sets -2. A full page of exactly
         // 10 moves on, and if the next page is empty the empty-list check sets -2.
         if( kinds.length() < pageSize ) pageIndex = -2;
         else                            pageIndex += 1;
      }catch(Exception e){
         e.printStackTrace();
         return;
      }
   }

   /** 
    * 从网络返回内容中取出图像并填充成演示格式
    */
   final void showResults(){

      try{
         loadingLayout.hideAll();
         loadResultView.setVisibility(View.GONE);

         if (responseJson != null && responseJson.getBoolean("ret")) {

            // The adapter is created once and bound to items, so later pages only need a notify.
            // A search that found nothing gets an empty list.
            if( adapter == null ){
               if( items == null ) items = new ArrayList();
               adapter = new PindaoJiaAdapter(this, items, null);
               listView.setAdapter(adapter);
            }else{
               adapter.notifyDataSetChanged();
            }

            // 添加事件处理
            listView.setOnItemClickListener(this);
            listView.setOnScrollListener(this);

            // The first page selects position 1; later pages select the row count before the page,
            // e.g. 10 after one full page, so the view stays near where the new rows begin.
            int pos = (loadedCount>0 ? loadedCount: 1);

            if( items != null && items.size() > 0 )
                   listView.setSelection(pos);

            // Read more is offered only while another page can be fetched.
            if( pageIndex != -2 ) loadingLayout.showReadMore();

         } else {

            // With no rows yet, the whole screen shows the error and the server message. With rows
            // already shown, a response with "ret" false ends paging quietly, and a null response
            // shows an empty error in the footer.
            if (loadedCount <= 0) {
               String msg = "";
               if( responseJson != null ) msg = "原因：" + responseJson.getString("msg");

               retInfo.setText("获取话说频道失败！" + msg);
               loadResultView.setVisibility(View.VISIBLE);

            } else {

               if( responseJson != null && !responseJson.getBoolean("ret") ) {
                  pageIndex = -2;
               }else{

                  String msg = "";
                  if( responseJson != null ) msg = "原因：" + responseJson.getString("msg");
                  loadingLayout.showError(msg);
               }
            }
         }

      } catch (Exception e) {
         // Any exception, such as a missing "msg", is logged and leaves the views as they were at
         // that point.
         Log.d(logTag, "" + e.getLocalizedMessage());
      }
   }

   @Override
   public final ShareInfo getPortalInfo(){
      return InnerPageLink.buildInfo("关联话说频道");
   }

   /******************************************************************/
   @Override
   public void onScroll(AbsListView view, int firstVisibleItem, 
         int visibleItemCount, int totalItemCount) {

      // check to see if the last view is shown.
      if ((firstVisibleItem + visibleItemCount) == totalItemCount
            && totalItemCount != 0) {

         if (items == null ) return;
         // 分页加载, 所以数据不多时不需要翻页
         if (items.size() < pageSize) {
            return;
         }

         // load next page
         loadNextPage();
      }
   }

   @Override
   public void onScrollStateChanged(AbsListView view, int scrollState) {
   }
}
