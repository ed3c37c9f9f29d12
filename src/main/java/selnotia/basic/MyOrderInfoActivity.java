/*
 * Shows one order's details, named by the order_id extra, with the order's line items and shop
 * contact. onCreate binds views and listeners and calls loadOrderInfo, which posts the order id
 * with a MyOrderInfoDataCallback bound to this activity. showOrderInfo fills the views and the
 * line-item list from response and, when the shop has replied, sets a result carrying reply and
 * refuse for the order list screen. The back, call, shop, service and refresh actions are separate
 * listener classes built with this activity.
 */
package selnotia.basic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import selnotia.net.AsyncHttpClient;
import selnotia.util.DateUtil;
import selnotia.huashuo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrderInfoActivity extends SelnotiaBaseActivity implements
		AdapterView.OnItemClickListener {

	public String logTag = "OrderInfoActivity-TAG";

	Intent intent = null;
	String orderId = null;
	/**
	 * shopId, keywords and shopPhone keep their earlier values when the response lacks the key.
	 */
	String shopId = null;
	String keywords = null;
	String shopPhone = null;
	String shopName = null;

	/**
	 * Taken from reply and refuse; refused only changes the status when replied is true.
	 */
	boolean replied = false;
	boolean refused = false;

	ListView itemList = null;

	TextView orderTimeText = null;
	TextView replyTimeText = null;
	TextView userText = null;
	TextView moneyText = null;
	TextView statusText = null;
	TextView shopNameText = null;
	TextView shopPhoneText = null;

	/**
	 * Seconds from the server, multiplied by 1000 before formatting; replyTime 0 means no reply
	 * time, and its area stays hidden.
	 */
	long saveTime = 0;
	long replyTime = 0;
	View replyTimeArea = null;

	View moreOrderButton = null;
	View takePhoneButton = null;
	/**
	 * Shared by the more_order button and my_order_btn.
	 */
	View.OnClickListener moreOrderListener = new MyOrderInfoBackClickListener(this);
	/**
	 * Shared by the call button and the shop phone text.
	 */
	View.OnClickListener phoneListener = new MyOrderInfoCallClickListener(this);

	LinearLayout loadingView = null;
	TextView unusedText = null;
	View loadResultView = null;
	TextView retInfoText = null;
	ImageView refreshImage = null;

	private List details;
	private OrderInfoAdapter detailAdapter = null;

	final Handler handler = new Handler();

	final Runnable reloadTask = new MyOrderInfoLoadRunnable(this);

	boolean loading = false;
	JSONObject response = null;

	/**
	 * Fills the views from response. Any JSON error is logged and shows the failed result view.
	 */
	final void showOrderInfo() {

		JSONObject json = response;
		try {
			if (json != null && json.getBoolean("ret")) {
				// user, phone and address are required; a missing key throws and the failure view
				// is shown.
				userText.setText(json.getString("user") + ","
						+ json.getString("phone") + ","
						+ json.getString("address"));

				try {
					// optString returns the fallback when the key is absent, so the earlier value
					// stays.
					shopId = json.optString("shop_id", shopId);
					keywords = json.optString("keywords", keywords);
					shopPhone = json.optString("shop_phone", shopPhone);
				} catch (Exception e) {
					Log.d(logTag, "" + e.getLocalizedMessage());
				}

				moneyText.setText("￥" + json.getString("money"));
				refused = json.getBoolean("refuse");
				replied = json.getBoolean("reply");

				this.shopName = json.getString("shop_name");

				saveTime = json.getLong("save_time");
				replyTime = json.getLong("reply_time");

				// A save_time of 1500 is passed to formatChatTime as 1500000.
				orderTimeText.setText(DateUtil.formatChatTime(saveTime * 1000));
				if (replyTime != 0) {
					replyTimeText.setText(DateUtil
							.formatChatTime(replyTime * 1000));
					replyTimeArea.setVisibility(View.VISIBLE);
				}

				shopNameText.setText(Html.fromHtml("<u>" + shopName + "</u>"));
				shopPhoneText
						.setText(Html.fromHtml("<u>" + shopPhone + "</u>"));

				String tmpStr = "";

				// Replied and refused shows "[已拒绝]" in red, replied only shows "[已接受]", and not
				// replied shows "[未处理]" with its own colour.
				if (replied) {
					if (refused)
						tmpStr = "[已拒绝]";
					else
						tmpStr = "[已接受]";

					statusText.setText(tmpStr);

					if (refused)
						statusText.setTextColor(Color.RED);

					// A result is set only for replied orders; otherwise the list screen receives
					// a null intent and ignores it.
					Intent intent = new Intent();
					
					this.replied = replied;
					this.refused = refused;
					
					// These extras go back as this screen's result.
					// MyOrderActivity.onActivityResult reads the same "reply" and "refuse" keys.
					intent.putExtra("reply", true);
					intent.putExtra("refuse", refused);
					setResult(RESULT_OK, intent);
				} else {
					statusText.setText("[未处理]");
					statusText.setTextColor(0xFF0A9D3B);
				}

				JSONArray itemsJson = json.getJSONArray("list");

				details = new ArrayList();

				OrderInfo info = null;
				JSONObject temp = null;

				for (int i = 0; i < itemsJson.length(); i++) {
					temp = itemsJson.getJSONObject(i);

					info = new OrderInfo();

					info.name = temp.getString("name");
					info.price = temp.getString("price");
					info.unit = temp.getString("unit");
					// number may be a number or a string; concatenation turns either into text.
					info.count = "" + temp.get("number");
					info.id = temp.getString("service_id");

					details.add(info);
				}

				// A new adapter replaces any earlier one on each successful load.
				detailAdapter = new OrderInfoAdapter(this, details);

				itemList.setAdapter(detailAdapter);

			} else {
				loadResultView.setVisibility(View.VISIBLE);

				String tmpStr = "";

				if (response != null)
					tmpStr = "原因：" + response.getString("msg");

				retInfoText.setText(getResources().getString(
						R.string.loading_failed)
						+ tmpStr);

				loadResultView.setVisibility(View.VISIBLE);
			}

			// Reached from both branches, so the spinner is hidden whether the load worked or not.
			loadingView.setVisibility(View.GONE);

		} catch (Exception e) {

			Log.d(logTag, "" + e.getLocalizedMessage());
			retInfoText.setText(getResources().getString(
					R.string.loading_failed));
			loadResultView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
		}
	}

	final void loadOrderInfo() {
		// Sends at most one request while loading is set, showing the spinner in place of any
		// earlier failure view.
		if (loading) {
			;
		} else {
			loading = true;

			loadingView.setVisibility(View.VISIBLE);
			loadResultView.setVisibility(View.GONE);

			String url = urlProvider.buildUrl(R.string.phone_user_order_info_url);
			Log.d(logTag, "url:" + url);
			AsyncHttpClient http = new AsyncHttpClient(dbHelper);

			http.postJson(url, new MyOrderInfoDataCallback(this), new Object[] {
					"order_id", orderId });
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		MyOrderInfoActivity.this.setContentView(R.layout.user_order_info);

		intent = getIntent();
		// With no order_id extra this is null, and null is then used in the titles and the
		// request.
		orderId = intent.getStringExtra("order_id");

		itemList = (ListView) findViewById(R.id.list);
		itemList.setOnItemClickListener(this);

		orderTimeText = (TextView) findViewById(R.id.order_time);
		replyTimeText = (TextView) findViewById(R.id.reply_time);
		replyTimeArea = MyOrderInfoActivity.this
				.findViewById(R.id.reply_time_area);
		// Hidden until showOrderInfo finds a nonzero reply time.
		replyTimeArea.setVisibility(View.GONE);

		userText = (TextView) findViewById(R.id.user);
		moneyText = (TextView) findViewById(R.id.money);
		statusText = (TextView) findViewById(R.id.status);


		shopNameText = (TextView) findViewById(R.id.shop_name);
		shopPhoneText = (TextView) findViewById(R.id.shop_phone);

		moreOrderButton = findViewById(R.id.more_order);

		moreOrderButton.setOnClickListener(moreOrderListener);

		takePhoneButton = findViewById(R.id.take_phone);
		takePhoneButton.setOnClickListener(phoneListener);
		shopPhoneText.setOnClickListener(phoneListener);

		loadingView = (LinearLayout) MyOrderInfoActivity.this
				.findViewById(R.id.loading);

		loadResultView = MyOrderInfoActivity.this
				.findViewById(R.id.load_result);
		retInfoText = (TextView) MyOrderInfoActivity.this
				.findViewById(R.id.ret_info);
		refreshImage = (ImageView) MyOrderInfoActivity.this
				.findViewById(R.id.refresh);
		refreshImage
				.setOnClickListener(new MyOrderInfoRefreshClickListener(this));

		this.setTitle("查看该次订单(订单ID：" + this.orderId + ")");

		View titleArea = MyOrderInfoActivity.this.findViewById(R.id.title_area);
		if (titleArea != null)
			titleArea.setVisibility(View.VISIBLE);

		Button retBtn = (Button) MyOrderInfoActivity.this
				.findViewById(R.id.ret_btn);

		final TextView textView = (TextView) findViewById(R.id.inner_title);
		if (textView != null)
			textView.setText("查看该次订单  | 订单ID:" + this.orderId);

		if (retBtn != null) {
			retBtn.setOnClickListener(new MyOrderInfoCloseClickListener(this));
		}

		MyOrderInfoActivity.this.findViewById(R.id.im);

		Button buyButton = (Button) MyOrderInfoActivity.this
				.findViewById(R.id.buy);

		Button myOrderBtn = (Button) MyOrderInfoActivity.this
				.findViewById(R.id.my_order_btn);
		myOrderBtn.setOnClickListener(this.moreOrderListener);

		buyButton.setOnClickListener(new MyOrderInfoServiceClickListener(this));
		
		if( shopNameText!=null )
			shopNameText.setOnClickListener(new MyOrderInfoShopClickListener(this));

		// Called after every view is bound, since showOrderInfo writes into them.
		loadOrderInfo();

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

	}

}
