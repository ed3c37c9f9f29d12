package selnotia.sns;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.markupartist.android.widget.PullToRefreshListView;

import selnotia.basic.SelnotiaBaseActivity;
import selnotia.http.HttpRequester;
import selnotia.widget.LoadingStatusLayout;
import selnotia.widget.TitleLayout;
import selnotia.huashuo.R;

import java.util.List;

/**
 * The user's system messages, paged (pageSize per request), newest first. UserSysMsgLoadCallback
 * parses each page and shows it.
 */
public class UserSysMsgActivity extends SelnotiaBaseActivity {
	public static String TAG = "UserSysMsgActivity-TAG";

	PullToRefreshListView listView = null;
	View errorView = null;
	View loadingView = null;
	TextView errorText = null;
	LoadHelper loadHelper = null;

	List<SysMsg> messages = null;
	SysMsgAdapter adapter = null;
	int loadedCount = 0;
	/** pageIndex -2 marks that the last page has been loaded. */
	int pageIndex = 0;
	int pageSize = 20;

	HttpRequester requester = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.list_comm_pull2refresh);

		TitleLayout titleLayout = (TitleLayout) findViewById(R.id.title_area);
		titleLayout.setTitleText("系统消息");
		titleLayout.setBackClickListener(new UserSysMsgCloseListener(this));
		titleLayout.setRefreshClickListener(new UserSysMsgReloadListener(this));

		listView = (PullToRefreshListView) findViewById(R.id.list);
		listView.setOnRefreshListener(new UserSysMsgRefreshListener(this));
		LoadingStatusLayout footer = new LoadingStatusLayout(this);
		listView.addFooterView(footer);
		footer.setRefreshListener(new UserSysMsgMoreListener(this));
		footer.setReadMoreListener(new UserSysMsgMoreListener(this));
		loadHelper = new LoadHelper(footer);

		loadingView = findViewById(R.id.loading);
		loadingView.setVisibility(View.GONE);
		errorView = findViewById(R.id.load_result);
		errorText = (TextView) findViewById(R.id.ret_info);
		findViewById(R.id.refresh).setOnClickListener(new UserSysMsgRetryListener(this));

		requester = new HttpRequester(dbHelper);
		requester.setCallback(new UserSysMsgLoadCallback(this));
		loadMessages();
	}

	/**
	 * Drops the messages shown and loads the first page again.
	 */
	final void loadMessages() {
		if (messages != null && adapter != null) {
			messages.clear();
			adapter.notifyDataSetChanged();
		}
		messages = null;
		adapter = null;
		pageIndex = 0;
		loadMoreMessages();
	}

	/**
	 * Asks for the next page unless all pages are loaded or a request is running.
	 */
	final void loadMoreMessages() {
		if (pageIndex == -2 || requester.isRunning()) {
			return;
		}
		requester.request(R.string.sns_sys_msgs_url,
				"uid", udid, "begin", pageIndex * pageSize, "plen", pageSize);
	}

	/**
	 * The list footer's loading, read-more and error states, as the load callback drives them.
	 */
	static final class LoadHelper {
		final LoadingStatusLayout footer;

		LoadHelper(LoadingStatusLayout footer) {
			this.footer = footer;
		}

		/** A reply has come: nothing shows until the callback decides. */
		final void hideAll() {
			footer.hideAll();
		}

		/** A further page is on its way. */
		final void showLoading() {
			footer.showLoading();
		}

		final void enableLoadMore() {
			footer.showReadMore();
		}

		final void onLoadError(String info) {
			footer.showError(info);
		}
	}
}
