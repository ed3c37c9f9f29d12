/*
 * Shows the logged-in user's order history a page at a time and opens the detail screen for a
 * tapped order. loadOrders sends the stored udid, the smallest order id loaded so far and the page
 * size, with a MyOrderDataCallback bound to this activity. onJsonLoaded appends parsed OrderItem
 * rows and moves the paging cursor, and showOrders attaches a fresh OrderAdapter. Scrolling to the
 * bottom asks for the next page, and onResume resets and reloads when the login state changes.
 * minOrderId is the shared cursor: -1 before any page, the lowest id seen after one, and -2 once
 * no more pages exist.
 */
package selnotia.basic;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.net.AsyncHttpClient;
import selnotia.huashuo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrderActivity extends SelnotiaBaseActivity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	public String logTag = "ShopOrderActivity-TAG";

	Intent intent = null;
	/**
	 * Row index of the last tapped order, used in onActivityResult to update that row.
	 */
	int selectedPosition = 0;

	ListView orderList = null;

	/**
	 * Grows across pages; null before the first parsed page and after resetList.
	 */
	private List orders = null;
	private OrderAdapter orderAdapter = null;

	LinearLayout loadingView = null;
	TextView loadText = null;

	View loadResultView = null;
	TextView retInfoText = null;
	View refreshView = null;

	/**
	 * Shown instead of the full loading view when a later page is requested.
	 */
	View loadingMoreView = null;

	JSONObject response = null;

	boolean loading = false;
	boolean userStart = false;
	boolean loggedIn = false;

	int minOrderId = -1;
	/**
	 * Sent as plen, and a page with fewer rows than this marks the end.
	 */
	int pageSize = 20;

	/**
	 * Row count before the current request, set in loadOrders; showOrders uses it to pick the row
	 * to show and to tell a first-page failure from a later one.
	 */
	int orderCount = 0;

	private long lastBackPressTime = 0;

	final Handler handler = new Handler();

	final Runnable reloadTask = new MyOrderRefreshRunnable(this);

	OrderRefreshReceiver orderNoticeReceiver = new OrderRefreshReceiver(this);

	/**
	 * Reloads udid and treats the user as logged in only when the stored login phone equals it; it
	 * also shows or hides the login prompt and binds the login button.
	 */
	private boolean checkLogin() {
		boolean ret = false;
		// 检查是否登陆
		udid = dbHelper.getSystemInfoValue("ibg_udid");
		String loginPhone = dbHelper.getSystemInfoValue("login_phone");

		View loginArea = MyOrderActivity.this.findViewById(R.id.login_status);
		if (loginPhone != null && loginPhone.equals(udid)) {

			if (loginArea != null)
				loginArea.setVisibility(View.GONE);

			ret = true;
		} else {
			if (loginArea != null)
				loginArea.setVisibility(View.VISIBLE);

			View loginBtn = MyOrderActivity.this
					.findViewById(R.id.login_btn);
			if (loginBtn != null)
				loginBtn.setOnClickListener(new MyOrderLoginClickListener(this));
		}

		return ret;
	}

	/**
	 * Puts the paging state back to before the first page, so the next loadOrders fetches from the
	 * top with the full loading view.
	 */
	final void resetList() {
		orders = null;
		orderAdapter = null;

		minOrderId = -1;
		orderCount = 0;
	}

	/**
	 * A new adapter resets the list position, so the row just before the new page is selected
	 * again: with 20 rows before and 20 added, row 19 is selected. Exceptions are only logged.
	 */
	final void showOrders() {

		try {

			int selected = 0;

			if (response != null && response.getBoolean("ret")) {

				orderAdapter = new OrderAdapter(this, orders);

				orderList.setAdapter(orderAdapter);

				if (orderCount > 0)
					selected = orderCount - 1;

				if (orders != null && orders.size() > 0) {
					orderList.setSelection(selected);
				}
			} else {
				String tmpStr = "";

				// A failure with no rows yet shows the failure view; on a later page a false ret
				// stops paging with -2 and keeps the rows already shown.
				if (orderCount <= 0) {
					if (response != null)
						tmpStr = "原因：" + response.getString("msg");

					retInfoText.setText(getResources().getString(
							R.string.loading_failed)
							+ tmpStr);

					loadResultView.setVisibility(View.VISIBLE);
				}
				else{
					if( response != null && !response.getBoolean("ret") ){
						minOrderId = -2;
					}
					
				}
			}

			
			
		} catch (Exception e) {
			Log.d(logTag, "" + e.getLocalizedMessage());
		}
	}

	/**
	 * Appends one OrderItem per entry of list and returns true only when ret is true and every row
	 * parsed; on an exception it clears loading and returns false, keeping rows added before the
	 * bad one.
	 */
	final boolean onJsonLoaded(JSONObject json) {

		boolean ret = false;
		try {

			if (json != null && json.getBoolean("ret")) {
				JSONArray orderJson = json.getJSONArray("list");

				if (orders == null)
					orders = new ArrayList();

				OrderItem order = null;

				JSONObject temp = null;
				int id;

				for (int i = 0; i < orderJson.length(); i++) {
					temp = orderJson.getJSONObject(i);

					order = new OrderItem();

					order.shopId = temp.getString("shop_id");
					order.address = temp.getString("address");
					order.itemName = temp.getString("shop_name");
					order.userName = temp.getString("user");
					order.phone = temp.getString("phone");
					// money may be a number or a string; concatenation turns either into text.
					order.price = "" + temp.get("money");
					order.accepted = temp.getBoolean("reply_back");
					order.rejected = temp.getBoolean("refuse_back");
					order.time = temp.getLong("save_time");

					id = temp.getInt("order_id");
					order.orderId = "" + id;

					orders.add(order);

					// Keeps the lowest id across pages, so page ids 45 down to 26 give 26 as the
					// next min_id; a page shorter than pageSize, including an empty one, then sets
					// -2.
					if (minOrderId == -1 || minOrderId > id)
						minOrderId = id;
				}
				
				// 返回条数不足一页，说明已无更多订单
				if( orderJson.length() < this.pageSize ) minOrderId = -2;
				
				ret = true;
			}

		} catch (Exception e) {
			this.loading = false;
			e.printStackTrace();
		}

		return ret;
	}

	final void loadOrders() {
		// Once paging has ended nothing is sent; otherwise a request needs login and none in
		// flight, so repeated onScroll calls send one request.
		if( this.minOrderId == -2 ) return;
		
		// 检查是否登陆
		boolean loginFlag = this.checkLogin();
		this.loggedIn = loginFlag;
		if (loginFlag && !loading) {

			loading = true;

			orderCount = orders == null ? 0 : orders.size();
			
			// The first page uses the full loading view, later pages only the small loading-more
			// view.
			if( orderCount == 0 ){
				loadingView.setVisibility(View.VISIBLE);
				loadResultView.setVisibility(View.GONE);
			}
			else{
				this.loadingMoreView.setVisibility(View.VISIBLE);
			}

			String url = urlProvider.buildUrl(R.string.phone_user_order_url);
			Log.d(logTag, "url:" + url);
			AsyncHttpClient http = new AsyncHttpClient(dbHelper);

			// The parameter array gives each name before its value.
			http.postJson(url, new MyOrderDataCallback(this), new Object[] {
					"phone_uid", udid, "min_id", minOrderId, "plen", pageSize });
		}
	}

	@Override
	public final boolean handleBackPress() {
		boolean ret = false;

		if (System.currentTimeMillis() - lastBackPressTime > this
				.getResources().getInteger(R.integer.back_press_time)) {
			Toast.makeText(this,
					this.getResources().getString(R.string.back_press_tips),
					Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			this.finish();
			ret = true;
		}

		return ret;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		Log.d(logTag, "onActivityResult - intent:" + intent);
		if (intent == null)
			return;
		else {
			Log.d("dbg", "onActivityResult: req:" + requestCode + " ret:"
					+ resultCode + " intent:" + intent);
			// The detail screen sends reply true only for an order the shop has answered, so only
			// then are the row's accepted and rejected flags copied and the list redrawn.
			if (requestCode == 0) {
				boolean replyBack = intent.getBooleanExtra("reply", false);
				boolean refuseBack = intent.getBooleanExtra("refuse", false);

				if (replyBack) {
					OrderItem order = (OrderItem) orders.get(this.selectedPosition);
					order.accepted = replyBack;
					order.rejected = refuseBack;
					this.orderAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (userStart || handleBackPress())
			super.onBackPressed();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		MyOrderActivity.this.setContentView(R.layout.user_order_list);

		// 获取传递参数
		intent = getIntent();

		this.userStart = intent.getBooleanExtra("user_start", false);

		orderList = (ListView) findViewById(R.id.list);
		orderList.setOnItemClickListener(this);
		// The scroll listener drives paging through onScroll.
		orderList.setOnScrollListener(this);

		loadingView = (LinearLayout) MyOrderActivity.this
				.findViewById(R.id.loading);

		loadResultView = MyOrderActivity.this.findViewById(R.id.load_result);
		retInfoText = (TextView) MyOrderActivity.this
				.findViewById(R.id.ret_info);
		refreshView = MyOrderActivity.this.findViewById(R.id.refresh);
		refreshView.setOnClickListener(new MyOrderReloadClickListener(this));

		loadingMoreView = MyOrderActivity.this.findViewById(R.id.loading_more);

		View titleArea = MyOrderActivity.this.findViewById(R.id.title_area);
		if (titleArea != null)
			titleArea.setVisibility(View.VISIBLE);

		View retBtn = MyOrderActivity.this.findViewById(R.id.ret_btn);

		final TextView textView = (TextView) findViewById(R.id.inner_title);
		if (textView != null)
			textView.setText("我的订单 | 我所有的历史订单");

		if (retBtn != null) {
			retBtn.setOnClickListener(new MyOrderCloseClickListener(this));
			if( this.userStart )
				retBtn.setVisibility(View.VISIBLE);
			else
				retBtn.setVisibility(View.GONE);
			
		}

		View listRefresh = MyOrderActivity.this
				.findViewById(R.id.refresh_list);
		if (listRefresh != null) {
			listRefresh.setVisibility(View.VISIBLE);
			listRefresh.setOnClickListener(new MyOrderLoadClickListener(this));
		}

		loadOrders();

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.shop-client-order-notice");

		// Paired with the unregister call in onDestroy.
		registerReceiver(orderNoticeReceiver, filter);

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		// Only the order id is passed; the detail screen loads the rest itself.
		Intent intent = new Intent(this, MyOrderInfoActivity.class);

		selectedPosition = position;
		OrderItem order = (OrderItem) orders.get(position);
		intent.putExtra("order_id", order.orderId);

		startActivityForResult(intent, 0);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(orderNoticeReceiver);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// When login changed since the last loadOrders, paging is reset and the first page
		// fetched; when logged out with rows shown, the rows are cleared and loggedIn set false so
		// a later login reloads.
		Log.d(logTag, "into onResume");
		super.onResume();

		boolean loginFlag = this.checkLogin();
		if (orders == null || orderAdapter == null || loginFlag) {
			if (this.loggedIn != loginFlag) {
				this.resetList();
				this.loadOrders();
			}
		} else {
			orders.clear();
			orderAdapter.notifyDataSetChanged();
			loggedIn = loginFlag;
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// 滚动到底部时加载下一页
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount != 0) {
			loadOrders();
		}

	}

}
