/*
 * Fetches the life channel list in one request and shows it, marking channels the cacher already
 * holds; tapping one opens ShopListActivity with that channel's keyword. onCreate reads shopMode,
 * builds the cacher and the views, and calls loadPindaos. showResult turns the reply held in
 * response into rows. shopMode chooses both the adapter class and the share link.
 */
package selnotia.pindao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import selnotia.basic.SelnotiaBaseActivity;
import selnotia.basic.ShopListActivity;
import selnotia.image.CutImgCache;
import selnotia.image.RecycleSafeDrawable;
import selnotia.net.AsyncHttpClient;
import selnotia.richtext.CommFuncLink;
import selnotia.richtext.InnerPageLink;
import selnotia.richtext.ShareInfo;
import selnotia.widget.PortalInfoProvider;
import selnotia.widget.TitleLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PindaoJiaLifeFuncActivity extends SelnotiaBaseActivity
	implements AdapterView.OnItemClickListener, PortalInfoProvider{

	public String logTag = "PindaoKindSelectAcvtivity-TAG";

    ListView listView = null;
	ArrayList<PindaoViewItem> items = null;
	PindaoJiaAdapter adapter = null;
	
	String[] labelCodes = null;
	String[] labelNames = null;
	
	double gpsLng = 0;
	double gpsLat = 0;
	String address = null;

	View loadingView = null;
	TextView loadText = null;
	View loadResultView = null;
	TextView retInfoView = null;
	View refreshView = null;
	View searchArea = null;
	
	PindaoInfoParser infoParser = null;
	
	PindaoInfoCacher infoCacher = null;
	
	CutImgCache imageFetcher = null;
	
	boolean shopMode = false;
	
	TitleLayout titleLayout = null;
	
	static boolean flag = false;

	/**
	 * Sends one request with no parameters unless requesting is set; the full-screen loader
	 * replaces any earlier error.
	 */
	final void loadPindaos(){
		if (!requesting){
			requesting = true;
			loadingView.setVisibility(View.VISIBLE);
			loadResultView.setVisibility(View.GONE);
			AsyncHttpClient cli = new AsyncHttpClient(dbHelper);
			cli.postByResource(selnotia.huashuo.R.string.shop_pindaos_url, 
				new JiaLifeFuncLoadCallback(PindaoJiaLifeFuncActivity.this), new Object[0]);
		}
	}
	
	@Override
	public final ShareInfo getPortalInfo(){
		// Shop mode shares a function link, otherwise a plain page link, both with the same title.
		return shopMode ? (new CommFuncLink(this)).buildFuncInfo("生活频道") 
		: InnerPageLink.buildInfo("生活频道");
	}

    /**
     * Clears and notifies before dropping the list, so the attached adapter shows no rows.
     */
    final void resetList(){
    	if (items != null && adapter != null){
    		items.clear();
    		adapter.notifyDataSetChanged();
    	}
    	items = null;
    	adapter = null;
    }
	
	boolean requesting = false;

	final Handler handler = new Handler();

	final Runnable updateTask = new JiaLifeFuncUpdateTask(this);

	JSONObject response = null;
	
	/**
	 * Rebuilds the whole list from response with no paging: each reply replaces items and the
	 * adapter.
	 */
	final public void showResult(){
		JSONObject json = response;
		try{

			if (json != null && json.getBoolean("ret")){
				JSONArray items = json.getJSONArray("list");
				ArrayList<PindaoViewItem> newItems = new ArrayList<PindaoViewItem>();
				// A row missing title, img_id, user_num or id throws, and the catch shows the
				// error instead of a partial list.
				for (int i=0; i<items.length(); i++){
					JSONObject o = items.getJSONObject(i);
					
					PindaoViewItem item = new PindaoViewItem();
					
					PindaoItem p = new PindaoItem();
                    
                    item.title = o.getString("title");
                    item.imageId = o.getString("img_id");
                    item.userNum = o.getInt("user_num");
                    
                    item.item = p;
					item.selected = false;
					item.showDistance = false;
					item.showUserNum = true;
					
					// Every row requests a round bitmap by img_id, and the callback is handed the
					// row.
					item.image = new RecycleSafeDrawable(imageFetcher.getRoundBitmap(item.imageId,
							new JiaLifeFuncIconCallback(PindaoJiaLifeFuncActivity.this, item)));

					p.pindaoId = o.getString("id");
					p.image = item.image;
					p.imageId = item.imageId;
					p.kind = "life_pd";
					p.json = o;
					p.title = item.title;

					// Replaces the false set above: selected when the cacher holds this id under
					// life_pd.
					item.selected = (infoCacher.findPindaoIndex(p.pindaoId, "life_pd") >= 0);
					
					newItems.add(item);
				}

				this.items = newItems;
				// shopMode picks PindaoJiaLifeAdapter, otherwise PindaoJiaAdapter; both get the
				// cacher.
				this.adapter = shopMode ?
					new  PindaoJiaLifeAdapter(this, this.items, infoCacher)
					: new PindaoJiaAdapter(this, this.items, infoCacher);

				listView.setAdapter(adapter);

				// This is the only place the click listener is set, so taps are handled only after
				// a successful reply.
				listView.setOnItemClickListener(this);

			} else {
				// If ret is false or there is no reply, the error view shows the server's msg when
				// there is one.
				String failMsg = "";
				if (json != null)
				    failMsg += "原因:" + json.getString("msg"); 
				retInfoView.setText("无法获取生活频道列表！" + failMsg);
				loadResultView.setVisibility(View.VISIBLE);
			}
			
		} catch (Exception e) {
        	// On a parse error requesting is cleared so that loadPindaos can run again.
        	requesting = false;
			Log.d(logTag, ""+e.getMessage());
			retInfoView.setText("无法获取生活频道列表！");
			loadResultView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS); 
        
        setContentView(selnotia.huashuo.R.layout.pindao_jia_list2);
        
        // Read before any load, since showResult and getPortalInfo both branch on it.
        shopMode = getIntent().getBooleanExtra("user_start", false);
        
        //init the current image loader. 
        imageFetcher = new CutImgCache(this, 120, 120);

        imageFetcher.defaultBitmap = 
        	imageFetcher.loadResource(selnotia.huashuo.R.drawable.attention_life);
        
        infoCacher 
    		= new PindaoInfoCacher(this, dbHelper, imageFetcher, false, null, null);
		
		infoParser = new PindaoInfoParser(this);
		
        //init the title layout.
        titleLayout = (TitleLayout)findViewById(selnotia.huashuo.R.id.title_area);
        titleLayout.setTitleText("生活频道");
        
        titleLayout.setInfoProvider(this);
        
        titleLayout.setButtonVisibility(true, true, true);

        titleLayout.setRefreshClickListener(new JiaLifeFuncResetClickListener(this));

        listView = (ListView)findViewById(selnotia.huashuo.R.id.list);
        
        searchArea = findViewById(selnotia.huashuo.R.id.search_area);
        
        searchArea.setVisibility(View.GONE);

		loadingView = findViewById(selnotia.huashuo.R.id.loading);
		loadText = (TextView)findViewById(selnotia.huashuo.R.id.loadText);
		loadResultView = findViewById(selnotia.huashuo.R.id.load_result);
		retInfoView = (TextView)findViewById(selnotia.huashuo.R.id.ret_info);
		refreshView = findViewById(selnotia.huashuo.R.id.refresh);
		refreshView.setOnClickListener(new JiaLifeFuncRefreshClickListener(this));

        // Empty adapter until showResult installs the real one.
        listView.setAdapter(new PindaoJiaAdapter(this, new ArrayList<PindaoViewItem>()));

        loadPindaos();
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id)
	{
		// A plain ListView with no headers, so pos indexes items directly.
		PindaoViewItem item = items.get(pos);
		
		String keyword = null;
		
		try{
			// keyword is optional; without it the extra is null.
			keyword = item.item.json.getString("keyword");
		} catch (Exception e){}
		
		int pindaoId = 0;
		int logoId = 0;
		    
		Intent intent = new Intent(this, ShopListActivity.class);
		    
		intent.putExtra("title", item.title);
		intent.putExtra("keywords", keyword);
		intent.putExtra("pos", pindaoId);
		intent.putExtra("logo_id", logoId);
		intent.putExtra("gps_lng", gpsLng);
		intent.putExtra("gps_lat", gpsLat);
		    
		startActivity(intent);
		
	}

	
}
