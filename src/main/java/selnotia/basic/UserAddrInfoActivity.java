/*
 * Form for adding a delivery contact. onCreate prefills name and phone from storage and reads the
 * GPS coordinates from application attributes. submitAddress validates the fields, guards against
 * double submission with the submitting flag, and posts the data asynchronously with a callback.
 * handleSaveResponse reads the result field: on success it stores the address under the p-user-*
 * keys and finishes with an "edit" extra; otherwise it shows the error panel.
 */
package selnotia.basic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.db.SelnotiaDbHelper;
import selnotia.global.SelnotiaApplication;
import selnotia.net.AsyncHttpClient;
import selnotia.util.FormatValidators;
import selnotia.huashuo.R;

import org.json.JSONObject;

public class UserAddrInfoActivity extends SelnotiaBaseActivity {
	
	protected TextView nameView, phoneView, addressView;
	
	protected String name, phone, address;
	protected SelnotiaDbHelper prefs = null;
	
	protected Intent intent = null;
	
	/**
	 * Stays 0,0 when the application has no coordinates.
	 */
	double gpsLng = 0.0, gpsLat = 0.0;
	
	SelnotiaApplication app = null;
	
	// progress view related attributes
	LinearLayout loadingView = null;
	TextView loadTextView = null;
	View loadResultView = null;
	TextView retInfoView = null;
	View refreshView = null;
	/**
	 * Set true when a request starts, so a second tap does not post again.
	 */
	boolean submitting = false;
	
	/**
	 * The response that handleSaveResponse reads; null is treated as a failure.
	 */
	JSONObject result = null;
	
	final Handler handler = new Handler();
	final Runnable handleRunnable = new AddrLoadRunnable(UserAddrInfoActivity.this);
	
	/**
	 * Checks the fields in order: name at least 2 characters, then a valid phone, then an address
	 * of at least 3 characters. Only the first failure is toasted; for example, name "A" stops at
	 * the name check. Returns true only when a request was actually issued.
	 */
	final boolean submitAddress(){
		boolean runSubmitTask = false;
		
		name = nameView.getText().toString();
		phone = phoneView.getText().toString();
		// Trimmed before validation so surrounding spaces do not fail the phone check.
		phone = phone==null ? phone : phone.trim();
		address = addressView.getText().toString();
		
		boolean checked = true;
		boolean procReady = true;
		
		if(name == null || name.length() < 2){
			checked = false;
			Toast.makeText(UserAddrInfoActivity.this, "错误的称呼", Toast.LENGTH_SHORT).show();
		}
		
		if(checked && (phone == null || ! FormatValidators.isPhoneNumber(phone))){
			checked = false;
			Toast.makeText(UserAddrInfoActivity.this, "错误的电话号码", Toast.LENGTH_SHORT).show();
		}
		
		if(checked && (address == null || address.length() < 3)){
			checked = false;
			Toast.makeText(UserAddrInfoActivity.this, "错误的地址信息", Toast.LENGTH_SHORT).show();
		}
		
		if(!checked){
			procReady = false;
		}else{
			if(submitting){
				procReady = false;
			}else
				submitting = true;
		}
		
		if(procReady){
			runSubmitTask = true;
			loadingView.setVisibility(View.VISIBLE);
			String url = urlProvider.buildUrl(R.string.save_user_addr_url);
			
			AddrDataCallback callback = new AddrDataCallback(UserAddrInfoActivity.this);
			AsyncHttpClient asyncHttpClient = new AsyncHttpClient(dbHelper);
			// The parameters are alternating key/value pairs; the coordinates are passed as
			// doubles. urlProvider, dbHelper and udid are inherited from the base activity.
			asyncHttpClient.postJson(
					url, 
					callback, 
					new Object[]{
						"phone_uid", udid,
						"name", name,
						"phone", phone,
						"address", address,
						"gps_lat", gpsLat,
						"gps_lng", gpsLng
					}
			);
		}

		return runSubmitTask;
	}
	
	final void handleSaveResponse(){
		try{
			if(result!=null && result.getBoolean("ret")){
				prefs.saveSystemInfo("p-user-name",name, "");
				prefs.saveSystemInfo("p-user-phone", phone, "");
				prefs.saveSystemInfo("p-user-address", address, "");
				prefs.saveSystemInfo("p-user-addrid", result.getString("addr_id"), "");

				Toast.makeText(UserAddrInfoActivity.this, "新增收货人地址成功", Toast.LENGTH_SHORT).show();
				
				Intent intent = new Intent();
				intent.putExtra("edit", true);
				// UserAddrListActivity acts on the "edit" extra, not on the result code.
				setResult(RESULT_CANCELED, intent);

				finish();
			}else{
				String info = result!=null ? "原因："+result.getString("msg") : "";
				retInfoView.setText("保存收货人地址信息失败！"+info);
				
				loadResultView.setVisibility(View.VISIBLE);
			}
			// Reached in both branches, but an exception skips it and the spinner stays visible.
			loadingView.setVisibility(View.GONE);
		}catch(Exception e){
			Log.d(TAG, ""+e.getLocalizedMessage());
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.user_addr_info);
		
		app = (SelnotiaApplication)getApplication();
		if(app != null){
			try{
				// A missing attribute unboxes null and throws; the catch keeps the 0,0 defaults.
				gpsLng = (Double) app.getAttribute("gps_lng");
				gpsLat = (Double) app.getAttribute("gps_lat");
			}catch(Exception e){ // no location fix yet: 0,0 is posted
			}
		}
		
		prefs = new SelnotiaDbHelper(UserAddrInfoActivity.this);
		
		intent = getIntent();
		
		nameView = (TextView) findViewById(R.id.chenghu);
		phoneView = (TextView) findViewById(R.id.phone);
		addressView = (TextView) findViewById(R.id.address);
		
		loadingView = (LinearLayout)findViewById(R.id.loading);
		loadingView.setVisibility(View.GONE);
		loadTextView = (TextView)findViewById(R.id.loadText);
		loadResultView = findViewById(R.id.load_result);
		loadResultView.setVisibility(View.GONE);
		retInfoView = (TextView)findViewById(R.id.ret_info);
		
		refreshView = findViewById(R.id.refresh);
		refreshView.setOnClickListener(new AddrSaveClickListener(UserAddrInfoActivity.this));
		
		// The prefill reads the user-* keys, while a save writes the p-user-* keys; the address
		// box always starts empty.
		name = prefs.getSystemInfoValue("user-name");
		phone = prefs.getSystemInfoValue("user-phone");
		address = prefs.getSystemInfoValue("user-address");
		address = "";
		
		name = name==null ? "":name;
		phone = phone==null ? "":phone;
		nameView.setText(name);
		phoneView.setText(phone);
		addressView.setText("");
		
		Button modButton = (Button)findViewById(R.id.mod);
		Button cancelButton = (Button)findViewById(R.id.cancel);
		
		modButton.setOnClickListener(new AddrEditOkClickListener(UserAddrInfoActivity.this));
		cancelButton.setOnClickListener(new AddrCancelClickListener(UserAddrInfoActivity.this));
	}

}
