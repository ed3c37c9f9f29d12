/*
 * Resets the user's password by phone number. It checks the phone number and the new password,
 * collects device ids, then posts the phone number, the hashed password and imsi as JSON.
 * submitPassword sends the request once while submitting is false. showPasswordResult reads the
 * result field and either finishes after a success toast or shows the failure reason. Invalid
 * input only raises a short toast and sends nothing.
 */
package selnotia.basic;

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

import selnotia.huashuo.R;
import selnotia.net.AsyncHttpClient;
import selnotia.util.FormatValidators;
import selnotia.util.Md5Utils;
import selnotia.widget.TitleLayout;

import org.json.JSONObject;

public class UserFindPwdActivity extends SelnotiaBaseActivity {

	// subviews

	protected Button modifyButton;
	protected Button sendMsgButton;
	EditText phoneInput, pwdInput;

	String phone = null, password = null;

	LinearLayout loadingView = null;
	TextView loadText = null;
	View loadResultView = null;
	TextView retInfoText = null;
	View refreshButton = null;

	TitleLayout titleBar = null;

	boolean submitting = false;

	// data
	JSONObject result = null;

	final Handler handler = new Handler();
	final Runnable updateTask = new FindPwdLoadRunnable(this);

	final void submitPassword() {
		boolean is_valid = true;

		phone = phoneInput.getText().toString();
		password = pwdInput.getText().toString();

		// The checks stop at the first failure, so a bad phone number hides any password problem
		// in the same submit.
		if (phone == null || !FormatValidators.isPhoneNumber(phone)) {
			is_valid = false;

			Toast.makeText(this, "手机号码格式不正确！", Toast.LENGTH_SHORT).show();
		} else if (password == null || !FormatValidators.isValidTitle(password)) {
			is_valid = false;

			Toast.makeText(this, "密码格式不正确！", Toast.LENGTH_SHORT).show();
		}

		// Once submitting is set, no later call sends again while it stays true.
		if (is_valid && !submitting) {
			submitting = true;

			loadingView.setVisibility(View.VISIBLE);
			loadResultView.setVisibility(View.GONE);

			String url = urlProvider.buildUrl(R.string.mod_user_pwd2_url);
			// This log shows imsi as it was before collectDeviceIds runs; the request below uses
			// the value after that call.
			Log.d(TAG, "url:" + url + " imsi:" + imsi);

			collectDeviceIds();
			Log.d(TAG, "imsi:" + imsi);

			// The password is passed through Md5Utils.md5Hex rather than sent as typed.
			AsyncHttpClient client = new AsyncHttpClient(dbHelper);

			client.postJson(
					url,
					new FindPwdDataCallback(this),
					"phone", phone,
					"pwd", Md5Utils.md5Hex(password),
					"imsi", imsi
					);
		}
	}

	final void showPasswordResult() {
		JSONObject r_obj = result;
		try {
			// A missing or non-boolean "ret" makes getBoolean throw into the catch, leaving the
			// screen unchanged.
			if (r_obj != null && r_obj.getBoolean("ret")) {
				Toast.makeText(this, "改密成功！", Toast.LENGTH_LONG).show();

				// Success closes the screen without setting any result for the caller.
				finish();
			} else {
				// A null result yields only the failure prefix, with no reason.
				String msg = r_obj != null ? "原因:"
						+ r_obj.getString("msg") : "";
				retInfoText.setText("改密失败！" + msg);
				loadResultView.setVisibility(View.VISIBLE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These requests must come before setContentView or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(R.layout.find_pwd);
		// With FEATURE_NO_TITLE the window title is not drawn, so the visible heading comes from
		// titleBar below.
		setTitle("找回密码");

		modifyButton = (Button) findViewById(R.id.mod_btn);
		sendMsgButton = (Button) findViewById(R.id.send_msg_btn);

		phoneInput = (EditText) findViewById(R.id.phone);
		pwdInput = (EditText) findViewById(R.id.pwd);
		loadingView = (LinearLayout) findViewById(R.id.loading);
		loadText = (TextView) findViewById(R.id.loadText);
		loadResultView = findViewById(R.id.load_result);
		retInfoText = (TextView) findViewById(R.id.ret_info);
		refreshButton = findViewById(R.id.refresh);
		refreshButton.setOnClickListener(new FindPwdNextListener(this));
		modifyButton.setOnClickListener(new FindPwdResendListener(this));
		sendMsgButton.setOnClickListener(new FindPwdContactAdminListener(this));

		// The view with id title_area must be a TitleLayout, or this cast fails.
		titleBar = (TitleLayout) findViewById(R.id.title_area);
		titleBar.setTitleText("找回密码");

		titleBar.setRefreshClickListener(new FindPwdSubmitListener(this));

		titleBar.setButtonVisibility(true, true, true);

	}
}
