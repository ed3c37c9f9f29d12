/*
 * Lets a signed-in user edit their name and phone number and change their password, sending each
 * change as a JSON POST. onCreate binds the views and fills the name and phone fields from local
 * storage. It also opens a register-or-login dialog when the stored login phone is missing or does
 * not match udid. submitInfo and submitPassword validate the form, show the loading panel, set
 * mode and submitting, and post through AsyncHttpClient with a callback object. showInfoResult and
 * showPasswordResult read the shared result field: on success they save the new values and set an
 * activity result, and on failure they show the reason in the result panel.
 */
package selnotia.basic;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.db.SelnotiaDbHelper;
import selnotia.global.SelnotiaApplication;
import selnotia.net.AsyncHttpClient;
import selnotia.util.FormatValidators;
import selnotia.util.Md5Utils;
import selnotia.widget.TitleLayout;
import selnotia.huashuo.R;

import org.json.JSONObject;

/**
 * 个人资料修改
 * 
 */
public class UserInfoActivity extends SelnotiaBaseActivity {

	protected EditText nameInput;
	protected EditText phoneInput;

	protected EditText oldPwdInput;
	protected EditText newPwdInput;
	protected EditText confirmPwdInput;

	protected Button modInfoButton;
	protected Button modPwdButton;
	protected Button cancelInfoButton;
	protected Button cancelPwdButton;

	protected SelnotiaDbHelper preferenceStore = null;

	protected String userName = null;
	protected String userPhone = null;

	protected String oldPwd = null;
	protected String newPwd = null;
	protected String confirmPwd = null;

	protected Intent launchIntent = null;

	double latitude = 0;
	double longitude = 0;
	SelnotiaApplication app = null;

	LinearLayout loadingLayout = null;
	TextView loadText = null;
	View loadResultView = null;
	TextView retInfoText = null;
	View refreshView = null;

	/**
	 * Set to 1 by submitInfo and to 2 by submitPassword to record which request was last started;
	 * it is 0 until either one sends.
	 */
	int mode = 0;

	TitleLayout titleBar = null;

	Button.OnClickListener cancelClickListener = new UserInfoCancelResultListener(
			this);

	final Handler handler = new Handler();

	final Runnable refreshTask = new UserInfoRefreshRunnable(this);

	/**
	 * While true, both submit methods skip sending; each sets it before posting, so a repeated tap
	 * cannot start a second request.
	 */
	boolean submitting = false;

	/**
	 * Response slot read by both result methods; a null value is handled as a failed request with
	 * a generic busy reason.
	 */
	JSONObject result = null;

	final Runnable resultTask = new UserInfoPasswordResultRunnable(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.user_info);
		preferenceStore = new SelnotiaDbHelper(this);
		launchIntent = getIntent();

		nameInput = (EditText) findViewById(R.id.name);
		phoneInput = (EditText) findViewById(R.id.phone);

		oldPwdInput = (EditText) findViewById(R.id.old_pwd);
		newPwdInput = (EditText) findViewById(R.id.new_pwd1);
		confirmPwdInput = (EditText) findViewById(R.id.new_pwd2);

		modInfoButton = (Button) findViewById(R.id.mod_info_btn);
		modPwdButton = (Button) findViewById(R.id.mod_pwd_btn);

		cancelInfoButton = (Button) findViewById(R.id.cancel_1);
		cancelPwdButton = (Button) findViewById(R.id.cancel_2);

		loadingLayout = (LinearLayout) findViewById(R.id.loading);

		loadText = (TextView) findViewById(R.id.loadText);
		loadResultView = findViewById(R.id.load_result);
		retInfoText = (TextView) findViewById(R.id.ret_info);

		refreshView = findViewById(R.id.refresh);
		refreshView.setOnClickListener(new UserInfoRetryListener(this));

		titleBar = (TitleLayout) findViewById(R.id.title_area);
		titleBar.setTitleText("修改个人信息");
		titleBar
				.setRefreshClickListener(new UserInfoEditToggleListener(this));
		titleBar.setButtonVisibility(true, false, true);

		loadSavedUser();

