/*
 * Handles phone-number sign-up. onCreate binds the form, the buttons and the title bar to listener
 * classes. submitRegist checks the input, fetches a device udid and safe_md5, then starts an
 * asynchronous session-id request. handleSessionResponse reads sessionResponse and
 * handleRegistResponse reads registResponse, while postRegist sends the registration with the
 * hashed password and a location. Both request methods go through the requesting flag, and
 * loadingView and loadResultView switch between progress display and error display.
 */
package selnotia.basic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.db.SelnotiaDbHelper;
import selnotia.global.SelnotiaApplication;
import selnotia.net.AsyncHttpClient;
import selnotia.net.JsonPoster;
import selnotia.pindao.PindaoListManager;
import selnotia.util.FormatValidators;
import selnotia.util.Md5Utils;
import selnotia.util.TextUtils;
import selnotia.widget.TitleLayout;
import selnotia.huashuo.R;

import org.json.JSONObject;

public class UserRegistActivity extends SelnotiaBaseActivity 
{
	public static String logTag = "PhoneUserLoginActivity-TAG";
	/**
	 * Static, so it is shared across instances; postRegist sets it when it falls back to a stored
	 * position.
	 */
	static boolean gpsSaved = false;
	
	SelnotiaDbHelper dataStore = null;
	Intent intent = null;
	Button registButton = null, cancelButton = null;
	
	TextView phoneInput;	
	TextView nameInput;	
	TextView pwdInput;
	TextView pwdConfirmInput;
	
	View protocolView = null;
	
	String phone;
	String userName;
	String password;
	String confirmPassword;
	
	View loadingView = null;
	TextView loadText = null;
	
	View loadResultView = null;
	TextView retInfoText = null;
	View refreshView = null;
	
	String safeMd5;
	String sessionId;
	PindaoListManager channel = null;
	
	TitleLayout titleLayout = null;
	
	String phoneUdid = null;
	
	/**
	 * submitRegist's session request and postRegist each send only while this is false, and each
	 * sets it to true before sending.
	 */
	boolean requesting = false;
	
	/**
	 * Read by handleSessionResponse and handleRegistResponse; a null value is shown to the user as
	 * a failure.
	 */
	JSONObject sessionResponse = null;
	JSONObject registResponse = null;
	
	/**
	 * Handler bound to the thread that constructs the activity, kept with the two finishing
	 * runnables, which each hold this activity.
	 */
	final Handler handler = new Handler();
	final Runnable sessionDoneTask = new UserRegistFinishRunnable(this);
	final Runnable registDoneTask = new UserRegistDismissRunnable(this);	
	
	/**
	 * 0.0 until postRegist reads the application attributes; a sum of absolute values below 0.1
	 * counts as no fix.
	 */
	double gpsLng = 0.0, gpsLat = 0.0;
	String address = null;
	
