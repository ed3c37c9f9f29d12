/*
 * Lists the user's delivery addresses. onCreate treats the user as logged in when the stored
 * login_phone matches the udid, and loads the list only then. handleLoadResult builds AddressItems
 * from the reply, marking the one whose id matches the stored p-user-addrid. Tapping an item
 * stores it as the selection and finishes. Deleting asks for confirmation, posts on a background
 * thread and applies the result on the handler's thread. Leaving by any path sets a result
 * carrying select=true.
 */
package selnotia.basic;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.adapter.AddressAdapter;
import selnotia.adapter.AddressItem;
import selnotia.db.SelnotiaDbHelper;
import selnotia.net.AsyncHttpClient;
import selnotia.net.JsonPoster;
import selnotia.huashuo.R;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserAddrListActivity extends SelnotiaBaseListActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener{

	public static String TAG = "UserAddrListActivity-TAG";
	
	protected Intent intent = null;
	
	private ListView lv;
	private AddressAdapter adapter;
	TextView addNewAddrView = null;
	View addNewAddrImgView = null;
	/**
	 * One listener is shared by the text link and its image.
	 */
	protected View.OnClickListener addClickListener = new AddrListNewAddrListener(UserAddrListActivity.this);
	
	// progress view related attributes
	LinearLayout loadingView = null;
	TextView loadTextView = null;
	View loadResultView = null;
	TextView retInfoView = null;
	View refreshView = null;
	/**
	 * Set by loadAddresses so that a second load is not started while one is running.
	 */
	boolean loading = false;
	
	JSONObject result = null;
	
	final Handler handler = new Handler();
	final Runnable handleRunnable = new AddrListLoadRunnable(UserAddrListActivity.this);
	
	/**
	 * Holds AddressItems; it stays null until a load succeeds, which is why select and delete
	 * check for null.
	 */
	private List addressList;
	SelnotiaDbHelper prefs = null;
	
	/**
	 * Does nothing when result is null. On success it rebuilds the list and a new adapter, so an
	 * empty reply shows an empty list; on failure it shows the error text and refresh view. The
	 * spinner is hidden unless a JSON exception is thrown.
	 */
	public final void handleLoadResult(){
		if(result != null){
			try{
				String selectedAddrId = prefs.getSystemInfoValue("p-user-addrid");
				if(result!=null && result.getBoolean("ret")){
					JSONArray arr = result.getJSONArray("list");
					
					addressList = new LinkedList();
					
					if(arr != null && arr.length()>0){
						for(int i=0;i<arr.length();i++){
							JSONObject jobj = arr.getJSONObject(i);
							AddressItem obj = new AddressItem();
							String addrId = jobj.getString("addr_id");
							obj.setAddrId(addrId);
							obj.setAddress(jobj.getString("address"));
							obj.setName(jobj.getString("name"));
							obj.setPhone(jobj.getString("phone"));
							// For example, with a stored p-user-addrid of "7", only the item whose
							// addr_id is "7" is marked as selected.
							if(addrId != null && addrId.equals(selectedAddrId))
								obj.markSelected();
							
							addressList.add(obj);
						}
					}

					adapter = new AddressAdapter(UserAddrListActivity.this, addressList);
		            lv.setAdapter(adapter);
		            
				}else{
					String info = result!=null ? "原因："+result.getString("msg") : "";
					retInfoView.setText("云同步收货人地址信息失败！"+info);
					loadResultView.setVisibility(View.VISIBLE);
				}
				loadingView.setVisibility(View.GONE);
			}catch(Exception e){
				Log.d(TAG, ""+e.getLocalizedMessage());
			}
		}
	}

	/**
	 * Out-of-range indexes are ignored. It writes the same four p-user-* keys that
	 * UserAddrInfoActivity writes, so both screens share one current selection.
	 */
	public final void selectAddress(int index){
		if(index >= 0 && addressList != null && index < addressList.size()){
			AddressItem obj = (AddressItem)addressList.get(index);
			prefs.saveSystemInfo("p-user-name",obj.getName(), "");
			prefs.saveSystemInfo("p-user-phone", obj.getPhone(), "");
			prefs.saveSystemInfo("p-user-address", obj.getAddress(), "");
			prefs.saveSystemInfo("p-user-addrid", obj.getAddrId(), "");
			
			Intent intent = new Intent();
			intent.putExtra("select", true);
			setResult(RESULT_CANCELED, intent);

			Toast.makeText(UserAddrListActivity.this, "你已经选择了收货人地址信息", Toast.LENGTH_SHORT).show();
			
			finish();
		}
	}
	
	/**
	 * Shows the spinner, hides any earlier error, and posts the udid asynchronously; the callback
	 * handles the reply.
	 */
	public final void loadAddresses(){
		if(! loading){
			loading = true;

			loadingView.setVisibility(View.VISIBLE);
			loadResultView.setVisibility(View.GONE);
			
			String url = httpHelper.buildUrl(R.string.get_user_addrs_url);
			Log.d(TAG, "url:"+url);

			AddrListDataCallback callback = new AddrListDataCallback(UserAddrListActivity.this);
			AsyncHttpClient asyncHttpClient = new AsyncHttpClient(sqliteHelper);
			asyncHttpClient.postJson(
					url, 
					callback, 
					new Object[]{
						"phone_uid", udid
					}
			);
		}
	}
	
	/**
	 * The POST runs on a new thread, and the UI work is posted to the handler. The item is removed
	 * by object rather than by position, so a shifted list does not remove the wrong row. When the
	 * last item is deleted, the stored selection keys are cleared.
	 */
	public final void deleteAddress(int position){
		if(addressList != null && position >=0 && position < addressList.size()){
			final AddressItem obj = (AddressItem)addressList.get(position);
			new Thread(new Runnable(){ public void run(){
			
			final JSONObject jobj = JsonPoster.postJson(httpHelper.buildUrl(R.string.del_user_addr_url), 
					new Object[]{
							"phone_uid", udid, 
							"addr_id", obj.getAddrId(), 
							"s_id", sessionId,
							"s_udid", udid
					}
			);

			handler.post(new Runnable(){ public void run(){
			String info;
			try{
				if(jobj != null && jobj.getBoolean("ret")){
					Toast.makeText(UserAddrListActivity.this, "删除收货人地址信息成功", Toast.LENGTH_SHORT).show();
					addressList.remove(obj);
		            adapter.notifyDataSetChanged(); 
		            if(addressList.size() <=0){
		            	prefs.deleteSystemInfo("p-user-name");
		            	prefs.deleteSystemInfo("p-user-phone");
		            	prefs.deleteSystemInfo("p-user-address");
		            	prefs.deleteSystemInfo("p-user-addrid");
		            }
				}else{
					info = jobj != null ? "原因:"+jobj.getString("msg") : "";
					Toast.makeText(UserAddrListActivity.this, "删除收货人地址信息失败！" + info, Toast.LENGTH_SHORT).show();
				}
				
			}catch(Exception e){
				Log.d(TAG, ""+e.getLocalizedMessage());
			}
			}});
			}}).start();
		}
	}
	
	/**
	 * Builds the confirmation text from the item and passes the position to the positive-button
	 * listener, which performs the delete.
	 */
	public final void confirmDelete(int position){
		if(addressList != null){
			AddressItem obj = (AddressItem)addressList.get(position);
			String msg = "联系人信息：" + obj.getName() + "," + obj.getPhone() + "," + obj.getAddress();
			new AlertDialog.Builder(UserAddrListActivity.this).setTitle("确定删除该收货人信息？")
				.setMessage(msg).setPositiveButton("确定", new DeleteAddrDialogListener(UserAddrListActivity.this, position))
				.setNegativeButton("取消", new EmptyDialogClickListener(UserAddrListActivity.this)).create().show();
		}
	}
	
	/**
	 * Request code 1 with edit=true means a new address was saved; this screen then finishes as
	 * well and reports select=true to its own caller. retCode is not checked.
	 */
	@Override
	protected void onActivityResult(int reqCode, int retCode, Intent intent) {
		if(intent != null){
			Log.d("dbg", "onActivityResult: req:"+reqCode+" ret:"+retCode+" intent:"+intent);
			if(reqCode == 1 && intent.getBooleanExtra("edit", false)){
				intent = new Intent();
				intent.putExtra("select", true);
				setResult(RESULT_CANCELED, intent);

				finish();
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.user_addr_list);
		
		prefs = new SelnotiaDbHelper(UserAddrListActivity.this);
		
		intent = getIntent();

		lv = getListView();
	    lv.setOnItemClickListener(UserAddrListActivity.this);
	    lv.setOnScrollListener(UserAddrListActivity.this);
	    
		loadingView = (LinearLayout)findViewById(R.id.loading);
		
		loadTextView = (TextView)findViewById(R.id.loadText);
		loadResultView = findViewById(R.id.load_result);
		retInfoView = (TextView)findViewById(R.id.ret_info);

		refreshView = findViewById(R.id.refresh);
		refreshView.setOnClickListener(new AddrListAddClickListener(UserAddrListActivity.this));

		addNewAddrView = (TextView)findViewById(R.id.add_new_address);
		addNewAddrImgView = findViewById(R.id.add_new_addr_img);
		
		addNewAddrView.setText(Html.fromHtml("<u>"+addNewAddrView.getText()+"</u>"));
		
		addNewAddrView.setOnClickListener(addClickListener);
		addNewAddrImgView.setOnClickListener(addClickListener);
		
		// Read from storage here, which replaces whatever value the base class held.
		udid = prefs.getSystemInfoValue("ibg_udid");
		String loginPhone = prefs.getSystemInfoValue("login_phone");

		boolean logged = true;
		// Logged in means login_phone is stored and, when a udid is stored too, the two are equal.
		// A stored login_phone with no udid counts as logged in.
		if(loginPhone==null || (udid!=null && ! loginPhone.equals(udid))){
			logged = false;
			new AlertDialog.Builder(UserAddrListActivity.this).setTitle("您未登录帐户")
				.setMessage("1、您已经注册乐邻宝，请登录。\n2、未注册帐户，请花1分钟即可完成注册。\n\n乐邻宝，周边生活百事通，你的生活管家。欢迎你注册乐邻宝帐号！")
				.setPositiveButton("注册", new AddrListRegistListener(UserAddrListActivity.this))
				.setNeutralButton("登录", new AddrListLoginListener(UserAddrListActivity.this))
				.setNegativeButton("取消", new AddrListExitListener(UserAddrListActivity.this)).create().show();
		}
		
		if(logged)
			loadAddresses();
	}
	
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) { }
	
	public void onScrollStateChanged(AbsListView view,
			int scrollState) { }
	
	/**
	 * selectAddress stores the item and finishes before the radio button is checked.
	 */
	public void onItemClick(AdapterView ap, View v, int index, long arg3) {
		selectAddress(index);
		RadioButton rb = (RadioButton)v.findViewById(R.id.select_btn);
		rb.setChecked(true);
	}
	
	/**
	 * Runs on every pause, including after finish(), so the caller receives select=true however
	 * the screen is left.
	 */
	@Override
	public void onPause(){
	    Log.d(TAG, "into onPause");
		Intent intent = new Intent();
		intent.putExtra("select", true);
		setResult(RESULT_CANCELED, intent);
	    super.onPause();
	}
}
