/*
 * Binds a shop account to the app user. It reads a numeric shop account and a password, checks
 * their format, then posts them as JSON together with the hashed password and the device's udid.
 * submitBind sends the request and uses the submitting flag to block repeat sends. showBindResult
 * reads the result field, then either finishes with a bind_success extra or shows why binding
 * failed. The loading and result views are switched between these two steps.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.db.SelnotiaDbHelper;
import selnotia.huashuo.R;
import selnotia.net.AsyncHttpClient;
import selnotia.util.FormatValidators;
import selnotia.util.Md5Utils;
import selnotia.util.TextUtils;

import org.json.JSONObject;

public class UserBindShopActivity extends SelnotiaBaseActivity {
	public String logTag = "UserBindShopActivity-TAG";

	// subviews

	TextView accountInput, passwordInput;
	Button bindButton;
	String account, password;

	View shopInfoArea = null;
	SelnotiaDbHelper shopInfo = null;

	LinearLayout loadingView = null;
	TextView loadText = null;
	View loadResultView = null;
	TextView retInfoText = null;
	View refreshButton = null;

	/**
	 * Set just before a request goes out; while it is true, further calls to submitBind send
	 * nothing.
	 */
	boolean submitting = false;

	// data
	JSONObject result = null;

	final Handler handler = new Handler();
	final Runnable updateTask = new BindShopLoadRunnable(this);

	final void submitBind() {
		boolean is_valid = true;

		account = accountInput.getText().toString();
		password = passwordInput.getText().toString();

		// The checks run in order and stop at the first failure, so at most one dialog appears;
		// for example, a non-numeric account with an empty password only gets the account message.
		if (account == null || !TextUtils.isInteger(account)) {
			is_valid = false;

			new AlertDialog.Builder(this)
					.setMessage("输入的商铺帐号格式不正确，请输入数字帐号（商铺ID/手机号码）！")
					.setPositiveButton("确定", null).create().show();
		} else if (password == null || !FormatValidators.isValidTitle(password)) {
			is_valid = false;

			new AlertDialog.Builder(this).setMessage("密码格式不正确！")
					.setPositiveButton("确定", null).create().show();
		}

		// Invalid input or a request already in flight both skip the send.
		if (is_valid && !submitting) {
			submitting = true;

			loadingView.setVisibility(View.VISIBLE);
			loadResultView.setVisibility(View.GONE);

			String url = urlProvider.buildUrl(R.string.user_bind_shop_url);
			Log.d(logTag, "url:" + url);

			// The password goes through Md5Utils.md5Hex before it is sent, so the server sees that
			// digest rather than the typed text; udid, dbHelper and urlProvider are inherited from
			// the base activity.
			AsyncHttpClient client = new AsyncHttpClient(dbHelper);
			client.postJson(
					url,
					new BindShopDataCallback(this),
					"user", account,
					"pwd", Md5Utils.md5Hex(password), "uid", udid
					);
		}
	}

	final void showBindResult() {
		JSONObject r_obj = result;
		try {
			// If "ret" is missing or not a boolean, getBoolean throws and control lands in the
			// catch, so neither the toast nor the failure text appears.
			if (r_obj != null && r_obj.getBoolean("ret")) {
				Toast.makeText(this, "绑定成功.", Toast.LENGTH_LONG).show();

				loadingView.setVisibility(View.GONE);

				Intent intent = new Intent();
				intent.putExtra("bind_success", true);
				// The result code is RESULT_CANCELED even on success, so a caller must read the
				// bind_success extra to tell the outcome.
				setResult(RESULT_CANCELED, intent);
				finish();
			} else {
				// With a null result the text is only the failure prefix, with no reason.
				String msg = r_obj != null ? "原因:"
						+ r_obj.getString("msg") : "";
				retInfoText.setText("绑定失败！" + msg);
				loadResultView.setVisibility(View.VISIBLE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(R.layout.user_bind_shop);

		accountInput = (TextView) findViewById(R.id.user);
		passwordInput = (TextView) findViewById(R.id.pwd);
		bindButton = (Button) findViewById(R.id.bind_btn);
		loadingView = (LinearLayout) findViewById(R.id.loading);
		loadText = (TextView) findViewById(R.id.loadText);
		loadResultView = findViewById(R.id.load_result);
		retInfoText = (TextView) findViewById(R.id.ret_info);
		refreshButton = findViewById(R.id.refresh);
		refreshButton.setOnClickListener(new BindShopReloadListener(this));
		bindButton.setOnClickListener(new BindShopRefreshListener(this));

		shopInfoArea = findViewById(R.id.shop_info_area);
		shopInfoArea.setOnClickListener(new OpenShopClickListener(this));

		// The title area, back button and title text are optional in the layout, but
		// shop_info_area and refresh_list are not null-checked and must exist.
		final View titleArea = findViewById(R.id.title_area);
		if (titleArea != null) {
			titleArea.setVisibility(View.VISIBLE);
		}

		final View back_btn = findViewById(R.id.ret_btn);
		final TextView title = (TextView) findViewById(R.id.inner_title);
		if (title != null)
			title.setText("绑定我的商铺");

		if (back_btn != null)
			back_btn.setOnClickListener(new BindShopCloseListener(this));

		final View refresh = findViewById(R.id.refresh_list);
		refresh.setOnClickListener(new BindShopSubmitListener(this));
	}
}
