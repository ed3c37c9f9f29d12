/*
 * Lists incoming friend requests page by page and lets the user accept or reject them.
 * loadRequests posts a page query through AsyncHttpClient with FriendReqInfoCallback.
 * parseRequests turns the latest response into FriendRequest items and moves page on, and
 * showRequests rebuilds the adapter and scrolls to where the new items start. A tapped row opens a
 * dialog whose listeners lead to handleRequest, and showHandleResult either reloads from page 0 or
 * explains the failure. The shared flags loading and handling hold back a second call of the same
 * kind while they are set.
 */
package selnotia.sns;

import android.app.AlertDialog;
import android.content.Intent;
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
import android.widget.Toast;

import com.markupartist.android.widget.PullToRefreshListView;

import selnotia.basic.SelnotiaBaseActivity;
import selnotia.image.RecycleSafeDrawable;
import selnotia.image.UserAvatarCache;
import selnotia.net.AsyncHttpClient;
import selnotia.widget.TitleLayout;
import selnotia.huashuo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserFriendReqListActivity 
extends SelnotiaBaseActivity 
implements
	AbsListView.OnScrollListener,
	AdapterView.OnItemClickListener
{

	public static String logTag = "UserFriendReqList-TAG";
	
	/*properties*/

	private List requests;
	
	UserMakeFriendReqAdapter adapter	= null;
	PullToRefreshListView listView 		= null;
	protected Intent intent 			= null;
	Drawable defaultAvatar				= null;
	
	LinearLayout loadingLayout 		= null;
	TextView loadText 					= null;
	View loadResultView 				= null;
	TextView retInfoText 				= null;
	View refreshView 					= null;
	
	/**
	 * The latest page answer, read first by parseRequests and then by showRequests.
	 */
	JSONObject response 			= null;

	double latitude 				= 0;
	double longitude				= 0;
	String address					= null;
	
	/**
	 * Set before each page request; while it stays true, loadRequests returns at once. Only the
	 * catch in parseRequests clears it here.
	 */
	boolean loading 				= false;
	boolean loadingMore 			= false;
	
	/**
	 * Page index: the request sends begin = page * pageSize. -2 marks the end, and clearRequests
	 * resets it to 0.
	 */
	int page						= 0;
	int pageSize					= 10;
	/**
	 * Item count before the newest page, used by showRequests as the scroll target and to tell a
	 * first-load failure from a later one.
	 */
	int requestCount 				= 0;
	
	UserAvatarCache imageLoader 	= null;
	boolean refreshing 				= false;


	TitleLayout titleLayout = null;
	View.OnClickListener titleClickListener  = new FriendReqRefreshClickListener(this); 
	final Handler handler = new Handler();
	final Runnable reloadTask = new FriendReqRefreshRunnable(this);
	int lastId = Integer.MAX_VALUE;
	
	/**
	 * With page -2 it only ends a pending pull-refresh. Otherwise, e.g. page 2 and pageSize 10, it
	 * asks for begin 20, plen 10.
	 */
	final void loadRequests(){
		if( page == -2 ){
			if( refreshing )listView.onRefreshComplete();
			refreshing = false;
			
			return;
		}
		
		if(loading){
			return;
		}
		loading = true;
		// Records the count before the new page arrives; showRequests scrolls to this position.
		requestCount = requests == null ? 0:requests.size();
        loadingLayout.setVisibility(View.VISIBLE);
        
        loadResultView.setVisibility(View.GONE);

		new AsyncHttpClient(dbHelper).postByResource(R.string.sns_get_mf_reqs_url, new FriendReqInfoCallback(this),
				new Object[]{ 
				"uid", 		udid, 
				"begin",	page*pageSize,
				"plen",		pageSize
		});
	}
	
	/**
	 * Empties the list and notifies the shown adapter before dropping the references, so the view
	 * goes blank, not stale.
	 */
	final void clearRequests(){
		if( requests != null && adapter != null ){
			
			requests.clear();
			adapter.notifyDataSetChanged();
			
		}
		
		requests = null;
		adapter = null;
		
		page = 0;
		requestCount = 0;
	}
	
	/**
	 * Allows one accept or reject request at a time.
	 */
	boolean handling = false;
	JSONObject handleResult = null;
	
	/**
	 * Stores check in checkType so showHandleResult can tell which answer was sent.
	 */
	final void handleRequest(String flowId, int check){
		if( !handling ){
			handling = true;
			checkType = check;
			new AsyncHttpClient(dbHelper).postByResource(R.string.sns_rsp_mkf_url, new FriendReqDataCallback(this),
					new Object[]{ 
					"uid", 			udid, 
					"mf_id",		flowId,
					"check",		check
			});
		}
	}
	
	/**
	 * Builds a new adapter on each call and selects position requestCount, at least 1. With 10 old
	 * and 10 new items it selects 10, the first new row. A missing "not_have" or "msg" key throws
	 * and is only logged.
	 */
	final void showRequests(){
		try{
			if( response != null && response.getBoolean("ret") ){

				adapter = new UserMakeFriendReqAdapter(this, requests);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(this);
				listView.setOnScrollListener(this);
				
				int index = requestCount;

				if( index <= 0 ) index = 1;
				
				// A broadcast with op "status" goes out only when the answer had ret true.
				if( requests != null && requests.size() > 0 ) listView.setSelection(index);
				
				final Intent broadIntent = new Intent("com.selnotia.sns.user_friend.change_page");
				broadIntent.putExtra("op", "status");
				sendBroadcast(broadIntent);
			}else{
				
				// An error is shown only when nothing was listed before; a later failure marked
				// not_have only stops further paging.
				if( requestCount <= 0 ){
					final String rslt = response != null ? "原因："+response.getString("msg"):
						"";
					
					retInfoText.setText("获取好友请求失败" + rslt);
					loadResultView.setVisibility(View.VISIBLE);
				}else{
					if( response != null && response.getBoolean("not_have") ){
						page = -2;
					}
				}
			}
		}catch(Exception ex){
			Log.d(logTag, ex.getLocalizedMessage()+"");
		}
	}

	/**
	 * Appends to requests instead of replacing them, so pages accumulate until clearRequests.
	 */
	public final void parseRequests(){
		
    	if( response == null )
    		return;
    	final int sizeBefore = requests == null ? 0 : requests.size();
    	
    	try{
				if( response != null && response.getBoolean("ret") ){
					
					JSONArray array = response.getJSONArray("list");
					JSONObject json;
					
					if( requests == null )
						requests = new ArrayList();

					for( int i = 0; i < array.length(); ++i ){

						json = array.getJSONObject(i);
						final FriendRequest fr = new FriendRequest();
						fr.time = json.getLong("time");
											
						fr.uid = json.getString("uid");
						fr.flowId = json.getString("mf_id");
						fr.name = json.getString("user_name");
						fr.defaultAvatar = defaultAvatar; 
					
						fr.txId = json.getString("tx_id");
						
						fr.requestType = json.getInt("flag");
						// An avatar is loaded only for a tx_id other than "0"; otherwise avatar
						// stays null and defaultAvatar is kept on the item.
						fr.avatar = fr.txId != null && !fr.txId.equals("0") ? 
								new RecycleSafeDrawable(imageLoader.loadImage(fr.txId, new RequestAvatarCallback(this, fr))):null;
								
						requests.add(fr);
					}

					// A short page ends paging, e.g. 7 items with pageSize 10 set -2.
					if( array.length() < pageSize ) page = -2;
					else page += 1;
				}
		}catch(Exception e){
			// If parsing fails partway, items already added are kept and page still advances, so
			// they are not asked for again.
			if( requests != null && requests.size() > sizeBefore ) page += 1;
			loading = false;
			Log.d(logTag, ""+e.getMessage());
		}
		
	}
	
	int checkType = 0;
	final Runnable handleResultTask = new HandleResultRunnable(this);
	
	/**
	 * On success it toasts, clears and reloads from page 0. On failure, a have_no_card answer to
	 * any check other than 2 offers card setup in a dialog; otherwise a toast shows the server
	 * msg.
	 */
	final void showHandleResult(){
		
		try{
			if( handleResult != null && handleResult.getBoolean("ret") ){
				
				Toast tip = Toast.makeText(this, "请求处理成功", Toast.LENGTH_LONG);
				tip.show();
				
				clearRequests();
				loadRequests();
			}else{
				boolean needCard = false;
				
				if( handleResult != null ){
					try{
						// A missing key throws into the empty catch, which counts as no card
						// problem.
						final boolean haveNoCard = handleResult.getBoolean("have_no_card");
						if( haveNoCard ){
							needCard = true;
						}
					}catch(Exception ex){
						
					}
				}
				

				if( needCard && checkType != 2 ){
					AlertDialog dialog = new AlertDialog.Builder(this)
					.setTitle(getResources().getString(R.string.need_set_card_title))
					.setMessage(getResources().getString(R.string.need_set_user_card_tips))
					.setPositiveButton("设置", new OpenMyCardClickListener(this))
					.setNegativeButton("取消", null)
					.create();
					
					dialog.show();
				}else{
					Toast tip = Toast.makeText(this, "请求处理失败!" + (
							handleResult != null ? "原因："+handleResult.getString("msg"):""
					), Toast.LENGTH_LONG);
					tip.show();
				}
				
				
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
	}
	
	@Override
	public void onCreate( Bundle icicle ){
		super.onCreate( icicle );
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.setContentView(R.layout.list_comm_pull2refresh);
	
		imageLoader = new UserAvatarCache(this);
		defaultAvatar = getResources().getDrawable(R.drawable.nm);
		
		titleLayout = (TitleLayout)this.findViewById(R.id.title_area);
		titleLayout.setTitleText("好友请求");
		titleLayout.setRefreshClickListener(titleClickListener);
		titleLayout.setButtonVisibility(true, true, true);
		
		listView = (PullToRefreshListView)this.findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		listView.setOnRefreshListener(new FriendReqPullRefreshListener(this));
		
		loadingLayout 	= (LinearLayout)findViewById(R.id.loading);
		loadText 		= (TextView)findViewById(R.id.loadText);
		loadResultView 	= findViewById(R.id.load_result);
		retInfoText 	= (TextView)findViewById(R.id.ret_info);
		refreshView 	= findViewById(R.id.refresh);
		
		refreshView.setOnClickListener(new FriendReqRetryClickListener(this));
		
		View v = findViewById(R.id.root_view);
		if( v != null )
			v.setBackgroundResource(R.drawable.more_center_bg_repeat);
		
		// Clearing first puts page at 0, so the first call fetches the first page.
		clearRequests();
		loadRequests();
	}
    
    @Override
    public void onItemClick( AdapterView v,
                             View sv, int pos,
                             long id )
    {
        
    	// The tapped position is shifted down by one to index requests.
    	final FriendRequest request = (FriendRequest)requests.get(pos-1);
    	
		// Flag 2 is shown as a friend request with the card-sharing text; any other flag is shown
		// as a regular member request.
		final String type = request.requestType == 2 ? "朋友":"网友";
		final String tip = request.requestType == 2 ? "朋友间可以互相查看对方名片（手机、QQ、邮箱等基本资料信息）":
			"普通网友间可以互相查看对方发贴情况，并且可以接收对方的动态信息";

		AlertDialog dialog = new AlertDialog.Builder(this)
		.setTitle("确定将“"+request.name+"”加为"+type)
		.setMessage(tip)
		.setPositiveButton("接受", new AcceptRequestListener(this, request))
		.setNeutralButton("拒绝", new RejectRequestListener(this, request))
		.setNegativeButton("取消", null)
		.create();
		
		dialog.show();
    }
    
    @Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		
		// Fires when the last row shows. It asks for more only when at least pageSize requests are
		// held, and loadRequests itself ignores calls while loading is set.
		if( (firstVisibleItem + visibleItemCount == totalItemCount) && (totalItemCount != 0) ) {
			if( requests != null && requests.size() >= pageSize ){

					loadRequests();

			}
		}
		
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
