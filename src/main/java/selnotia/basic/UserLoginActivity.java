/*
 * Logs a user in with a numeric account and a password and, on success, stores the returned
 * profile and session locally and announces the change by broadcast. onCreate binds the views and
 * click listeners. validateInput reads and checks the two fields. submitLogin gathers the current
 * location, falling back to the last stored coordinates, and posts the account, hashed password
 * and location as JSON. showLoginResult reads the shared result field, treats null as failure, and
 * either finishes with a login_success result or shows the server's reason in the result panel.
 */
package selnotia.basic;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.db.SelnotiaDbHelper;
import selnotia.global.SelnotiaApplication;
import selnotia.net.AsyncHttpClient;
import selnotia.util.FormatValidators;
import selnotia.util.Md5Utils;
import selnotia.util.TextUtils;
import selnotia.widget.LoadingDialog;
import selnotia.widget.TitleLayout;
import selnotia.huashuo.R;

import org.json.JSONObject;

/**
 * 个人帐号登录和找回密码的显示界面
 * 
 * 
 */
public class UserLoginActivity extends SelnotiaBaseActivity {

	TextView phoneInput;
	TextView pwdInput;

	View registButton;
	View loginButton;
	View findPwdButton = null;

	String account;
	String password;

	/**
	 * Static, so once any login falls back to stored coordinates it stays true for later
	 * instances; nothing here resets it.
	 */
	static boolean gpsLogged = false;

	SelnotiaDbHelper preferenceStore = null;

	LoadingDialog loadingDialog2 = null;

	LinearLayout loadingLayout = null;
	TextView loadText = null;
	View loadResultView = null;
	TextView retInfoText = null;
	View refreshView = null;

	double gpsLongitude = 0;
	double gpsLatitude = 0;
	String locationAddr = null;

	TitleLayout titleBar = null;

	/**
	 * Set once a login request starts; while it is true, submitLogin does nothing.
	 */
	boolean submitting = false;

	JSONObject result = null;

	final Handler handler = new Handler();

	final Runnable delayedTask = new UserLoginDismissRunnable(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.user_login2);

		preferenceStore = new SelnotiaDbHelper(this);

		phoneInput = (TextView) findViewById(R.id.phone);
		pwdInput = (TextView) findViewById(R.id.pwd);
		loginButton = findViewById(R.id.login_btn);
		registButton = findViewById(R.id.regist_btn);

		findPwdButton = findViewById(R.id.find_pwd);

		loadingDialog2 = LoadingDialog.create(this);
		loadingLayout = (LinearLayout) findViewById(R.id.loading);
		loadText = (TextView) findViewById(R.id.loadText);
		loadResultView = findViewById(R.id.load_result);
		retInfoText = (TextView) findViewById(R.id.ret_info);

		refreshView = findViewById(R.id.refresh);
		refreshView.setOnClickListener(new UserLoginRetryListener(this));

		loginButton.setOnClickListener(new UserLoginButtonListener(this));
		registButton.setOnClickListener(new UserLoginOpenRegistListener(this));
		findPwdButton.setOnClickListener(new UserLoginOpenFindPwdListener(this));