		modInfoButton.setOnClickListener(new UserInfoSaveClickListener(this));
		modPwdButton.setOnClickListener(new UserInfoCancelEditClickListener(
				this));

		cancelInfoButton.setOnClickListener(cancelClickListener);
		cancelPwdButton.setOnClickListener(cancelClickListener);

		String loginPhone = preferenceStore.getSystemInfoValue("login_phone");

		// The prompt appears when no login phone is stored, or when udid is known and differs from
		// it; a stored value equal to udid, or a null udid with any stored value, shows no dialog.
		if (loginPhone == null
				|| (udid != null && !loginPhone.equals(udid))) {
			AlertDialog d = new AlertDialog.Builder(this)
					.setTitle("您未登录帐户")
					.setMessage(
							"1、您已经注册周百通，请登录。\n2、未注册帐户，请花1分钟即可完成注册。"
									+ "\n\n"
									+ "周百通，周边生活百事通，你的生活管家。欢迎你注册周百通帐号！")
					.setPositiveButton("注册", new UserInfoDialogOpenRegistListener(
							this))
					.setNeutralButton("登录", new UserInfoDialogOpenLoginListener(
							this))
					.setNegativeButton("取消", new UserInfoNoOpDialogListener(this))
					.create();
			d.show();
		}

	}

	/**
	 * Missing stored entries become empty strings, so setText never receives null;
	 * onActivityResult calls this again to refresh the fields.
	 */
	private void loadSavedUser() {
		userName = preferenceStore.getSystemInfoValue("user-name");
		userPhone = preferenceStore.getSystemInfoValue("user-phone");

		userName = userName == null ? "" : userName;
		userPhone = userPhone == null ? "" : userPhone;

		nameInput.setText(userName);
		phoneInput.setText(userPhone);
	}

	/**
	 * Name and phone are trimmed, but the three password fields are kept exactly as typed, so
	 * leading or trailing spaces count as part of a password.
	 */
	private void readInputs() {
		userName = nameInput.getText().toString().trim();
		userPhone = phoneInput.getText().toString().trim();

		oldPwd = oldPwdInput.getText().toString();
		newPwd = newPwdInput.getText().toString();
		confirmPwd = confirmPwdInput.getText().toString();
	}

	final void submitInfo() {
		readInputs();
		boolean valid = true;

		// Phone is checked before name, so at most one error toast appears per tap even when both
		// are wrong.
		if (null == userPhone || !FormatValidators.isPhoneNumber(userPhone)) {
			valid = false;
			Toast.makeText(this, "手机号码格式错误！", Toast.LENGTH_SHORT).show();
		} else if (!FormatValidators.isValidName(userName)) {
			valid = false;
			Toast.makeText(this, "用户称呼格式错误！", Toast.LENGTH_SHORT).show();
		}

		if (true == valid && !submitting) {
			submitting = true;
			mode = 1;
			loadingLayout.setVisibility(View.VISIBLE);
			loadResultView.setVisibility(View.GONE);

			// Making the loading panel focusable and giving it focus moves focus off the edit
			// fields while the request runs.
			loadingLayout.setFocusableInTouchMode(true);
			loadingLayout.setFocusable(true);
			loadingLayout.requestFocus();

			String url = urlProvider.buildUrl(R.string.mod_user_info_url);

			AsyncHttpClient loader = new AsyncHttpClient(dbHelper);

			// Arguments alternate key and value; udid is sent both as phone_uid and as s_udid,
			// alongside sessionId.
			Object arg[] = { "phone", userPhone, "name", userName, "phone_uid",
					udid, "s_id", sessionId, "s_udid", udid };
			loader.postJson(url, new UserInfoDataCallback(this), arg);
		}

	}

	final void showInfoResult() {
		JSONObject jobject = result;

		try {
			// optBoolean and optString never throw on missing keys, so a response without ret
			// counts as failure, and one without msg shows the busy default.
			if (jobject != null && jobject.optBoolean("ret")) {
				Toast.makeText(this, "个人资料修改成功！", Toast.LENGTH_SHORT).show();
				// The saved values are the trimmed inputs read by submitInfo, not values echoed
				// back by the server.
				preferenceStore.saveSystemInfo("user-name", userName, "");
				preferenceStore.saveSystemInfo("user-phone", userPhone, "");
				// A cached profile JSON, if present, gets its name and phone patched; a malformed
				// cache makes the JSONObject constructor throw, which is caught below after the
				// two plain values are already saved.
				String json = preferenceStore.getSystemInfoValue("user_home_user_info_json");
				if (json != null) {
					JSONObject jobj = new JSONObject(json);
					jobj.put("name", userName);
					jobj.put("phone", userPhone);
					preferenceStore.saveSystemInfo("user_home_user_info_json", jobj.toString(), "");
				}
				// The caller receives RESULT_CANCELED with an edit extra set to true.
				Intent i = new Intent();
				i.putExtra("edit", true);
				setResult(RESULT_CANCELED, i);
			} else {
				String mesg;

				if (jobject != null) {
					mesg = "原因：" + jobject.optString("msg", "系统繁忙");
				} else {
					mesg = "原因：系统繁忙";
				}

				retInfoText.setText("修改个人资料失败！" + mesg);
				loadResultView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void submitPassword() {
		readInputs();
		boolean valid = true;

		// All three passwords are format-checked before the match test, so the mismatch message
		// appears only when every field passes the format check.
		if (!FormatValidators.isValidTitle(oldPwd)
				|| !FormatValidators.isValidTitle(newPwd)
				|| !FormatValidators.isValidTitle(confirmPwd)) {
			valid = false;
			Toast.makeText(this, "密码格式错误！", Toast.LENGTH_SHORT).show();
		} else if (!newPwd.equals(confirmPwd)) {
			valid = false;
			Toast.makeText(this, "新密码输入不一致！", Toast.LENGTH_SHORT).show();
		}

		if (true == valid && !submitting) {
			submitting = true;
			mode = 2;
			loadingLayout.setVisibility(View.VISIBLE);
			loadResultView.setVisibility(View.GONE);

			loadingLayout.setFocusableInTouchMode(true);
			loadingLayout.setFocusable(true);
			loadingLayout.requestFocus();

			String url = urlProvider.buildUrl(R.string.mod_user_pwd_url);

			AsyncHttpClient loader = new AsyncHttpClient(dbHelper);

			// The old and new passwords are both sent as MD5 hex digests; the confirmation value
			// is not sent.
			Object arg[] = { "pwd", Md5Utils.md5Hex(oldPwd), "new_pwd",
					Md5Utils.md5Hex(newPwd), "phone_uid", udid, "s_id",
					sessionId, "s_udid", udid };
			loader.postJson(url, new UserInfoPasswordCallback(this), arg);
		}
	}

	final void showPasswordResult() {
		JSONObject jobject = result;

		try {
			// Unlike showInfoResult, getBoolean and getString throw when ret or msg is missing;
			// the catch then only logs, so neither a toast nor the failure panel appears.
			if (jobject != null && jobject.getBoolean("ret")) {
				Toast.makeText(this, "修改密码成功！", Toast.LENGTH_SHORT).show();
				// Stores the hash of the new password, the same form the login screen saves after
				// a successful login.
				preferenceStore.saveSystemInfo("user-pwd",
						Md5Utils.md5Hex(newPwd), "");

				Intent i = new Intent();
				i.putExtra("edit", true);
				setResult(RESULT_CANCELED, i);
			} else {
				String mesg;

				if (jobject != null) {
					mesg = "原因：" + jobject.getString("msg");
				} else {
					mesg = "原因：系统繁忙";
				}

				retInfoText.setText("修改密码失败！" + mesg);
				loadResultView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			Log.d(TAG, "" + e.getLocalizedMessage());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only a returned Intent with request code 0 reloads the stored name and phone; a result
		// with no data is ignored whatever its code.
		if (data != null) {
			Log.d("dbg", "onActivityResult: req:" + requestCode + " ret:"
					+ resultCode + " intent:" + data);

			if (requestCode == 0) {
				loadSavedUser();
			}
		}
	}
}
