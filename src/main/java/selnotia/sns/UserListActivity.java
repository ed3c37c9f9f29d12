/*
 * Searches users by keyword and shows the paged results in a pull-to-refresh list, and sends
 * friend requests. loadUsers posts a search for page pageIndex with the current keyword and a
 * UserListSearchCallback. parseUsers and updateList both read listResponse: parseUsers appends
 * UserInfo2 rows, replaces the adapter and advances the page, while updateList restores the scroll
 * position and broadcasts a status change. onScroll calls loadUsers when the last row comes into
 * view. sendFriendRequest is gated by checkLogin and by the sending flag. handleAddFriendResult
 * reads addFriendResponse to show a toast, or a dialog that leads to setting up a card.
 */
package selnotia.sns;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.markupartist.android.widget.PullToRefreshListView;

import selnotia.basic.SelnotiaBaseActivity;
import selnotia.image.RecycleSafeDrawable;
import selnotia.image.UserAvatarCache;
import selnotia.net.AsyncHttpClient;
import selnotia.widget.TitleLayout;
import selnotia.huashuo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserListActivity extends SelnotiaBaseActivity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	public static String logTag = "UserListActivity-TAG";

	PullToRefreshListView listView = null;
	private List users = null;
	UserNetFriendAdapter2 adapter = null;

	LinearLayout loadingLayout = null;
	TextView loadText = null;
	View loadResultView = null;
	TextView retInfoText = null;
	View refreshButton = null;
	View refreshListButton = null;

	View reserved1 = null;
	// -2 marks that the last page has been loaded
	int pageIndex = 0;
	int pageSize = 10;
	int previousCount = 0;

	EditText keyInput = null;
	View searchButton = null;
	View searchTips = null;

	/**
	 * Sent as "key" on each search request; it starts empty.
	 */
	String keyword = "";
	boolean reserved2 = false;

	Drawable defaultAvatar = null;

	UserAvatarCache imageLoader = null;
	/**
	 * True while a pull-to-refresh is in progress. When no pages remain, loadUsers closes the
	 * refresh header and clears this flag.
	 */
	boolean refreshing = false;

	TitleLayout titleLayout = null;

	View.OnClickListener titleClickListener = new UserListRefreshClickListener(this);
	
	boolean loading = false;
	JSONObject listResponse = null;
	
	final Handler handler = new Handler();
	final Runnable loadRunnable = new UserListLoadedRunnable(this);
	
	/**
	 * Once the last page is loaded, the only work left is ending a pending pull-refresh. Otherwise
	 * one request at a time is sent, e.g. pageIndex 1 gives begin 10, len 10.
	 */
	final void loadUsers() {
		if (pageIndex == -2) {
			if (refreshing) {
				listView.onRefreshComplete();
			}

			refreshing = false;
		} else if (loading == false) {
			loading = true;
			previousCount = (users == null ? 0 : users.size());

			loadingLayout.setVisibility(View.VISIBLE);
			loadResultView.setVisibility(View.GONE);

			new AsyncHttpClient(dbHelper).postByResource(
					R.string.sns_search_user_url,
					new UserListSearchCallback(this), "uid", udid, 
                    "key", keyword,
					"begin", pageIndex * pageSize, "len", pageSize);
		}

	}
	
	/**
	 * Login counts as valid when the stored "login_phone" equals the stored "ibg_udid". As a side
	 * effect, the udid field is reloaded from the database, so later requests use that value. When
	 * not logged in, a dialog with a login button is shown and false is returned.
	 */
	private boolean checkLogin(){

        String loginPhone = dbHelper.getSystemInfoValue("login_phone");
        udid = dbHelper.getSystemInfoValue("ibg_udid");

        Log.d(logTag, "udid:" + loginPhone + "" + udid);

        if (loginPhone != null && loginPhone.equals(udid)) {

            return true;
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("")
                    .setMessage(getResources().getString(R.string.not_login_info2))
                    .setPositiveButton("登录", new UserListLoginClickListener(this)).create().show();
            
            return false;
        }
	}

	final void hideSearchTips() {
		searchTips.setVisibility(View.GONE);
	}

	final void sendFriendRequest(final String to_uid, int flag) {

		// While sending is set, further requests are dropped; this method never clears it.
		if (checkLogin() == false || sending) {
			return;
		}
		sending = true;

		// The make-friend URL is built from a resource and posted as JSON, unlike the search,
		// which posts by resource id.
		String msg_url = urlProvider.buildUrl(R.string.sns_make_friend_url);

		Log.d(logTag, "url:" + msg_url);

		new AsyncHttpClient(dbHelper).postJson(msg_url,
				new UserListDataCallback(this), "to_uid", to_uid, "uid", udid, "flag",
                flag);
	}

	/**
	 * Empties the rows and notifies the adapter before dropping both, then restarts paging at page
	 * 0.
	 */
	final void clearUsers() {

		if (users != null && adapter != null) {
			users.clear();
			adapter.notifyDataSetChanged();
		}

		users = null;
		adapter = null;

		pageIndex = 0;
		previousCount = 0;

	}

	boolean sending = false;
	JSONObject addFriendResponse = null;
	final Runnable updateRunnable = new UserListRefreshRunnable(this);
	
    /**
     * On failure, the server message is shown after a fixed prefix. A non-empty page is appended
     * to users, and the adapter is rebuilt over the whole list. An empty page only shows
     * loadResultView, keeping its previous text. Paging: 10 rows with pageSize 10 gives
     * pageIndex++, while 4 rows gives -2.
     */
    final void parseUsers() {
    	
    	JSONObject json = listResponse;
    	
    	try {
    		if(json == null || json.getBoolean("ret") == false){
    			String msg = "";
    			if(json != null) msg += json.getString("msg");
    			retInfoText.setText("无法获取列表！" + msg);
    			loadResultView.setVisibility(View.VISIBLE);
    		}else{
    			JSONArray array = json.getJSONArray("list");

                if (array != null && array.length() > 0) {
                    if (users == null) {
                        users = new ArrayList();
                    }

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        UserInfo2 item = new UserInfo2();

                        item.name = obj.getString("name");
                        item.uid = obj.getString("uid");
                        item.txId = obj.getString("tx_id");

                        // A txId of null or "0" means no avatar; otherwise the cache's result is
                        // wrapped, and the callback receives this item.
                        if (item.txId != null && item.txId.equals("0") == false) {
                            item.avatar = new RecycleSafeDrawable(imageLoader
                                    .loadImage(item.txId, new AvatarLoadCallback(this, item)));
                        } else {
                            item.avatar = null;
                        }

                        item.defaultAvatar = defaultAvatar;

                        users.add(item);
                    }

                    adapter = new UserNetFriendAdapter2(this, users);
                    listView.setAdapter(adapter);

                    loadResultView.setVisibility(View.GONE);
                } else {
                    loadResultView.setVisibility(View.VISIBLE);
                }
                
    			if (array != null && array.length() >= pageSize) {
    				pageIndex++;
    			} else {
    				pageIndex = -2;
    			}
    		}
    	
    	} catch (Exception e) {
    		Log.d(logTag, "" + e.getLocalizedMessage());
    		e.printStackTrace();
    	}
    }

	/**
	 * The failure message is shown only when no rows were there before. getBoolean throws if
	 * "not_have" is absent; the catch then logs it, and pageIndex stays unchanged.
	 */
	@SuppressWarnings("unchecked")
	final void updateList(){
		try {
			if (listResponse == null || listResponse.getBoolean("ret") == false) {
				if (previousCount <= 0) {
					String msg = "";
					if (listResponse != null)
						msg += listResponse.getString("msg");
					retInfoText.setText("无法获取列表！" + msg);

					loadResultView.setVisibility(View.VISIBLE);
				}
				if (listResponse != null && listResponse.getBoolean("not_have") == true) {
					pageIndex = -2;
				}
			} else {

				adapter = new UserNetFriendAdapter2(this, users);
				listView.setAdapter(adapter);

				listView.setOnItemClickListener(this);
				listView.setOnScrollListener(this);

				// Selects the row at previousCount so the view lands near the newly appended rows.
				// 0 becomes 1, e.g. previousCount 10 selects position 10.
				int dIndex = previousCount;

				if (dIndex <= 0)
					dIndex = 1;

				if (users != null && users.size() > 0) {
					listView.setSelection(dIndex);
				}

				Intent intent = new Intent(
						"com.selnotia.sns.user_friend.change_page");
				intent.putExtra("op", "status");
				sendBroadcast(intent);

			}
		} catch (Exception e) {
			Log.d(logTag, "" + e.getLocalizedMessage());
		}
	}

    /**
     * A failed request whose "have_no_card" flag is true gets a dialog offering to set up a card,
     * and no failure toast. Any other failure shows a toast with the server's "msg".
     */
    final void handleAddFriendResult(){
    	JSONObject json = addFriendResponse;
        
        try {
            if (json != null && json.getBoolean("ret")) {

                Toast.makeText(this, "请求发送成功",
                        Toast.LENGTH_SHORT).show();
            } else {
                boolean have_no_card = false;
                if (json != null) {
                    try{
                        have_no_card = json.getBoolean("have_no_card");
                    }catch(Exception e){
                        // the flag is optional in the response
                    }
                }

                if (have_no_card) {
                    new AlertDialog.Builder(this)
                            .setTitle(getResources().getString(R.string.need_set_card_title))
                            .setMessage(getResources().getString(R.string.need_set_user_card_tips))
                            .setPositiveButton("设置",
                                    new UserListMyCardClickListener(this))
                            .setNegativeButton("取消", null).create()
                            .show();
                    return;
                }

                String msg = "";
                if (json != null)
                    msg += json.getString("msg");
                Toast.makeText(this,
                        "请求发送失败！" + msg,
                        Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    
    }
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.circle_list);

		Resources res = getResources();

		defaultAvatar = res.getDrawable(R.drawable.nm);

		// Keeps the soft keyboard hidden when the screen opens, even though there is a search
		// field.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		imageLoader = new UserAvatarCache(this);

		titleLayout = (TitleLayout) findViewById(R.id.title_area);

		titleLayout.setTitleText("");
		titleLayout.setRefreshClickListener(titleClickListener);
		titleLayout.setButtonVisibility(true, false, true);

		listView = (PullToRefreshListView) findViewById(R.id.list);

		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);

		listView.setOnRefreshListener(new UserListPullRefreshListener(this));

		loadingLayout = (LinearLayout) findViewById(R.id.loading);
		loadText = (TextView) findViewById(R.id.loadText);
		loadResultView = findViewById(R.id.load_result);
		retInfoText = (TextView) findViewById(R.id.ret_info);
		refreshButton = findViewById(R.id.refresh);
		refreshListButton = findViewById(R.id.refresh_list);
		
		View.OnClickListener reloadClickListener = new UserListReloadClickListener(this);
		
		// Both reload buttons are optional in the layout and share one listener.
		if (refreshButton != null)
			refreshButton.setOnClickListener(reloadClickListener);

		if (refreshListButton != null)
			refreshListButton.setOnClickListener(reloadClickListener);
		
		keyInput = (EditText) findViewById(R.id.key);
		searchButton = findViewById(R.id.search_btn);

		searchTips = findViewById(R.id.search_tips);
		hideSearchTips();

		if (searchButton != null) {
			searchButton.setOnClickListener(new UserListSearchClickListener(this));
		}

		// Only resets paging; onCreate sends no request.
		clearUsers();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Fires while the last row is visible, e.g. first 8 plus 3 visible equals 11 total. An
		// empty list never triggers it, and the loading and -2 checks in loadUsers stop repeated
		// calls from sending duplicates.
		if ((firstVisibleItem + visibleItemCount == totalItemCount)
				&& totalItemCount != 0) {
			loadUsers();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		// the pull-to-refresh header takes position 0
		UserInfo2 user = (UserInfo2) users.get(position - 1);
		// The user is looked up before the login check, so a failed check still requires a valid
		// position.
		if (checkLogin() == false)
			return;

		// The dialog offers the two ways of adding this user and a view of their home page, each
		// handled by its own listener.
		new AlertDialog.Builder(this)
				.setTitle("" + user.name + "”为好友的请求")
				.setMessage(
						"您可以添加其为网友、朋友。朋友间可以互相查看对方的名片信息（电话号码、QQ、邮箱等）")
				.setPositiveButton("加为网友",
						new UserListAddNetFriendClickListener(this, user))
				.setNeutralButton("加为朋友",
						new UserListAddFriendClickListener(this, user))
				.setNegativeButton("查看主页", new UserListUserClickListener(this, user))
				.create().show();
	}

}