		titleBar = (TitleLayout) findViewById(R.id.title_area);
		titleBar.setTitleText("登录");
		titleBar.setRefreshClickListener(new UserLoginSubmitListener(this));
		titleBar.setButtonVisibility(true, false, true);
	}

	/**
	 * Shows a dialog for the first failing check and returns false: the account must be all digits
	 * (a user ID or phone number), then the password must pass the format check.
	 */
	final boolean validateInput() {
		account = phoneInput.getText().toString();
		password = pwdInput.getText().toString();

		boolean valid = true;

		if (account == null || !TextUtils.isInteger(account)) {
			valid = false;

			new AlertDialog.Builder(this)
					.setMessage("输入的帐号格式不正确，请输入数字帐号（用户ID/手机号码）！")
					.setPositiveButton("确定", null).create().show();
		} else if (password == null || !FormatValidators.isValidTitle(password)) {
			valid = false;

			new AlertDialog.Builder(this).setMessage("密码格式不正确！")
					.setPositiveButton("确定", null).create().show();
		}

		return valid;
	}

	final void submitLogin() {
		if (false == submitting) {
			submitting = true;
			loadingLayout.setVisibility(View.VISIBLE);
			loadResultView.setVisibility(View.GONE);

			SelnotiaApplication app = (SelnotiaApplication) this.getApplication();

			// Each attribute is read in its own try: an absent value makes the cast or unboxing
			// throw, the error is logged, and the field keeps its earlier value, starting at 0 or
			// null.
			try {
				gpsLongitude = (Double) app.getAttribute("gps_lng");
			} catch (Exception e) {
				Log.d(TAG, "" + e.getLocalizedMessage());
			}

			try {
				gpsLatitude = (Double) app.getAttribute("gps_lat");
			} catch (Exception e) {
				Log.d(TAG, "" + e.getLocalizedMessage());
			}

			try {
				locationAddr = (String) app.getAttribute("loc_addr");
			} catch (Exception e) {
				Log.d(TAG, "" + e.getLocalizedMessage());
			}

			// Coordinates whose absolute values sum below 0.1, such as the default 0 and 0, count
			// as no fix; for example, lng 0.03 and lat 0.05 sum to 0.08 and trigger the fallback.
			if (Math.abs(gpsLongitude) + Math.abs(gpsLatitude) < 0.1) {
				Log.d(TAG, "from the selnotiaDb  get last gps_info!");
				// 当前位置无效时，使用数据库中保存的上次GPS和地址信息
				String lng = dbHelper.getSystemInfoValue("gps_lng");
				String lat = dbHelper.getSystemInfoValue("gps_lat");
				double lastGpsLng = 0.0;
				double lastGpsLat = 0.0;

				// A stored string that is not a decimal leaves 0.0; the stored pair is used only
				// when both keys exist, yet in this branch the address is replaced by the stored
				// one in every case.
				if (TextUtils.isDecimal(lng))
					lastGpsLng = Double.parseDouble(lng);
				if (TextUtils.isDecimal(lat))
					lastGpsLat = Double.parseDouble(lat);
				locationAddr = dbHelper.getSystemInfoValue("loc_addr");

				if (lng != null && lat != null) {
					gpsLongitude = lastGpsLng;
					gpsLatitude = lastGpsLat;
					// The literal text null and addresses shorter than three characters are
					// treated as missing.
					if (locationAddr == null || locationAddr.equals("null")
							|| locationAddr.length() < 3) {
						locationAddr = "未知地点";
					}
					gpsLogged = true;
				}
			}

			String url = urlProvider.buildUrl(R.string.comm_user_login_url);
			Log.d(TAG, "url:" + url);
			AsyncHttpClient loader = new AsyncHttpClient(dbHelper);

			// Key and value pairs; the password goes out as an MD5 hex digest, and the coordinates
			// can still be 0 when neither a live nor a stored fix exists.
			Object arg[] = { "user", account, "pwd", Md5Utils.md5Hex(password),
					"gps_lng", gpsLongitude, "gps_lat", gpsLatitude, "addr",
					locationAddr };
			loader.postJson(url, new UserLoginResultCallback(this), arg);
		}
	}

	final void showLoginResult() {
		JSONObject jobject = result;

		try {
			if (jobject != null && jobject.getBoolean("ret")) {
				Toast.makeText(this, "登录成功！", Toast.LENGTH_LONG).show();

				// Required fields use getString, so a missing phone, user_name, session_id or
				// phone_uid throws, skips the remaining saves and is only logged; the broadcasts
				// and finish below still run.
				if (jobject != null) {
					try {
						preferenceStore.saveSystemInfo("user-phone",
								jobject.getString("phone"), "");
						preferenceStore.saveSystemInfo("user-name",
								jobject.getString("user_name"), "");
						preferenceStore.saveSystemInfo("user-pwd", Md5Utils.md5Hex(password), "");
						preferenceStore.saveSystemInfo("session_id",
								jobject.getString("session_id"), "");
						preferenceStore.saveSystemInfo("user-img-id",
								jobject.optString("img_id"), "");
						// This phone_uid is saved as login_phone below whatever happens to
						// ibg_udid; the edit screen compares login_phone with udid before offering
						// its login prompt.
						String uid = jobject.getString("phone_uid");

						String ibg_udid = preferenceStore
								.getSystemInfoValue("ibg_udid");

						// 如果ibg_udid0为null 或者 1、uid跟ibg_udid0不等 且 2、有安全标志才重置ibg_udid0
						if (ibg_udid == null
								|| (ibg_udid != null
										&& !ibg_udid.equals(uid) && jobject
										.optString("safe_md5", null) != null)) {
							preferenceStore.saveSystemInfo("ibg_udid", uid, "");
							preferenceStore.saveSystemInfo("safe_md5",
									jobject.optString("safe_md5"), "");
							Log.d(TAG, "associate new phone_uid:" + uid
									+ " and old ibg_udid0:" + ibg_udid);
						}
						// 其它操作 如保存登录uid
						preferenceStore.saveSystemInfo("login_phone", uid, "");

						// 如果存在个人中心缓存的user_info 则应该修改其 手机/用户名字段
						String json = preferenceStore
								.getSystemInfoValue("user_home_user_info_json");
						if (json != null) {
							try {
								// A malformed cache is caught here, so it does not stop the outer
								// sequence; img_id becomes an empty string when the response lacks
								// it.
								JSONObject jobj = new JSONObject(json);
								jobj.put("name", jobject.getString("user_name"));
								jobj.put("phone", jobject.getString("phone"));
								jobj.put("img_id", jobject.optString("img_id"));
								preferenceStore.saveSystemInfo(
										"user_home_user_info_json",
										jobj.toString(), "");
								Log.d(TAG, "tmp-json:" + jobj);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					} catch (Exception e) {
						Log.d(TAG, "" + e.getLocalizedMessage());
					}
				}

				loadingLayout.setVisibility(View.GONE);
				// Three broadcasts go out, each using an action string from resources; only the
				// last one carries an extra, op=refresh.
				String broadcast = getString(R.string.pindao_list_need_refresh);
				Intent i1 = new Intent(broadcast);
				this.sendBroadcast(i1);

				broadcast = getString(R.string.user_login_status_action);
				Intent i3 = new Intent(broadcast);
				this.sendBroadcast(i3);

				// 刷新好友关系
				broadcast = getString(R.string.user_friends_view_action);
				Intent j = new Intent(broadcast);
				j.putExtra("op", "refresh");
				this.sendBroadcast(j);

				// The caller receives RESULT_CANCELED with login_success set to true and the
				// activity closes; on failure it stays open with the reason shown.
				Intent i = new Intent();
				i.putExtra("login_success", true);
				setResult(RESULT_CANCELED, i);
				finish();
			} else {
				String mesg = "";

				// A response without msg makes getString throw, so the outer catch prints the
				// stack trace and the failure panel is not shown; a null response shows the
				// message with no reason.
				if (jobject != null) {
					mesg = "原因:" + jobject.getString("msg");
				}

				retInfoText.setText("登录失败！" + mesg);
				loadResultView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
