/*
 * Pages through a user's audio list from a server into a ListView, 20 items per request.
 * loadNextPage asks for the page at pageIndex. onRequestStart records the list size, and
 * onResponse appends items, creates or refreshes the adapter, and updates paging. pageIndex -2
 * marks the end, after which loadNextPage sends nothing. loadingLayout and listView must be set
 * before the first request, since both callbacks use them.
 */
package selnotia.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ListView;

import selnotia.db.SelnotiaDbHelper;
import selnotia.http.HttpRequester;
import selnotia.http.RequestCallback;
import selnotia.net.AsyncHttpClient;
import selnotia.huashuo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UserAudioListLoader implements
		RequestCallback {

	/**
	 * Builds the database helper, HTTP client and requester from the context; pageIndex 0 and
	 * pageSize 20 start paging at the first page.
	 */
	public UserAudioListLoader(Context context) {
		this.context = null;
		apiHelper = null;
		dataRequest = null;
		config = null;
		inflater = null;
		listView = null;
		items = null;
		adapter = null;
		player = null;
		pageIndex = 0;
		pageSize = 20;
		lastCount = 0;
		dialog = null;
		config = new SelnotiaDbHelper(context);
		apiHelper = new AsyncHttpClient(config);
		dataRequest = new HttpRequester(apiHelper);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public void onRequestStart() {
		int count = 0;

		if (items != null) {
			count = items.size();
		}
		// lastCount is the row count before this page, so after appending, selection lands on the
		// first new row.
		lastCount = count;
		loadingLayout.showLoading();
	}

	@Override
	public boolean onRequestEnd(JSONObject json) {
		return true;
	}

	/**
	 * Any JSON error is caught after the rows already read are added, without an adapter update or
	 * a paging change. The method always returns true.
	 */
	@Override
	public boolean onResponse(JSONObject json) {
		try {
			int i = 0;
			if (json != null && json.getBoolean("ret")) {
				JSONArray jsonList = json.getJSONArray("list");
				if (jsonList != null && jsonList.length() > 0) {
					// The list is created on the first non-empty page and grows after that.
					if (items == null) {
						items = new ArrayList();
					}
					for (; i < jsonList.length(); i++) {
						JSONObject jsonItem = jsonList.getJSONObject(i);
						AudioItem item = new AudioItem(this);
						item.path = jsonItem.getString("id");
						item.startPosition = jsonItem.getLong("len");
						item.duration = jsonItem.getLong("time");
						items.add(item);
					}
					// The first page creates and attaches the adapter at the top; later pages
					// notify the existing adapter.
					if (adapter == null) {
						adapter = new AudioListAdapter(this, context, items);
						listView.setAdapter(adapter);
						listView.setSelection(0);
					} else {
						adapter.notifyDataSetChanged();
						// Example: 20 rows before and 20 added gives selection 20, the first row
						// of the new page.
						listView.setSelection(lastCount);
					}
					// A full page means more may follow. A shorter page, such as 7 items, sets the
					// end marker.
					if (jsonList.length() >= pageSize) {
						pageIndex++;
						loadingLayout.showReadMore();
					} else {
						pageIndex = -2; // 没有更多数据
						loadingLayout.hideAll();
					}
				} else {
					pageIndex = -2;
					loadingLayout.hideAll();
				}
			} else if (json != null && json.optBoolean("not_have")) {
				pageIndex = -2;
				loadingLayout.hideAll();
			} else {
				// With a null reply the error shows no reason. With a reply that lacks "msg",
				// getString throws, and no error is shown.
				String reason = json != null ? "\u539F\u56E0:" + json.getString("msg") : "";
				loadingLayout.showError("\u65E0\u6CD5\u83B7\u53D6\u6570\u636E\uFF01" + reason);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return true;
	}

	/**
	 * No request is sent once pageIndex is -2.
	 */
	final void loadNextPage() {
		if (pageIndex != -2) {
			dataRequest.setCallback(this);
			String udid = config.getSystemInfoValue("ibg_udid");

			// begin is pageIndex times pageSize; pageIndex 2 asks for items from 40, 20 at a time.
			dataRequest.request(
					R.string.user_audios_url,
					new Object[] { "uid", udid, "begin",
							Integer.valueOf(pageIndex * pageSize), "plen",
							Integer.valueOf(pageSize) });
		}
	}

	Context context;
	AsyncHttpClient apiHelper;
	HttpRequester dataRequest;
	SelnotiaDbHelper config;
	LoadingStatusLayout loadingLayout;
	LayoutInflater inflater;
	ListView listView;
	List items;
	AudioListAdapter adapter;
	ResultCallback player;
	/**
	 * Zero-based page to fetch next, or -2 when no more pages exist.
	 */
	int pageIndex;
	int pageSize;
	int lastCount;
	AlertDialog dialog;
}
