/*
 * Shows a paged list of circles fetched from a server, as search results or as circles the user
 * has not joined, and lets a logged-in user send a request to join one. onCreate wires the views
 * and listener helpers, resets paging with clearCircles, then calls loadCircles to post the first
 * request. The latest list reply is kept in the shared response field, which parseCircleList turns
 * into CircleItem rows and showCircleList uses to update the display. The page counter drives both
 * the request offset and the end-of-data check. Joining runs onItemClick, then joinCircle, then
 * handleJoinResult, which reads joinResponse.
 */
package selnotia.circle;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.markupartist.android.widget.PullToRefreshListView;

import selnotia.basic.SelnotiaBaseActivity;
import selnotia.image.RecycleSafeDrawable;
import selnotia.image.UserAvatarCache;
import selnotia.net.AsyncHttpClient;
import selnotia.richtext.InnerPageLink;
import selnotia.richtext.ShareInfo;
import selnotia.widget.PortalInfoProvider;
import selnotia.widget.TitleLayout;
import selnotia.huashuo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CircleListActivity extends SelnotiaBaseActivity 
implements OnScrollListener , OnItemClickListener ,  PortalInfoProvider
{
	public static String logTag = "CircleUsersActivity-TAG";

	PullToRefreshListView listView = null;
	
	/**
	 * Raw list of CircleItem. It stays null until a non-empty page is parsed, and clearCircles
	 * sets it back to null.
	 */
	private List         circles = null;

	CircleInfoAdapter     adapter = null;
	
	LinearLayout loadingLayout = null;
	TextView     loadText = null;

	View loadResult = null;
	TextView     retInfo = null;

	View refreshButton = null;
	View refreshList = null;
	
	View searchView = null;

	/**
	 * Page index sent as begin = page * pageSize, so page 2 with pageSize 10 asks for rows from
	 * 20. The value -2 marks that no further pages exist.
	 */
	int page = 0;
	int pageSize = 10;
	
	/**
	 * Size of circles just before a request. showCircleList uses it to choose the row to select
	 * and to tell a first-page failure from a later one.
	 */
	int lastCount = 0;

	EditText keyInput = null;
	View searchButton  = null;
	View searchTips    = null;
	
	String searchKey = "";
	
	/**
	 * When true, loadCircles posts to the search URL instead of the not-joined URL.
	 */
	boolean searching = false;

	Drawable usersIcon = null;
	
	UserAvatarCache imageLoader = null;

	
	/**
	 * When set and paging has ended, loadCircles finishes the pull-to-refresh animation.
	 */
	boolean loading = false;

	
	TitleLayout titleLayout = null;
	
	//按钮响应
	OnClickListener clickListener = new CircleListReloadListener(this);
	
	@Override
	public void  onCreate(Bundle b)
	{
		super.onCreate(b);
		
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.circle_list);
		
		usersIcon = getResources().getDrawable(R.drawable.users);

		// Keeps the soft keyboard closed when the screen opens, even though keyInput exists.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		imageLoader = new UserAvatarCache(this);
		
		titleLayout = (TitleLayout)this.findViewById(R.id.title_area);		
		titleLayout.setTitleText("添加云通讯录");
		titleLayout.setRefreshClickListener(clickListener);
		titleLayout.setBackClickListener(new CircleListCloseListener(this));
		titleLayout.setInfoProvider(this);
		titleLayout.setButtonVisibility(true, true,true);	
		
		listView = (PullToRefreshListView)this.findViewById(R.id.list);
		//默认刷新和加载点击响应
		listView.setOnItemClickListener(this); 
		listView.setOnScrollListener(this);
		 
		// Set a listener to be invoked when the list should be refreshed.
		listView.setOnRefreshListener(new CircleListRefreshListener(this));
		
		loadingLayout = (LinearLayout)this.findViewById(R.id.loading);
		loadText = (TextView)this.findViewById(R.id.loadText);
		
		loadResult = this.findViewById(R.id.load_result);
		retInfo = (TextView)this.findViewById(R.id.ret_info);
		refreshButton = this.findViewById(R.id.refresh);
		refreshList = this.findViewById(R.id.refresh_list);
		
		if(refreshButton != null)
			refreshButton.setOnClickListener(clickListener);
		
		if(refreshList != null)
			refreshList.setOnClickListener(clickListener);
		
		searchView = this.findViewById(R.id.search);
		if(searchView != null)
			searchView.setOnClickListener(new CircleListButtonListener(this));

		keyInput = (EditText)this.findViewById(R.id.key);

		searchButton = this.findViewById(R.id.search_btn);
		searchTips = this.findViewById(R.id.search_tips);		
		
		// Sets searching before the first load, so the initial request already uses the search
		// URL.
		enterSearchMode();
		
		if(searchButton != null)
			searchButton.setOnClickListener(new CircleListSearchListener(this));

		// clearCircles resets page and lastCount to 0, so the first request starts at offset 0.
		clearCircles();
		loadCircles();
	}
	
	/**
	 * Created with the activity, so it is bound to the looper of the thread that builds it, which
	 * is normally the UI thread.
	 */
	final Handler handler = new Handler();
	
	final Runnable loadedRunnable = new CircleListLoadedRunnable(this);
	
	@Override
	public final ShareInfo getPortalInfo() {
		
		return InnerPageLink.buildInfo(titleLayout.getTitleText());
	}
	
	/**
	 * loadCircles starts a request only while this is false. It is set true before posting to
	 * avoid overlapping page requests.
	 */
	boolean loadingRequest = false;
	
	JSONObject response = null;
	
	final void  loadCircles()
	{
		// page -2 means the last page has already arrived, so no request is sent and only a
		// running refresh is closed.
		if(page == -2) {

			if(loading){

				listView.onRefreshComplete();

			}

			loading = false;
		}else if(loadingRequest == false)
		{
			loadingRequest = true;
			
			lastCount = (circles == null ) ? 0 : circles.size();
			
			loadingLayout.setVisibility(View.VISIBLE);
			loadResult.setVisibility(View.GONE);

			int url_id = R.string.notjoin_circles_url;
			
			if(searching)
				url_id = R.string.search_circles_url;
			
			// The server gets a window of pageSize rows starting at page * pageSize, filtered by
			// searchKey and the user's udid.
			new AsyncHttpClient(dbHelper).postByResource(url_id,new CircleListLoadCallback(this),new Object[]{"uid",udid,"key",searchKey,"begin",page * pageSize,"len",pageSize});
		}
	}
	
	@Override
	public void onItemClick(AdapterView  parent,View view,int position,long id)
	{
		// Subtracts one because the pull-to-refresh list puts its header at position 0.
		CircleItem ci = (CircleItem)circles.get(position - 1);
		//是否登录
		boolean login = false;

		String phone = dbHelper.getSystemInfoValue("login_phone");
		
		udid = dbHelper.getSystemInfoValue("ibg_udid");
		
		Log.d(logTag,"udid:" + phone + " ibg_udid:" + udid);
		// The user counts as logged in only when the stored login phone equals ibg_udid. udid is
		// refreshed here so joinCircle sends the current value.
		if(phone != null && phone.equals(udid))
		{
			login = true;
		}
		else
		{
			Resources res = getResources();
			String title = res.getString(R.string.not_login_info2);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			builder.setTitle("请先登录帐号").setMessage(title).setPositiveButton("确定",
					new CircleListLoginListener(this)
			).create().show();
			
		}
		
		if(login)
		{				
			//处理申请加入通讯录

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			builder.setTitle("发送加入“" + ci.name + "”的验证请求").setMessage("验证请求通过后，你将能查看该通讯录所有成员的手机、QQ、邮箱等信息，并且可以灌水、查看活动公告！")
			.setPositiveButton("确定", new CircleListItemActionListener(this,ci)
			).setNegativeButton("取消",null).create().show();
		}
	}
	
	final void  joinCircle(CircleItem ci)
	{
		// joining blocks a second join post while one is pending.
		if(!joining)
		{
			joining = true;
			
			new AsyncHttpClient(dbHelper).postByResource(R.string.join_circle_url,new CircleListJoinCallback(this),new Object[]{"uid",udid,"cid",ci.cid});
		}
	}
	
	final void showCircleList()
	{
		try
		{
			if(response != null && response.getBoolean("ret"))
			{
				adapter = new CircleInfoAdapter(this,this.circles);

				listView.setAdapter(adapter);
				
				listView.setOnItemClickListener(this);
				listView.setOnScrollListener(this);

				// Picks the row to scroll to. A first load (lastCount 0) selects row 1, the first
				// item under the header. After a 10-item page it selects row 10, where the earlier
				// list ended.
				int s = (lastCount <= 0) ? 1 : lastCount;
				
				if(circles != null && circles.size() > 0)
				    listView.setSelection(s);

				// Broadcasts a status change with op=status to any receiver listening for this
				// action.
				Intent intent = new Intent("com.selnotia.sns.user_friend.change_page");
				
				intent.putExtra("op","status");
				
				sendBroadcast(intent);

			}
			else
			{
				// A failed first load shows the server's msg. On later pages, a not_have flag only
				// ends paging by setting page to -2.
				if(lastCount <= 0)
				{
					String tips = (response != null) ? ("原因：" +  response.getString("msg")) : "";
				    retInfo.setText("无法获取通讯录列表！" + tips);
				    
				    loadResult.setVisibility(View.VISIBLE);

				}
				else
				{
					if(response != null && response.getBoolean("not_have"))
					    page = -2;
				}

			}
		
		}
		catch(Exception ee)
		{
			Log.d(logTag,"" + ee.getLocalizedMessage());
		}
	}
	
	final void  parseCircleList()
	{
		if(response != null)
		{
			try
			{
				// Each getString or getDouble throws if a key is missing. The catch then stops the
				// loop, but rows added before the failure stay in circles.
				if(response.getBoolean("ret"))
				{
					JSONArray ja = response.getJSONArray("list");
					
					if(ja != null && ja.length() > 0)
					{
						if(circles == null)
							circles = new ArrayList();
						
						CircleItem item = null;
						
						for(int i=0;i<ja.length();i++)
						{
							JSONObject one_co = ja.getJSONObject(i);

							item = new CircleItem();
							
							item.createUid = one_co.getString("create_uid");
							
							item.desc = one_co.getString("desc");
							item.kind = one_co.getString("kind");
							item.name = one_co.getString("name");
							item.gpsLng = one_co.getDouble("gps_lng");
							item.gpsLat = one_co.getDouble("gps_lat");
							
							item.createTime = one_co.getLong("create_time");
							
							item.userName = one_co.getString("user_name");
							item.txId = one_co.getString("tx_id");
							
							item.imgId = one_co.getString("img_id");
							
							item.cid = one_co.getString("cid");
							item.memberCount = one_co.getInt("num");

							// An img_id of "0" means there is no picture, so the adapter falls
							// back to defaultLogoDrawable.
							item.logoDrawable =  (item.imgId == null || item.imgId.equals("0")) ? null: new RecycleSafeDrawable(imageLoader.loadImage(item.imgId,new CircleListItemImageCallback(this,item)));
							item.defaultLogoDrawable = usersIcon;
							
							circles.add(item);
						}
						// The adapter is rebuilt over the whole accumulated list after each parsed
						// page.
						adapter = new CircleInfoAdapter(this,circles);

						listView.setAdapter(adapter);
						//显示加载成功
						
						loadResult.setVisibility(View.GONE);

					}
					else
						loadResult.setVisibility(View.VISIBLE);
					
					// A full page means more may follow. For example, 10 rows with pageSize 10
					// moves page to 1, while 7 rows sets page to -2 and ends paging.
					if(ja != null && ja.length() >= pageSize)
					    page  ++;
					else
						page = -2;


				}
			}
			catch(Exception ee)
			{
				Log.d(logTag,"" + ee.getLocalizedMessage());
				ee.printStackTrace();
			}
		}
	}
	
	
	final void  clearCircles()
	{
		// Tells the adapter its list is empty before dropping both references, so the view does
		// not keep stale rows.
		if(circles != null && adapter != null)
		{
			circles.clear();
			
			adapter.notifyDataSetChanged();
		}
		
		circles = null;
		adapter = null;
		
		page = 0;
		lastCount = 0;
	}
	
	final void showSearchDialog() {
		
		
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setTitle("搜索通讯录");
		
		// Builds a new input on every call, prefilled with the last searchText.
		// CircleListInputDialogListener handles the search button.
		searchInput = new EditText(this);
		
		searchInput.setLines(1);
		
		searchText = (searchText == null) ? "" : searchText ;

		searchInput.setText(searchText);
		
		builder.setView(searchInput);

		builder.setPositiveButton("搜索",new CircleListInputDialogListener(this));
		builder.setNegativeButton("取消", null);

		searchDialog = builder.create();
		
		searchDialog.show();



	}
	EditText searchInput = null;

	final void  searchCircles(String key)
	{
		// Empty or null keys are ignored, and an empty list does nothing.
		if(key == null || key.equals(""))
			return;
		
		if(circles != null && circles.size() > 0)
		{
			int first_match = -1;
			
			for(int i=0;i<circles.size();i++)
			{
			    CircleItem item = (CircleItem)circles.get(i);
			    
			    // A case-sensitive substring match over the rows already loaded. Every match is
			    // highlighted, and the first one is scrolled to, offset by the header row.
			    if(item.name != null && item.name.indexOf(key) >= 0)
			    {
			    	item.highlighted = true;
			    	
			    	if(first_match < 0)
			    		first_match = i;
			    }
			    else
			    	item.highlighted = false;
			}
			
			adapter.notifyDataSetChanged();
			
			if(first_match >= 0)
			    listView.setSelection(first_match + 1);
			else
				Toast.makeText(this, "搜索结果为空！", Toast.LENGTH_SHORT).show();
		}
	}
	
	String searchText = "";
	
	AlertDialog searchDialog = null;
	
	boolean joining = false;
	
	JSONObject joinResponse = null;

	
	final Runnable joinDoneRunnable = new CircleListJoinDoneRunnable(this);
	
	final void  handleJoinResult()
	{
		JSONObject json = joinResponse;
		
		try
		{
			// Three outcomes: ret true confirms the request was sent; not_have_card asks the user
			// to set up a card first; anything else shows the server's msg. A JSON error is only
			// logged.
			if(json != null && json.getBoolean("ret"))
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);				
				builder.setTitle("验证请求发送成功").setMessage("请等待通讯录管理员审核！").setPositiveButton("确定", null).create().show();
			}
			else
			{
				if(json != null && json.getBoolean("not_have_card"))
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					
					Resources r = getResources();
					
					builder.setTitle(r.getString(R.string.need_set_card_title)).setMessage(r.getString(R.string.need_set_user_card_tips))
					.setPositiveButton("设置",new CircleListMyCardListener(this)).setNegativeButton("取消", null).create().show();
				}

				else
				{
					Log.d(logTag,"json:" + json);

					String tips = (json != null) ? ("原因：" + json.getString("msg")) : "";
					AlertDialog.Builder builder = new AlertDialog.Builder(this);				
					builder.setTitle("发送申请请求失败").setMessage("" + tips).setPositiveButton("确定", null).create().show();
				}
			}
		}
		catch(Exception exp)
		{
			Log.d(logTag,"" + exp.getLocalizedMessage());
		}

	}
	
	final void enterSearchMode ()
	{
		searching = true;
		
		// Search mode hides the tips view.
		searchTips.setVisibility(View.GONE);
	}


	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		
	}

	@Override
	public void onScroll(AbsListView arg0, int firstVisible,
			int visibles, int count) {
		// True when the last visible row is the last row. For example, firstVisible 5 with 6
		// visible rows out of 11 reaches the bottom.
		if(firstVisible + visibles == count)   //直接取底部
		{
			if(count != 0)
			{
				//读取下面数据
				if(circles != null && circles.size() >= pageSize)
				{					
				    loadCircles();
				}
			}
		}
	}

}
