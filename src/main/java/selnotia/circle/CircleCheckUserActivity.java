/*
 * Shows the pending join requests for one circle and lets the user approve or reject each one.
 * onCreate reads the circle id, name, description and flag from the launching Intent, and the flag
 * alone decides whether the list is shown and fetched. loadUsers posts the request, and
 * onUsersLoaded turns userListJson into CircleMember rows for MemberAdapter. A row click opens a
 * dialog whose listener classes lead to checkUser, and onCheckResult then drops the row stored in
 * selectedIndex. The isLoading and isChecking flags stop a second request from being posted while
 * they are set.
 */
package selnotia.circle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.markupartist.android.widget.PullToRefreshListView;

import selnotia.basic.SelnotiaBaseActivity;
import selnotia.net.AsyncHttpClient;
import selnotia.image.RecycleSafeDrawable;
import selnotia.image.UserAvatarCache;
import selnotia.model.CircleMember;
import selnotia.member.MemberAdapter;
import selnotia.widget.MyAlertDialog;
import selnotia.huashuo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CircleCheckUserActivity 
	extends SelnotiaBaseActivity 
	implements AdapterView.OnItemClickListener {
	
	public static String logTag = "CircleCheckUserActivity-TAG";
	
	
	PullToRefreshListView userListView = null;
	String circleId = null; 
	/**
	 * The default of 2 matches the default passed to getIntExtra in onCreate, so a missing extra
	 * counts as no permission.
	 */
	int circleFlag = 2;
	/**
	 * Holds the CircleMember rows built by onUsersLoaded. onItemClick and onCheckResult index into
	 * it using the same positions the adapter shows.
	 */
	private List userList = null;
	MemberAdapter userAdapter = null;
	
	View noPermissionView = null;
	boolean noPermission = false;
	
	LinearLayout loadingView = null;
	TextView loadText = null;
	View loadResultView = null;
	TextView retInfoText = null;
	View refreshView = null;
	View refreshListView = null;
	
	Drawable defaultDrawable = null;
	
	UserAvatarCache imageLoader =  null;
	
	boolean loadedOnce = false;
	/**
	 * Set to true before the fetch is posted, so loadUsers does nothing while it stays true.
	 */
	boolean isLoading = false;
	boolean refreshing = false;
	
	/**
	 * Response of the pending-user request that onUsersLoaded reads. A null value is reported as a
	 * failure with no reason.
	 */
	JSONObject userListJson = null;
	
	final Handler handler = new Handler();
	
	String circleName;
	String circleDesc;
	
	/**
	 * Created with this activity, as the handler above is. Both exist from construction, before
	 * onCreate runs.
	 */
	final Runnable loadDoneRunnable = new CircleCheckUserLoadDoneTask(this);
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content.
		// Moving these calls after it would throw.
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        this.setContentView(R.layout.circle_check);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        imageLoader = new UserAvatarCache(this);
        defaultDrawable = this.getResources().getDrawable(R.drawable.nm);
        
        Intent it = this.getIntent();
        
        circleId = it.getStringExtra("cid");
        circleFlag = it.getIntExtra("flag", 2);
        circleName = it.getStringExtra("name");
        circleDesc = it.getStringExtra("desc");
        
        // Only flags 0 and 1 clear noPermission. Any other value sets it, including the default 2
        // used when the "flag" extra is missing.
        if( circleFlag == 0 
        	|| circleFlag == 1)
        	noPermission = false;
        else
        	noPermission = true;
        
        this.noPermissionView = this.findViewById(R.id.no_pm);
        if(!noPermission){
        	this.noPermissionView.setVisibility(View.GONE);        	
        }else{
        	this.noPermissionView.setVisibility(View.VISIBLE);
        }
        
        userListView = (PullToRefreshListView)this.findViewById(R.id.list);
        userListView.setOnItemClickListener(this);
        // The refresh listener gets this activity, so a pull-to-refresh can reach loadUsers and
        // the list fields.
        userListView.setOnRefreshListener(new CircleCheckUserRefreshListener(this));
       
        loadingView = (LinearLayout) this.findViewById(R.id.loading);
        loadText =  (TextView) this.findViewById(R.id.loadText);
        loadResultView =  this.findViewById(R.id.load_result);
        this.retInfoText =  (TextView) this.findViewById(R.id.ret_info);
        
        this.refreshView = this.findViewById(R.id.refresh);
        this.refreshListView = this.findViewById(R.id.refresh_list);
        
        // One listener instance serves both the refresh view and the refresh-list view.
        RefreshClickListener vl = new RefreshClickListener(this);
        this.refreshView.setOnClickListener(vl);
        this.refreshListView.setOnClickListener(vl);
     
    	// The pending-request fetch runs only when noPermission is false, which is the same case that
    	// hides noPermissionView.
    	if(!noPermission)
    		this.loadUsers();
        
	}
	
	
    /**
     * Index into userList of the row whose dialog was opened last. A later click overwrites it, so
     * only that row can be removed by onCheckResult.
     */
    int selectedIndex = 0;
    MyAlertDialog userDialog = null;
    View userInfoView = null;
    TextView nameText;
    TextView descText;
    
    TextView qqText;
    TextView phoneText;
    TextView emailText;
    TextView homeAddrText;
    
    /**
     * Builds a new dialog view on every click and fills it from the clicked member. It wires the
     * approve, reject and cancel buttons to listener objects that hold this activity and the
     * member.
     */
    public void onItemClick(AdapterView parent, View v, int position, long id)
    {
        //get item index
        int ti = position;
        ti = ti - 1; //ListView item index. Starts from 1
        
        //get ListView Item pack object
        CircleMember obj = (CircleMember)userList.get(ti);
        
    	// Kept so onCheckResult can remove this row once the server confirms the check.
    	this.selectedIndex = ti;
        
        this.userInfoView = LayoutInflater.from(this).inflate(R.layout.circle_user_info, null);

        this.nameText = (TextView)this.userInfoView.findViewById(R.id.name);
    	this.descText = (TextView)this.userInfoView.findViewById(R.id.desc);
    	this.phoneText = (TextView)this.userInfoView.findViewById(R.id.phone);
    	this.qqText = (TextView)this.userInfoView.findViewById(R.id.qq);
    	this.emailText = (TextView)this.userInfoView.findViewById(R.id.email);
    	this.homeAddrText = (TextView)this.userInfoView.findViewById(R.id.home_addr);
    	
    	String change= "将其设置为管理员，可以帮助您管理该通讯录！";
    	
    	// Flag 0 keeps the initial text. Every other flag replaces it. The chosen text goes to
    	// CircleCheckUserRoleClickListener.
    	if(this.circleFlag == 0){
    		change = "将其设置为管理员，可以帮助您管理该通讯录！";    		
    	}else{
    		change = "您是该通讯录管理员，可以将其设置为普通用户。"; 
    	}
    	
        this.userDialog = MyAlertDialog.create(this);
        
        this.userDialog.setTitleText("审核用户的加入请求");
        this.userDialog.setDialogView(this.userInfoView);
        // The numbers 1, 2 and 4 are the button ids passed to MyAlertDialog. Approve carries the
        // role text chosen above, and reject carries only the member.
        this.userDialog.setButton("通过", 1, new CircleCheckUserRoleClickListener(this, change, obj))
        			.setButton("拒绝", 2, new CircleCheckUserRejectClickListener(this, obj))
        			.setButton("取消", 4, new CircleCheckUserDismissListener(this));
        
        if(obj != null){
        	
        	// Name and phone are wrapped in underline tags through Html.fromHtml to mark them as
        	// tappable. Their listeners open the member's page or call the number.
        	this.nameText.setText(Html.fromHtml("<u>"+obj.name+"</u>"));
        	this.nameText.setOnClickListener(new CircleCheckUserHomeClickListener(this, obj));
        	
        	this.descText.setText(obj.desc);
        	
        	this.phoneText.setText(Html.fromHtml("<u>"+obj.phone+"</u>"));
        	String phone = obj.phone;
        	this.phoneText.setOnClickListener(new CircleCheckUserCallClickListener(this, phone));
        	
        	this.qqText.setText(obj.qq);
        	this.emailText.setText(obj.email);
        	this.homeAddrText.setText(obj.homeAddr);
        }        
        this.userDialog.show();
    }
    
    
	final void onUsersLoaded() {
		try {
			// A missing "ret" key throws a JSONException, which the catch below only logs, so the
			// list and result views keep their current state.
			if (userListJson != null && userListJson.getBoolean("ret") == true) {
				JSONArray usersArray = userListJson.getJSONArray("list");
				
				if(usersArray != null && usersArray.length() > 0)
				{
					// Each successful load builds a new list and adapter, which replace the
					// previous ones.
					userList = new ArrayList();
					for (int i = 0; i < usersArray.length(); i++) {
						JSONObject userJson = usersArray.getJSONObject(i);
						
			        	CircleMember fi = new CircleMember();
			        	
			        	// getString and getInt throw on a missing key. One incomplete entry ends
			        	// the loop, and no adapter is set for that response.
			        	fi.name = userJson.getString("name");
			        	fi.desc = userJson.getString("desc");
			        	fi.email = userJson.getString("email");
			        	fi.homeAddr = userJson.getString("home_addr");
			        	fi.phone = userJson.getString("phone");
			        	fi.qq = userJson.getString("qq");
			        	fi.uid = userJson.getString("uid");
			        	fi.flag = userJson.getInt("flag");
			        	fi.txId = userJson.getString("tx_id");
			        	
			        	//===== load user's avatar ======//
			        	Bitmap bitmap = imageLoader.loadImage(fi.txId, new CircleCheckUserAvatarCallback(this, fi));
			        	
			        	if(bitmap == null)
			        		fi.avatar = this.defaultDrawable;
			        	else
			        		fi.avatar = new RecycleSafeDrawable(bitmap); 
						
			        	userList.add(fi);
					}
					userAdapter = new MemberAdapter(this, userList);
            		userListView.setAdapter(userAdapter);
            		
					this.loadResultView.setVisibility(View.GONE);
					
				}else{
					// An empty "list" shows the result view but leaves retInfoText unchanged.
					this.loadResultView.setVisibility(View.VISIBLE);
				}
									
			}else{
				// optBoolean returns false when "not_have" is absent, so that case falls through
				// to the generic error text.
				if(userListJson !=null && userListJson.optBoolean("not_have") == true){
					retInfoText.setText("无待审核的加入请求！");
					this.loadResultView.setVisibility(View.VISIBLE);						
				}else{
					String errmsg = "";
					if(userListJson !=null)
						errmsg = "原因:" + userListJson.getString("msg");
					retInfoText.setText("无法获取需审核的纪录！" + errmsg);
					this.loadResultView.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			Log.d(logTag, "" + e.getLocalizedMessage());
			e.printStackTrace();
		}
	}
	
	final void loadUsers() {
		if(!isLoading) {
			
			isLoading = true;
			loadingView.setVisibility(View.VISIBLE);
	        loadResultView.setVisibility(View.GONE);	
			// Parameters are alternating name and value pairs. This sends the circle id and the
			// current user's udid from the base class.
			new AsyncHttpClient(dbHelper).postByResource(R.string.unchecked_user_url,
				new CheckUsersCallback(this),
				new Object[]{"cid", this.circleId, "uid", this.udid});
			
		}
	}
	
	boolean isChecking = false;
	
	/**
	 * All four values are passed through as given. mid is always the current user's udid, and the
	 * response is handled by CircleCheckUserDataCallback.
	 */
	final void checkUser(String uid, String cid, String flag, String check) {
		if(!this.isChecking) {
			isChecking = true;
			new AsyncHttpClient(dbHelper).postByResource(R.string.check_user_url,
				new CircleCheckUserDataCallback(this),
				new Object[]{"cid", cid, "uid", uid, "flag", flag, "check", check, "mid", this.udid});
		}
	}
	
	
	JSONObject checkResultJson = null;
	
	final Runnable checkDoneRunnable = new CircleCheckUserRunnable(this);
	
	/**
	 * Reads checkResultJson and shows a toast for success or failure. On success it also removes
	 * the checked row from the list.
	 */
	final void onCheckResult() {
		String reason = "";
		
		try {
			if (this.checkResultJson != null && this.checkResultJson.getBoolean("ret") == true) {
				Toast.makeText(this, "成功处理审核！", Toast.LENGTH_SHORT).show();
				// Removal happens only when selectedIndex is a valid position. For example, with 3
				// rows an index of 2 is removed, but with 2 rows it is left alone.
				if(this.userList != null && this.userList.size() > this.selectedIndex && this.selectedIndex >=0){
					this.userList.remove(this.selectedIndex);
					userAdapter.notifyDataSetChanged();					
				}
			}else{
				if(this.checkResultJson != null)
					reason = "原因：" + this.checkResultJson.getString("msg");
				Toast.makeText(this, "处理审核失败！" + reason, Toast.LENGTH_SHORT).show();				
			}
		} catch (Exception e) {
			Log.d(logTag, "" + e.getLocalizedMessage());
		}

	}
    	
}
