/*
 * Runs a chat screen between the phone user and one shop: it loads history from the server in
 * pages, polls the local message store for newer messages, and sends typed messages. The list
 * shown comes from msgs and msgAdapter, which four methods fill or create. latestMsgId and
 * earliestMsgId record how far each direction has been loaded. Server replies arrive through
 * callback objects built with this activity; showRemoteMsgList and showSendResult then read
 * remoteMsgJson and sendResultJson, so those fields must be set before the methods run. onCreate
 * builds the store, the views and the receiver before it asks for the first page.
 */
package selnotia.basic;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.adapter.MsgAdapter;
import selnotia.adapter.MsgItem;
import selnotia.db.SelnotiaDbHelper;
import selnotia.global.SelnotiaApplication;
import selnotia.net.AsyncHttpClient;
import selnotia.image.RecycleSafeDrawable;
import selnotia.util.DateUtil;
import selnotia.util.ObjectStore;
import selnotia.huashuo.R;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpImActivity extends SelnotiaBaseActivity
                          implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    public static String logTag = "HttpImActivity-TAG";

    /**
     * Kept from onCreate so that showSendResult can hand a non-null intent to recvMsg, which does
     * nothing when given null.
     */
    protected Intent intent = null;
	protected WebView webView = null;

    Button sendButton = null;
    View sendingView = null;

    View shopInfoView = null;
    ImageView shopLogoView = null;
    TextView shopNameView = null;
    TextView shopNoticeView = null;
    TextView moreInfoView = null;

    ListView msgListView = null;

    LinearLayout loadingLayout = null;
    TextView loadText = null;
    View loadResultView = null;
    TextView retInfoView = null;

    View refreshView = null;

    /**
     * Set true when a page request starts. While it is true, getRemoteMsgList issues no new
     * request and recvMsg returns at once.
     */
    boolean remoteLoading = false;
    JSONObject remoteMsgJson = null;

    /**
     * This is the page size and also the onScroll threshold: a list shorter than 20 rows never
     * triggers a request for older pages.
     */
    int pageSize = 20;

    protected EditText msgEditText = null;

    SelnotiaDbHelper msgDb = null;

    String shopId = null;
    String phoneUid = null;
    String userName = null;

    String shopName = null;
    String shopNotice = null;

    String imgId = null;
    Drawable shopLogoDrawable = null;

    SelnotiaApplication app = null;

    AsyncHttpClient msgHttpClient = null;

    /**
     * This single timer runs the poll task scheduled on the first page. onDestroy cancels it, and
     * java.util.Timer then rejects any new schedule call with IllegalStateException.
     */
    Timer timer = new Timer();

    /**
     * Backs the adapter. It is null until the first load; older pages are inserted at the front
     * and newer messages are appended.
     */
    LinkedList msgs = null;
    MsgAdapter msgAdapter = null;

    final Handler handler = new Handler();
    final Runnable showListRunnable = new HttpImLoadRunnable(this);
    final Runnable refreshRunnable = new ResetLoadingRunnable(this);
    final Runnable pollRunnable = new IntentDispatchRunnable(this);
    /**
     * sendResultJson is read by showSendResult. pendingMsg holds the sent text from sendMsg until
     * that reply is shown.
     */
    JSONObject sendResultJson = null;
    String pendingMsg = null;

	BroadcastReceiver msgReceiver = new ShopMessageReceiver(this);

    /**
     * This is the highest local-store id already shown, and -1 before anything is loaded. recvMsg
     * appends only messages above it.
     */
    int latestMsgId = -1;
    /**
     * This is -1 before the first page and then the id of the oldest shown message. It is -2 once
     * the server reports no older ones.
     */
    int earliestMsgId = -1;

    /**
     * Requests one page of history. The guard and the URL choice both depend on the id fields
     * described above.
     */
    private void getRemoteMsgList() {
        Log.d(logTag, "into getRemoteMsgList");

        if (earliestMsgId == -2) { // -2: no older messages left on the server

            Log.d(logTag, "msglist is null");

        } else if (remoteLoading == false) {

            remoteLoading = true;
            loadingLayout.setVisibility(View.VISIBLE);
            loadResultView.setVisibility(View.GONE);

            // begin stays 0 because paging is driven by min_msgid rather than by an offset.
            int begin = 0;
            int num = pageSize;

            // For example, with earliestMsgId -1 the first-page URL is used. Once the oldest shown
            // id is 57, the history URL is used with min_msgid 57.
            int strId = earliestMsgId < 0 ? R.string.user_msg_list_url : R.string.history_msg_list_url;

            String url = urlProvider.buildUrl(strId);

            Log.d(logTag, "url:" + url);

            // Each page request uses a fresh client, which shares msgDb with the send client.
            AsyncHttpClient asyncHttpClient = new AsyncHttpClient(msgDb);

            asyncHttpClient.postJson(url, new HttpImDataCallback(this),
                "shop_id", shopId,
                "phone_uid", phoneUid,
                "begin", begin,
                "num", num,
                "min_msgid", earliestMsgId);
        }
    }

    /**
     * Appends messages newer than latestMsgId from the local store. For example, if latestMsgId is
     * 10 and the store maximum is 12, rows 11 and 12 are appended and latestMsgId becomes 12. If
     * the maximum is 10 or less, nothing changes.
     */
    final void recvMsg(Intent intent) {

        if (remoteLoading == true) return;

        if (intent != null) {

			// Marks this user's chat as open in the application. onDestroy clears the mark to
			// null.
			app.setAttribute("shop_im:" + phoneUid, "yes");

			int msgid = msgDb.getMaxMsgId(phoneUid);

			if (msgid > latestMsgId){

				Log.d(logTag, "into recvMsg,intent=" + intent);

				if (msgs == null)
					msgs = new LinkedList();

				Vector storedMsgs = msgDb.queryImMessagesAfter(shopId, phoneUid, latestMsgId);

				Log.d(logTag, "msg-list-size:" + (storedMsgs != null ? storedMsgs.size() : 0) );

				if (storedMsgs != null && storedMsgs.size() > 0) {

					for (int i = 0;i < storedMsgs.size();i ++) {

						ObjectStore item = (ObjectStore) storedMsgs.get(i);

						if (item != null) {

							String from = item.getString("from");

							String msg = item.getString("msg");
							// save_time is stored in seconds and becomes milliseconds for
							// formatting; a value of 1700000000 becomes 1700000000000.
							long tm = Long.parseLong(item.getString("save_time")) * 1000;

							String timeStr = DateUtil.formatChatTime(tm);

							boolean flag = false;

							// Only the exact value "user" marks the user's own message. Null or
							// any other value is shown as the shop's.
							if (from != null && from.equals("user"))
								flag = true;

							MsgItem msgItem = new MsgItem();

							msgItem.setFromUser(flag);
							msgItem.setMessage(msg);
							msgItem.setTime(timeStr);
							msgItem.setAvatar(null);

							if (flag == true)
								msgItem.setName("" + userName);
							else
								msgItem.setName("" + shopName);

							msgs.add(msgItem);
						}
					}
				}

				// The adapter is created here when a poll arrives before the first remote page has
				// built it.
				if (msgAdapter == null) {
					msgAdapter = new MsgAdapter(this, msgs);
					msgListView.setAdapter(msgAdapter);
				}

				msgAdapter.notifyDataSetChanged();

				if (msgs != null && msgs.size() > 0)
					msgListView.setSelection(msgs.size() - 1);

				latestMsgId = msgid;
			}
		}	
	}

    /**
     * Handles the reply to sendMsg. The sending indicator is hidden and the button restored before
     * anything is checked, so every outcome re-enables sending. It returns true only when the
     * reply has "ret" true.
     */
    final boolean showSendResult() {

        sendingView.setVisibility(View.GONE);
        sendButton.setVisibility(View.VISIBLE);

        Log.d(logTag, "send back ret-json:" + sendResultJson);

        JSONObject retJson = sendResultJson;

        try {

            if (retJson != null && retJson.getBoolean("ret")) {

				String msgid = retJson.getString("msg_id");
               	String save_time = retJson.getString("save_time");

                recvMsg(intent); // first what came in before this reply: latestMsgId below then skips only this message
                // The row is stored under the server's msg_id, so later max-id reads in the store
                // include it.
                msgDb.insertImMessageWithId(msgid, shopId, phoneUid, pendingMsg, "user", "null", sendResultJson.toString(), save_time);

                String str = pendingMsg;

                // The shown time comes from the device clock, not the server save_time. It is cut
                // to whole seconds and then turned back to milliseconds.
                String timeStr = "" + Calendar.getInstance().getTimeInMillis() / 1000;

                MsgItem item = new MsgItem();

                item.setFromUser(true);

                timeStr = DateUtil.formatChatTime(Long.parseLong(timeStr) * 1000);

                item.setName("" + userName);
                item.setMessage(str);
                item.setTime(timeStr);

                if (msgs == null)
                    msgs = new LinkedList();

                msgs.add(item);

                if (msgAdapter != null) {

                    msgAdapter.notifyDataSetChanged();

                } else {

                    msgAdapter = new MsgAdapter(this, msgs);
                    msgListView.setAdapter(msgAdapter);
                }

                latestMsgId = Math.max(latestMsgId, Integer.parseInt(msgid)); // shown here, so not again by recvMsg
                msgEditText.setText("");

                if (msgs != null && msgs.size() > 0)
                    msgListView.setSelection(msgs.size() - 1);

                return true;
            }

            // This is reached when the reply is null or "ret" is false. If the reply lacks "msg",
            // getString throws, and the catch below shows the generic toast instead.
            Toast.makeText(this, "发送失败." + 
                (retJson != null ? "原因:" + retJson.getString("msg") : ""), Toast.LENGTH_SHORT).show();

        } catch (Exception e) {

            Log.d(logTag, e.getLocalizedMessage() + "");
            Toast.makeText(this, "发送失败.程序有bug.", Toast.LENGTH_SHORT).show();
        }

        return false;
    }

    /**
     * Rejects null or empty text before touching the UI. Returns true once the request has been
     * issued; the result arrives later in showSendResult, which reads pendingMsg.
     */
    final boolean sendMsg(String str) {

        // Null and "" are rejected before the indicator is shown, so the button stays visible.
        if (str == null || str.length() == 0) {

            Toast.makeText(this, "发送内容不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }

        boolean bRet = true;

        pendingMsg = str;

        // The send button stays hidden until showSendResult runs, so it cannot be pressed again
        // meanwhile.
        sendingView.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.GONE);

        try {

            JSONObject postItem = new JSONObject();

            // The message is serialized as one JSON string and posted as the single field
            // json_info. shopId + "" turns a null id into "null".
            postItem.put("msg", str);
            postItem.put("shop_id", shopId + "");
            postItem.put("phone_uid", phoneUid);
            postItem.put("from", "user");

			String url = urlProvider.buildUrl(R.string.save_im_msg_url);

            // The reply is handled by JsonResultCallback. Send requests reuse the one
            // msgHttpClient built in onCreate.
            msgHttpClient.postJson(url, new JsonResultCallback(this), "json_info", postItem.toString());

        } catch (Exception e) {

            Toast.makeText(this, "发送失败，原因：系统繁忙！", Toast.LENGTH_SHORT).show();
            Log.d(logTag, e.getLocalizedMessage() + "");
            bRet = false;
        }

        return bRet;
    }

    /**
     * Turns remoteMsgJson into list rows. A null msgs means a first load, which builds the adapter
     * and starts polling; otherwise the rows are an older page placed at the front. msgs already
     * filled by recvMsg also counts as non-first.
     */
    final void showRemoteMsgList() {

        Log.d(logTag, "into showRemoteMsgList");

        if (remoteMsgJson == null)
            return;

        JSONObject dataJson = remoteMsgJson;

        try {

            if (dataJson != null) {

                boolean ret = dataJson.getBoolean("ret");

                if (ret == true) {

                    JSONArray msgJsonArray = dataJson.getJSONArray("list");

                    // True means an older page, whose items go to the front with addFirst, not to
                    // the end.
                    boolean bAddToEnd = (msgs != null);

                    msgs = bAddToEnd ? msgs : new LinkedList();

                    if (msgJsonArray != null && msgJsonArray.length() > 0) {

                        // The reverse walk reaches index 0 last, where both ids are set. On the
                        // first load, the last index gives earliestMsgId (latestMsgId is then taken
                        // from the local store below). On later pages, latestMsgId is kept. An
                        // empty page leaves earliestMsgId untouched, so an empty first page keeps it
                        // at -1 and the next request uses the first-page URL again.
                        for (int i = msgJsonArray.length() - 1; i >= 0; i --) {

                            JSONObject item = msgJsonArray.getJSONObject(i);

                            if (i == 0) {

                                latestMsgId = bAddToEnd ? latestMsgId : item.getInt("msg_id"); 
                                earliestMsgId = bAddToEnd ? item.getInt("msg_id") : 
                                    msgJsonArray.getJSONObject(msgJsonArray.length() - 1).getInt("msg_id");
                            }

                            String from = item.getString("from");

                            String msg = item.getString("msg");
                            long tm = Long.parseLong(item.getString("save_time")) * 1000;

                            String timeStr = DateUtil.formatChatTime(tm);

                            boolean flag = false;

                            if (from != null && from.equals("user"))
                                flag = true;

                            MsgItem msgItem = new MsgItem();

                            msgItem.setFromUser(flag);
                            msgItem.setMessage(msg);
                            msgItem.setTime(timeStr);
                            msgItem.setAvatar(null);

                            if (flag == true) {

                                msgItem.setName("" + userName);

                            } else {

                                // Shop rows from the server carry the shop logo as avatar, while
                                // rows from the local store have none.
                                msgItem.setName(shopName);
                                msgItem.setAvatar(shopLogoDrawable);
                            }

                            if (bAddToEnd == false)
                                msgs.add(msgItem);
                            else
                                msgs.addFirst(msgItem);
                        }
                    }

                    if (bAddToEnd == false) {

                        msgAdapter = new MsgAdapter(this, msgs);
                        msgListView.setAdapter(msgAdapter);

                        TimerTask task = new HttpImRefreshTask(this);
                        // Polls every 2 s after a 5 s delay. This runs once per activity, since
                        // msgs is non-null after the first load.
                        timer.schedule(task, 5000, 2 * 1000);
                        // the poll (recvMsg) compares ids of the local store, where pushed replies get local ids
                        latestMsgId = msgDb.getMaxMsgId(phoneUid);

                    } else {

                        msgAdapter.notifyDataSetChanged();
                    }

                    // After 20 rows are prepended, idx is 19, which selects the newest prepended
                    // row just above the previously first row. An empty page gives -1, which is
                    // clamped to 0.
                    int idx = ((msgJsonArray != null ? msgJsonArray.length() : 0) - 1);

                    idx = idx <= 0 ? 0 : idx;

                    if (msgs != null && msgs.size() > 0)
                        if (bAddToEnd == false)
                            msgListView.setSelection(msgs.size() - 1); // the last row: setSelection(size) is dropped outside touch mode, leaving row 0 on top, which loads older pages unasked
                        else
                            msgListView.setSelection(idx);

                } else if (dataJson.getBoolean("ret") == false) {

                    earliestMsgId = -2; // stops further remote loading

                } else {

                    String info = dataJson != null ? "原因：" + dataJson.getString("msg") : "";

                    retInfoView.setText(getResources().getString(R.string.loading_failed) + info);

                    loadResultView.setVisibility(View.VISIBLE);
                }

                loadingLayout.setVisibility(View.GONE);
            }

        } catch (Exception e) {

            // A missing key or an unparsable save_time ends here with only a log entry, skipping
            // the hiding of loadingLayout.
            Log.d(logTag, e.getLocalizedMessage() + "");
        }
    }

    /**
     * Rebuilds the whole list from the local store, up to 40 rows, replacing msgs and the adapter
     * instead of adding to them.
     */
    final void showLocalMsgList() {

        Log.d(logTag, "into getMsgList");

        // latestMsgId is set to the store maximum so that later polls append only newer rows.
        int msgid = msgDb.getMaxMsgId(phoneUid);

		latestMsgId = msgid;

        msgs = new LinkedList();

        Vector storedMsgs = msgDb.queryImMessages(shopId, phoneUid, 40);

        Log.d(logTag, "msg-list-size:" + (storedMsgs != null ? storedMsgs.size() : 0));

        if (storedMsgs != null && storedMsgs.size() > 0) {

            for (int i = 0;i < storedMsgs.size();i ++) {

                ObjectStore item = (ObjectStore) storedMsgs.get(i);

                if (item != null) {

                    String from = item.getString("from");
                    String msg = item.getString("msg");
                    long tm = Long.parseLong(item.getString("save_time")) * 1000;

                    String timeStr = DateUtil.formatChatTime(tm);

                    boolean flag = false;

                    if (from != null && from.equals("user"))
                        flag = true;

                    MsgItem msgItem = new MsgItem();

                    msgItem.setFromUser(flag);
                    msgItem.setMessage(msg);
                    msgItem.setTime(timeStr);
                    msgItem.setAvatar(null);

                    if (flag == true) {

                        msgItem.setName("" + userName);

                    } else {

                        msgItem.setName("" + shopName);
                    }

                    msgs.add(msgItem);
				}
            }
        }

        msgAdapter = new MsgAdapter(this, msgs);

        if (msgListView != null) msgListView.setAdapter(msgAdapter);
        else Log.d(logTag, "listview is null:" + msgListView);

        if (msgs != null && msgs.size() > 0)
            msgListView.setSelection(msgs.size() - 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
		// Android requires requestWindowFeature before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);          
		setContentView(R.layout.im_new);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        intent = this.getIntent();

        shopId = intent.getStringExtra("shop_id");
        phoneUid = intent.getStringExtra("phone_uid");
        // udid, when non-null, takes precedence over the phone_uid extra.
        phoneUid = udid != null ? udid : phoneUid;

        shopName = intent.getStringExtra("shop_name");
        shopNotice = intent.getStringExtra("notice");

        imgId = intent.getStringExtra("img_id");

		// Cached shop info fills only the values the intent lacked. img_id is written back into
		// the intent so that it is read again below. Any exception, such as a missing key, leaves
		// the remaining values as they were.
		JSONObject shopInfo = getCachedShopInfo(shopId);

		if (shopInfo != null) {

			try {

				if (imgId == null)
					intent.putExtra("img_id", shopInfo.getString("img_id"));

				shopName = shopName != null ? shopName : shopInfo.getString("name");
				shopNotice = shopNotice != null ? shopNotice : shopInfo.getString("notice");

			} catch (Exception e) {};
		}

		imgId = intent.getStringExtra("img_id");

		// If no bitmap is returned, the bundled default logo is used.
		Bitmap shopLogo = super.loadScaledImage(imgId, new BitmapLoadCallback(this));

		if (shopLogo != null) {

			shopLogoDrawable = new RecycleSafeDrawable(shopLogo);

		} else {

            shopLogoDrawable = getResources().getDrawable(R.drawable.shop_default);
		}

        // For example, with no name and shopId "15" the title uses 商家(ID:15).
        shopName = shopName != null ? shopName : "商家(ID:" + shopId + ")";

        this.setTitle("与商家“" + shopName + "”的对话");

        userName = dbHelper.getSystemInfoValue("user-name");
        // Falls back to phoneUid when no user name is stored.
        userName = userName != null ? userName : phoneUid;

        // msgDb must exist before msgHttpClient and before the first getRemoteMsgList call, since
        // both use it.
        msgDb = new SelnotiaDbHelper(this);

        msgHttpClient = new AsyncHttpClient(msgDb);

        msgEditText = (EditText) findViewById(R.id.editMsg);
        sendingView = findViewById(R.id.sending);

        shopInfoView = findViewById(R.id.shop_info);
        shopLogoView = (ImageView) findViewById(R.id.shop_logo);
        shopNameView = (TextView) findViewById(R.id.shop_name);
        shopNoticeView = (TextView) findViewById(R.id.shop_notice);
        moreInfoView = (TextView) findViewById(R.id.more_info);

        // load shop info ... //

        if (shopLogoDrawable != null)
            shopLogoView.setImageDrawable(shopLogoDrawable);

        if (shopName != null)
            shopNameView.setText(shopName);

        if (shopNotice != null)
            shopNoticeView.setText(shopNotice);

        if (moreInfoView != null)
            moreInfoView.setText(Html.fromHtml("<u>详情</u>"));

        msgListView = (ListView) findViewById(R.id.list);

        Log.d(logTag, "listView:" + msgListView);

        msgListView.setOnScrollListener(this);
        msgListView.setOnItemClickListener(this);

        loadingLayout = (LinearLayout) findViewById(R.id.loading);
        loadText = (TextView) findViewById(R.id.loadText);
        loadResultView = findViewById(R.id.load_result);
        retInfoView = (TextView) findViewById(R.id.ret_info);

        refreshView = findViewById(R.id.refresh);
        refreshView.setOnClickListener(new HttpImRefreshClickListener(this));

        shopInfoView.setOnClickListener(new ShopInfoLaunchListener(this));

        // load top menu //

        View topMenu = findViewById(R.id.title_area);

        if (topMenu != null)
            topMenu.setVisibility(View.VISIBLE);

        Button retBtn = (Button) findViewById(R.id.ret_btn);
        TextView textTitle = (TextView) findViewById(R.id.inner_title);

        if (textTitle != null) {

            textTitle.setText("对话商家 | " + shopName);
        }

        if (retBtn != null) {

            retBtn.setOnClickListener(new FinishClickListener(this));
        }

        // setup im box //
        sendButton = (Button) findViewById(R.id.sendMsg);

        sendButton.setOnClickListener(new SendTextClickListener(this));

        moreInfoView.setOnClickListener(new ShopInfoWithImageListener(this));

        app = (SelnotiaApplication) getApplication();

        // Registered before the first request and unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter("com.selnotia.user.shop_im_msg");
        registerReceiver(msgReceiver, intentFilter);

        // Starts the first-page load with earliestMsgId still -1.
        getRemoteMsgList();
    }

    @Override
    public void onDestroy() {

		// Clears the open-chat mark and unregisters the receiver. Cancelling the timer stops the
		// poll task.
		app.setAttribute("shop_im:" + phoneUid, null);

		unregisterReceiver(msgReceiver);

		timer.cancel();

        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView l, View v, int position, long id) {

        // The adapter is built on msgs, so a row position indexes the same message here.
        MsgItem item = (MsgItem) msgs.get(position);

		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 LayoutInflater.from(this);             

		 builder.setTitle("消息：" + item.getMessage());
		 builder.setMessage("发送时间：" + item.getTime());

		 builder.setPositiveButton("确定", new HttpImCloseDialogListener(this));
		 builder.setNegativeButton("取消", new HttpImCancelDialogListener(this));

		 builder.show();

        return;
    }

    @Override
    public void onScrollStateChanged(AbsListView lv, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // This fires on every scroll event while row 0 is visible. The -2 and remoteLoading checks
        // in getRemoteMsgList keep it from issuing repeated requests.
        if (firstVisibleItem == 0 && totalItemCount >= pageSize) {

            getRemoteMsgList();
        }
    }
}
