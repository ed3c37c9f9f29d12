package selnotia.sns;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import selnotia.db.SelnotiaDbHelper;
import selnotia.http.HttpRequester;
import selnotia.image.RecycleSafeDrawable;
import selnotia.image.UserAvatarCache;
import selnotia.net.JsonCallback;
import selnotia.util.ListViewUtils;
import selnotia.widget.LoadingStatusLayout;
import selnotia.huashuo.R;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The recent conversations (sns_msg_user_list_url) as a paged list view, for the 最近联系 section
 * of the friends group; the list screen UserMsgListActivity shows the same rows. Loading, error
 * and read-more states are shown in its footer.
 */
public final class UserMsgListview extends ListView implements AdapterView.OnItemClickListener, JsonCallback, Runnable {

	final Handler handler = new Handler();
	UserMsgAdapter adapter = null;
	LinkedList messages = null;

	int pageIndex = 0;
	int pageSize = 10;
	boolean loading = false;
	JSONObject listJson = null;

	final Context context;
	final SelnotiaDbHelper settings;
	final HttpRequester requester;
	final UserAvatarCache imageLoader;
	final Drawable defaultAvatar;
	final LoadingStatusLayout footerLayout;

	public UserMsgListview(Context context) {
		super(context);
		this.context = context;
		settings = new SelnotiaDbHelper(context);
		requester = new HttpRequester(settings);
		imageLoader = new UserAvatarCache(context);
		defaultAvatar = context.getResources().getDrawable(R.drawable.nm);
		footerLayout = new LoadingStatusLayout(context);
		// a list row's own params, so that ListViewUtils measuring the rows leaves the footer one the list can lay out
		footerLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		addFooterView(footerLayout);
		footerLayout.setRefreshListener(new UserMsgListviewRetryListener(this));
		footerLayout.setReadMoreListener(new UserMsgListviewReloadListener(this));
		setOnItemClickListener(this);
	}

	/**
	 * Requests the next page unless all pages are loaded (pageIndex -2) or a request is running.
	 */
	final void loadData() {
		if (pageIndex == -2 || loading) {
			return;
		}
		loading = true;
		footerLayout.showLoading();
		requester.postByResource(R.string.sns_msg_user_list_url, this,
				"uid", settings.getSystemInfoValue("ibg_udid"),
				"begin", pageIndex * pageSize,
				"plen", pageSize);
	}

	@Override
	public final void onResult(JSONObject json) {
		listJson = json;
		handler.post(this);
	}

	/**
	 * Appends the page in listJson on the main thread and updates the footer.
	 */
	@Override
	public final void run() {
		JSONObject json = listJson;
		loading = false;
		int shownCount = messages == null ? 0 : messages.size();
		try {
			if (json != null && json.getBoolean("ret")) {
				JSONArray list = json.getJSONArray("list");
				if (messages == null) {
					messages = new LinkedList();
				}
				for (int i = 0; i < list.length(); i++) {
					JSONObject one = list.getJSONObject(i);
					ChatMessage chat = new ChatMessage();
					chat.msg = one.getString("msg");
					chat.time = one.getLong("time");
					chat.uid = one.getString("uid");
					chat.msgId = one.getString("msg_id");
					chat.xid = one.optString("xid", null);
					chat.xkind = one.optString("xkind", null);
					chat.xlen = one.optLong("xlen", 0);
					chat.txId = one.getString("tx_id");
					chat.name = one.getString("name");
					chat.fromUid = one.optString("from_uid", null);
					chat.newMsgCount = one.optInt("msg_new", 0);
					chat.defaultAvatar = defaultAvatar;
					if (chat.txId != null && !chat.txId.equals("0")) {
						chat.avatar = new RecycleSafeDrawable(imageLoader.loadImage(chat.txId,
								new UserMsgListviewAvatarCallback(this, chat)));
					}
					messages.add(chat);
				}
				pageIndex = list.length() < pageSize ? -2 : pageIndex + 1;
				if (adapter == null) {
					adapter = new UserMsgAdapter(context, messages);
					setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				footerLayout.hideAll();
				if (pageIndex != -2) {
					footerLayout.showReadMore();
				}
			} else if (json != null && json.optBoolean("not_have")) {
				pageIndex = -2;
				footerLayout.hideAll();
			} else {
				footerLayout.showError("无法加载用户消息！" + (json != null ? "原因：" + json.optString("msg") : ""));
			}
		} catch (Exception e) {
			while (messages != null && messages.size() > shownCount) {
				messages.removeLast();
			}
			footerLayout.showError("无法加载用户消息！");
		}
		ListViewUtils.setHeightToContent(this);
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int pos, long id) {
		pos -= getHeaderViewsCount();
		if (messages == null || pos < 0 || pos >= messages.size()) {
			return;
		}
		ChatMessage msg = (ChatMessage) messages.get(pos);
		msg.newMsgCount = 0;
		adapter.notifyDataSetChanged();
		Intent intent = new Intent(context, UserMsgActivity.class);
		intent.putExtra("uid", msg.uid);
		intent.putExtra("tx_id", msg.txId);
		intent.putExtra("name", msg.name);
		context.startActivity(intent);
	}
}
