/*
 * Collects a name and a description and submits them, with a location, to create a new circle for
 * the signed-in user. onCreate sets up the title bar and form, fills the hidden kind field with a
 * default text, and checks the login at once. createCircle checks the login again and validates
 * the fields, stopping at the first check that fails. It then gathers coordinates, falling back to
 * values stored in the database, and posts the request. isSubmitting guards against a second post,
 * and the response ends up in createResultJson for onCreateResult.
 */
package selnotia.circle;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.basic.SelnotiaBaseActivity;
import selnotia.global.SelnotiaApplication;
import selnotia.net.AsyncHttpClient;
import selnotia.richtext.InnerPageLink;
import selnotia.richtext.ShareInfo;
import selnotia.util.LengthLimits;
import selnotia.widget.PortalInfoProvider;
import selnotia.widget.TitleLayout;
import selnotia.huashuo.R;

import org.json.JSONObject;

public class CircleCreatorActivity 
	extends SelnotiaBaseActivity 
	implements PortalInfoProvider {
	
	public static String logTag = "CircleActivity-TAG";
	
	
	TextView nameText;
	TextView descText;
	TextView kindText; 
	 
	String circleName;
	String circleDesc;
	String circleKind;
	
	View newCircleButton = null;	
	
	/**
	 * All four start at 0. createCircle overwrites only longitude, latitude and the address, and
	 * it treats values near zero as no fix.
	 */
	double gpsLng = 0;
	double gpsLat = 0;
	double gpsAltitude = 0;
	double gpsAccuracy = 0;
	String locationAddr = null;	
	
	LinearLayout loadingView = null;
	TextView loadText = null;
	View loadResultView = null;
	TextView retInfoText = null;
	View refreshView = null;
	View refreshListView = null;
	
	TitleLayout titleLayout = null;
	
	/**
	 * One instance serves both the title bar's refresh button and the new-circle button, so both
	 * act as submit.
	 */
	View.OnClickListener clickListener = new CircleCreatorSubmitListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features are requested above because Android only accepts them before the content
        // view is set.
        this.setContentView(R.layout.create_circle2);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        titleLayout = (TitleLayout)this.findViewById(R.id.title_area);
        
        titleLayout.setTitleText("创建云通讯录");
        titleLayout.setRefreshClickListener(clickListener);
        titleLayout.setBackClickListener(new CircleCreatorCloseListener(this));
        
        titleLayout.setInfoProvider(this);
        titleLayout.setButtonVisibility(true, true, true);
        
        nameText = (TextView) this.findViewById(R.id.name);
    	descText = (TextView) this.findViewById(R.id.desc);
    	kindText = (TextView) this.findViewById(R.id.kind);
        
        this.newCircleButton = this.findViewById(R.id.new_circle);
        
        this.newCircleButton.setOnClickListener(this.clickListener);

        // The kind field stays hidden but holds the default tip text, so createCircle validates
        // and sends that text as the kind.
        kindText.setVisibility(View.GONE);
        kindText.setText(this.getString(R.string.circle_kind_comm_tips));
        
        this.loadingView = (LinearLayout) this.findViewById(R.id.loading);
        loadText =  (TextView) this.findViewById(R.id.loadText);
        loadResultView =  this.findViewById(R.id.load_result);
        this.retInfoText =  (TextView) this.findViewById(R.id.ret_info);        
        this.refreshView = this.findViewById(R.id.refresh);
        
        CircleCreatorSaveListener vl = new CircleCreatorSaveListener(this);
        if(this.refreshView != null) this.refreshView.setOnClickListener(vl);
        
        // The result is ignored here. A user who is not signed in only sees the dialog, and the
        // form stays open.
        this.checkLogin();
        
	}
	
	
	/**
	 * Treats the user as signed in only when the stored login phone equals the stored udid. A null
	 * phone always fails.
	 */
	private boolean checkLogin(){
		boolean isLogin = false;
		
        String phone = this.dbHelper.getSystemInfoValue("login_phone");
        // Side effect: this refreshes the inherited udid field, which createCircle later sends as
        // uid.
        udid = this.dbHelper.getSystemInfoValue("ibg_udid");
        
        Log.d(logTag, "udid:" + phone + " ibg_udid:" + udid);
        
        if(phone == null || !phone.equals(udid) ){ 
        	//没有登录！
        	 new	AlertDialog.Builder( this.getDialogContext())  
             .setTitle("请先登录帐号")  
             .setMessage(getResources().getString(R.string.not_login_info2))
             .setPositiveButton("确定", new CircleCreatorLoginRedirectListener(this))  
             .create().show(); 
        	
        }else{
        	isLogin = true;					
        }

		return isLogin;
	}
	
	/**
	 * Share info comes from the title text, which onCreate set to the page title.
	 */
	@Override
	public final ShareInfo getPortalInfo() {
		return InnerPageLink.buildInfo(this.titleLayout.getTitleText());
	}
	
	    
	JSONObject createResultJson = null;
	
	/**
	 * Applies createResultJson. On success it broadcasts a page change with update=true and clears
	 * the name and description (the hidden kind keeps its default). On failure it shows the reason in the result view. Exceptions are only
	 * printed.
	 */
	final void onCreateResult() {
		String reason = "";
		
		try {
			if (this.createResultJson != null && this.createResultJson.getBoolean("ret") == true) {
				Toast.makeText(this, "创建通讯录成功！", Toast.LENGTH_SHORT).show();
				Intent it = new Intent("com.selnotia.sns.user_friend.change_page");
				it.putExtra("pno", 5);
				it.putExtra("update", true);
				this.sendBroadcast(it);
				
				this.nameText.setText("");
				this.descText.setText("");
				
			}else{
				if(this.createResultJson != null)
					reason = "原因：" + this.createResultJson.getString("msg");
				retInfoText.setText("创建通讯录失败！"+reason);
				this.loadResultView.setVisibility(View.VISIBLE);				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}	

	/**
	 * Set to true just before the request is posted, so later calls to createCircle do not post
	 * again while it stays true.
	 */
	boolean isSubmitting = false;
			
    final void createCircle() {
    	
    	// The login is checked again on every submit. A failed check shows the login dialog and
    	// skips all validation.
    	if(checkLogin()){
    	
	    	this.circleName = this.nameText.getText().toString();
	    	this.circleKind = this.kindText.getText().toString();
	    	this.circleDesc = this.descText.getText().toString();
	    	
	    	boolean canSubmit = true;
	    	// Example: the name "A" has length 1, so the too-short dialog appears and canSubmit
	    	// becomes false. The later checks are in else branches, so only the first failing rule
	    	// shows a dialog.
	    	if(this.circleName == null || this.circleName.equals("") || this.circleName.length() < 2){
	    		canSubmit = false;
	    		new	AlertDialog.Builder( this)  
	             .setTitle("通讯录名称过短")  
	             .setMessage("须为2个以上的字符构成！")
	             .setPositiveButton("确定", null)
	             .create()
	             .show(); 
	    	}else{
	    		if(!LengthLimits.isWithinLimit128(this.circleName)){
	    			canSubmit = false;
		    		new	AlertDialog.Builder( this)  
		             .setTitle("通讯录名称格式不正确")  
		             .setMessage("名称须为128个以内的字符构成！")
		             .setPositiveButton("确定", null)
		             .create()
		             .show(); 	    			
	    		}else{
	    			//check circle kind
	    			if(!LengthLimits.isValidKind(this.circleKind)){
		    			canSubmit = false;
			    		new	AlertDialog.Builder( this)  
			             .setTitle("通讯录类型格式不正确")  
			             .setMessage("请重新输入，谢谢！")
			             .setPositiveButton("确定", null)
			             .create()
			             .show(); 	    
	    			}else{
				    	// An empty description is rejected before its length limit is checked.
				    	if(this.circleDesc == null || this.circleDesc.equals("")){
				    		canSubmit = false;
				    		new	AlertDialog.Builder( this)  
				             .setTitle("通讯录简介不能为空")  
				             .setMessage("请您重新输入！")
				             .setPositiveButton("确定", null)
				             .create()
				             .show(); 
				    	}else{
				    		if(!LengthLimits.isWithinLimit512(this.circleDesc)){
				    			canSubmit = false;
					    		new	AlertDialog.Builder( this)  
					             .setTitle("通讯录简介格式不正确")  
					             .setMessage("须为512个以内的字符！")
					             .setPositiveButton("确定", null)
					             .create()
					             .show(); 
				    		}
				    	}		    		
	    			}
	    		}
	    	}
	    	// Reached only when every check passed. Submission stops after the first attempt
	    	// because of isSubmitting.
	    	if(canSubmit && !isSubmitting)	{
	    		isSubmitting = true;
				
		        SelnotiaApplication selnotiaApp = (SelnotiaApplication)this.getApplication();
		        try{
		        	// Casting a missing attribute to Double unboxes null and throws. The catch
		        	// only logs, and the field keeps its previous value.
		        	this.gpsLng = (Double)selnotiaApp.getAttribute("gps_lng");
		        }catch(Exception e){
		        	Log.d(logTag, "" + e.getLocalizedMessage());
		        }
		        
		        try{
		        	this.gpsLat = (Double)selnotiaApp.getAttribute("gps_lat");
		        }catch(Exception e){
		        	Log.d(logTag, "" + e.getLocalizedMessage()); 
		        }
		        
		        try{
		        	this.locationAddr = (String)selnotiaApp.getAttribute("loc_addr");
		        }catch(Exception e){
		        	Log.d(logTag, "" + e.getLocalizedMessage());
		        }
		        
		        // fall back to the last stored location when no fix is available
		        if(Math.abs(this.gpsLng) + Math.abs(this.gpsLat) < 0.1){
		        	Log.d(logTag, "from the selnotiaDb  get last gps_info!");
		        	// Example: a longitude of 0.03 and a latitude of 0.05 add up to 0.08, below
		        	// 0.1, so the stored values replace them.
		        	String lng = dbHelper.getSystemInfoValue("gps_lng");
		        	String lat = dbHelper.getSystemInfoValue("gps_lat");
		        	this.locationAddr = dbHelper.getSystemInfoValue("loc_addr");
		        	
		        	// The stored coordinates are used only when both exist. Otherwise the values
		        	// read above stay as they are.
		        	if(lng != null && lat != null){
		        		this.gpsLng = Double.parseDouble(lng);
		        		this.gpsLat = Double.parseDouble(lat);
		        		
		        		if(this.locationAddr == null || this.locationAddr.equals("null") 
		        			|| this.locationAddr.length() < 3
		        		 )
		        		this.locationAddr = "未知地点";
		        		
		        	}
		        	
		        }
		        
		        // This check also covers the case where the fallback was skipped, so an address
		        // shorter than 3 characters, null, or "null" always becomes the placeholder.
		        if(this.locationAddr == null || this.locationAddr.equals("null") 
	        			|| this.locationAddr.length() < 3)
		        	this.locationAddr = "未知地点";
	    		loadingView.setVisibility(View.VISIBLE);
	            loadResultView.setVisibility(View.GONE);

	    		AsyncHttpClient httpClient = new AsyncHttpClient(dbHelper);
				// Only uid, name, kind, description and the two coordinates are sent, with the
				// coordinates boxed with Double.valueOf for the Object array.
				httpClient.postByResource(R.string.new_circle_url,
					new CircleCreatorInfoCallback(this),
					new Object[]{"uid", this.udid, "name", this.circleName, "kind", this.circleKind, "desc", this.circleDesc, "gps_lng", Double.valueOf(this.gpsLng), "gps_lat", Double.valueOf(this.gpsLat)});
			}
			
    	}
	}
	

	/**
	 * Created together with the activity. The runnable is given this activity for the
	 * create-result step.
	 */
	final Handler handler = new Handler();
	final Runnable createDoneRunnable = new CircleCreatorLoadDoneTask(this);

}