	/**
	 * A null response, a false ret, or a JSON error such as a missing key all show the same
	 * failure text. Only a true ret with a session_id stores sessionId and hides the result view.
	 */
	final void handleSessionResponse()
	{		
		if(sessionResponse!=null)
		{				
			try
			{
				if(sessionResponse.getBoolean("ret"))
				{
					sessionId = sessionResponse.getString("session_id");

					loadResultView.setVisibility(View.GONE);					
				}
				else
				{
					String alterText = "注册失败！原因：生成用户ID失败";					
					
					retInfoText.setText(alterText);
					
					loadResultView.setVisibility(View.VISIBLE);			
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				
				String alterText = "注册失败！原因：生成用户ID失败";					
				
				retInfoText.setText(alterText);
				
				loadResultView.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			String alterText = "注册失败！原因：生成用户ID失败";					
			
			retInfoText.setText(alterText);
			
			loadResultView.setVisibility(View.VISIBLE);
		}
	}	
	
	/**
	 * Phone and name are trimmed, but the passwords are not. Checks run in order (phone format,
	 * name, password and confirmation format, then equality), and only the first failure shows a
	 * toast.
	 */
	final void submitRegist()
	{
		boolean ret = true;
		
		phone = phoneInput.getText().toString();
		
		userName = nameInput.getText().toString();
		
		password = pwdInput.getText().toString();
		confirmPassword = pwdConfirmInput.getText().toString();
		
		if(phone!=null)
			phone = phone.trim();
		
		if(userName!=null)
			userName = userName.trim();
		
		if(phone==null || !FormatValidators.isPhoneNumber(phone))		
		{
			Toast.makeText(this, "手机号码格式错误！", Toast.LENGTH_SHORT).show();
			ret = false;
		}
		
		else if(!FormatValidators.isValidName(userName))
		{
			Toast.makeText(this, "名称格式错误！", Toast.LENGTH_SHORT).show();
			ret = false;
		}
		else if(!FormatValidators.isValidTitle(password) || 
				!FormatValidators.isValidTitle(confirmPassword))
		{
			Toast.makeText(this, "密码格式错误！", Toast.LENGTH_SHORT).show();
			ret = false;
		}
		else if(!password.equals(confirmPassword))
		{
			Toast.makeText(this, "两次密码输入不一致！", Toast.LENGTH_SHORT).show();
			ret = false;			
		}
		
		
		if(!ret)
			return;
		
		
		// Reset so that a failed udid lookup leaves both values null instead of values from an
		// earlier attempt; they are sent to the session URL either way.
		safeMd5 = null;
		phoneUdid = null;
		
		// Unlike the AsyncHttpClient call below, this returns its parsed response directly; the
		// arguments alternate key and value.
		JSONObject udidResponse = JsonPoster.postJson(urlProvider.buildUrl(R.string.phone_user_udid_url),  
				"imei", imei, 
				"imsi", imsi, 
				"serial_num", serialNum,
				"mac",   macAddress,
				"android_id", androidId,
				"ibg_kind",  ibgKind,
				"ibg_ver",  appVersion,
				"m",  osVersion,
				"model",   deviceModel,
				"sdk_ver",  sdkVersion,
				"module",  moduleId);
		
		// A null response or a false ret leaves both values null. If udid is present but safe_md5
		// is missing, phoneUdid is kept and safeMd5 stays null, because exceptions here are only
		// logged.
		if(udidResponse!=null)
		{
			try
			{
				if(udidResponse.getBoolean("ret"))
				{
					phoneUdid = udidResponse.getString("udid");
					safeMd5 = udidResponse.getString("safe_md5");
				}
			}
			catch(Exception e)
			{
				Log.d(logTag, ""+e.getLocalizedMessage());
			}
		}
		
		// Validation and the udid lookup above run every time; only the session request depends on
		// requesting being false.
		if(!requesting)
		{			
			requesting = true;
			
			loadingView.setVisibility(View.VISIBLE);
			loadResultView.setVisibility(View.GONE);

			sessionId = null;
				
			String gurl = urlProvider.buildUrl(R.string.get_sessionid_url);
			
			AsyncHttpClient client = new AsyncHttpClient(dbHelper);
			
			// UserRegistDataCallback receives the reply; sessionId was cleared just before, so an
			// id from an earlier attempt is not left in place.
			client.postJson(
					gurl, 
					new UserRegistDataCallback(this),
					new Object[]{"udid", phoneUdid, "safe_md5", safeMd5});			
		}	
	}
	
	/**
	 * Each application attribute is read in its own try block. A missing attribute unboxes null
	 * and throws, a wrongly typed one fails its cast, and either way the error is logged and the
	 * field keeps its previous value, initially 0.0 or null.
	 */
	final void postRegist()
	{			
		if(!requesting)
		{
			requesting = true;
			
			loadingView.setVisibility(View.VISIBLE);
			loadResultView.setVisibility(View.GONE);			
			
			SelnotiaApplication selnotia = (SelnotiaApplication)getApplication();		
			
			try
			{
				gpsLng = (Double)selnotia.getAttribute("gps_lng");				
			}catch(Exception e)
			{
				Log.d(logTag, ""+e.getLocalizedMessage());
			}
			
			try
			{
				gpsLat = (Double)selnotia.getAttribute("gps_lat");				
			}catch(Exception e)
			{
				Log.d(logTag, ""+e.getLocalizedMessage());
			}
			
			try
			{
				address =  (String)selnotia.getAttribute("loc_addr");				
			}catch(Exception e)
			{
				Log.d(logTag, ""+e.getLocalizedMessage());
			}
			
			// fall back to the last saved position when no fresh fix is available
			if(Math.abs(gpsLng)+Math.abs(gpsLat)<0.1)
			{
				Log.d(logTag, "from the selnotiaDb  get last gps_info!");
				
				// Example: a fresh fix of (0.03, 0.05) sums to 0.08, below 0.1, so stored values
				// are used; a stored string that is not decimal becomes 0.
				String gpsLngStr = dbHelper.getSystemInfoValue("gps_lng");
				String gpsLatStr = dbHelper.getSystemInfoValue("gps_lat");
				double oldGpsLng = TextUtils.isDecimal(gpsLngStr)?Double.parseDouble(gpsLngStr):0;
				double oldGpsLat = TextUtils.isDecimal(gpsLatStr)?Double.parseDouble(gpsLatStr):0;
				
				address =  dbHelper.getSystemInfoValue("loc_addr");	
				
				// The coordinates are replaced only when both keys exist. address, however, has
				// already been overwritten by the stored loc_addr, which may be null.
				if(gpsLngStr!=null && gpsLatStr!=null)
				{
					gpsLng = oldGpsLng;
					gpsLat = oldGpsLat;
					
					// An address that is null, the literal text "null", or shorter than three
					// characters is replaced by a placeholder.
					if(address==null || address.equals("null") || address.length()<3)
						address = "未知地点";
					
					gpsSaved = true;	
				}
			}
			
			
			String url = urlProvider.buildUrl(R.string.phone_user_regist_url);
				
			AsyncHttpClient client = new AsyncHttpClient(dbHelper);
			
			// The password is sent as its MD5 hex, and phoneUdid goes under both phone_uid and
			// s_udid; sessionId is whatever handleSessionResponse stored, possibly null.
			client.postJson(
					url, 
					new UserRegistInfoCallback(this),
					new Object[]{
					"phone",   phone, 
					"name",  userName,
					"pwd",  Md5Utils.md5Hex(password),
					"phone_uid",  phoneUdid,
					"s_id",   sessionId,
					"s_udid",  phoneUdid,
					"gps_lng",  gpsLng,
					"gps_lat",   gpsLat,
					"addr",  address});
		
		}
	}	
	
	/**
	 * On a true ret it saves the account, sets the result, sends two broadcasts, finishes, and
	 * opens UserRegistShareAppActivity. Otherwise it shows the server msg or a busy message.
	 */
	final void handleRegistResponse()
	{			
		try
		{
			if(registResponse!=null && registResponse.getBoolean("ret"))
			{					
				if(registResponse!=null)
				{
					// Errors in this first block are only logged, so the success path continues
					// even if saving stops partway.
					try{
					
					dataStore.saveSystemInfo("user-name", userName,"");
					dataStore.saveSystemInfo("user-phone", phone,"");
					
					dataStore.saveSystemInfo("user-pwd", Md5Utils.md5Hex(password),"");
					
					
					// login_phone first takes the inherited udid field and is overwritten below
					// with phoneUdid. That makes it equal to ibg_udid, the pair UserShopActivity
					// compares when it checks login.
					dataStore.saveSystemInfo("login_phone", udid, "");
					dataStore.saveSystemInfo("ibg_udid", phoneUdid, "");
					
					dataStore.saveSystemInfo("safe_md5", safeMd5,"");
					dataStore.saveSystemInfo("session_id", registResponse.getString("session_id"),"");
					
					}catch(Exception e)
					{
						Log.d(logTag, ""+e.getLocalizedMessage());
					}
					
				}
				
				Intent intent = new Intent();
				intent.putExtra("login_success", true);
				intent.putExtra("regist_success", true);
				
				// The result code is RESULT_CANCELED; the outcome travels in the login_success and
				// regist_success extras.
				setResult(RESULT_CANCELED, intent);
				

				dataStore.saveSystemInfo("user-name", userName, "");		
				
				dataStore.saveSystemInfo("user-phone", phone, "");
				// Removes any existing image id, then stores "0".
				dataStore.deleteSystemInfo("user-img-id");			
				dataStore.saveSystemInfo("user-img-id", "0", "");
				
				dataStore.saveSystemInfo("ibg_udid", phoneUdid, "");
				// optString falls back to the sessionId obtained earlier when the reply has no
				// session_id.
				dataStore.saveSystemInfo("session_id", registResponse.optString("session_id", sessionId), "");
				
				dataStore.saveSystemInfo("login_phone", phoneUdid, "");
				
				Toast.makeText(this, "注册成功！", Toast.LENGTH_LONG).show();						
				
				String pindaoListRefresh= getString(R.string.pindao_list_need_refresh);
				
				// Both broadcast actions are resource strings: one for the channel list needing a
				// refresh, one for login status.
				Intent cit = new Intent(pindaoListRefresh);				 
				sendBroadcast(cit);
				
				String loginStatusAction= getString(R.string.user_login_status_action);
				
				cit = new Intent(loginStatusAction);				 
				sendBroadcast(cit);
				
				// finish() only schedules the close, so startActivity below still runs from this
				// activity.
				finish();
				
				Intent intent2 = new Intent(this, UserRegistShareAppActivity.class);
				startActivity(intent2);
			}
			else
			{
				// getString throws when msg is missing, and the catch block then shows the busy
				// message instead.
				String reason = registResponse!=null?"原因："+registResponse.getString("msg"):"原因：系统繁忙";
				
				String alterText = "注册失败！"+reason;					
				
				
				retInfoText.setText(alterText);
				
				loadResultView.setVisibility(View.VISIBLE);						
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			
			retInfoText.setText("注册失败！原因：系统繁忙");
			
			loadResultView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * requestWindowFeature must run before setContentView, and views can only be looked up after
	 * the layout is set.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.user_regist);
        
        dataStore = new SelnotiaDbHelper(this);
        intent = getIntent();        
        
        phoneInput = (TextView)findViewById(R.id.phone);
        
        nameInput = (TextView)findViewById(R.id.name);    
        
        pwdInput = (TextView)findViewById(R.id.pwd1);
        pwdConfirmInput = (TextView)findViewById(R.id.pwd2);
        
        protocolView = findViewById(R.id.user_protocol);
        
        registButton =(Button)findViewById(R.id.regist_btn);
        registButton.setOnClickListener(new UserRegistButtonClickListener(this));
        
        cancelButton =(Button)findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new UserRegistCloseClickListener(this));        
        
        loadingView = findViewById(R.id.loading);
        loadText = (TextView)findViewById(R.id.loadText);
        
        loadResultView = findViewById(R.id.load_result);
        retInfoText =(TextView)findViewById(R.id.ret_info);
        refreshView = findViewById(R.id.refresh);
        refreshView.setOnClickListener(new UserRegistRetryClickListener(this));
        
        protocolView.setOnClickListener(new UserRegistProtocolClickListener(this));
	
		titleLayout =(TitleLayout)findViewById(R.id.title_area);
		titleLayout.setTitleText("注册");	
		
		titleLayout.setRefreshClickListener(new UserRegistSubmitClickListener(this));
		titleLayout.setButtonVisibility(true, false, true);
		
		// Inherited setup runs before the form can be submitted; submitRegist later sends
		// inherited device fields such as imei and androidId.
		collectDeviceIds();
		
		initDeviceInfo();
        
        // The popup runnable runs 100 ms later, after onCreate has returned.
        new Handler().postDelayed(new UserRegistShowPopupRunnable(this), 100);
	}
}
