/*
 * Shows the browsing history kept by HistoryCache in a pull-to-refresh list. onCreate sets the
 * title bar's refresh button as a clear-history button, hooks up a RefreshListener, and fills a
 * CsHistoryAdapter from getHistory. reloadHistory empties the shown list, reads loadHistory, uses
 * an empty Vector if that returns null, and binds a new adapter.
 */
package selnotia.sns;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.markupartist.android.widget.PullToRefreshListView;

import selnotia.basic.SelnotiaBaseActivity;
import selnotia.richtext.HistoryCache;
import selnotia.richtext.InnerPageLink;
import selnotia.richtext.ShareInfo;
import selnotia.widget.PortalInfoProvider;
import selnotia.widget.TitleLayout;
import selnotia.huashuo.R;

import java.util.List;
import java.util.Vector;

public class UserCsHistoryActivity extends SelnotiaBaseActivity implements PortalInfoProvider {

    public static String LOG_TAG = "UserFriendReqList-TAG";

    protected Intent intent = null;

    List historyList;
    private CsHistoryAdapter adapter;
    PullToRefreshListView listView;

    LinearLayout loadingLayout = null;
    TextView loadText = null;
    View loadResultView = null;
    TextView retInfoText = null;
    View refreshButton = null;
    
    boolean loaded = false;
    HistoryCache historyStore = null;

    TitleLayout titleLayout = null;
    
    @Override
    public ShareInfo getPortalInfo() {
        // Returns null until onCreate has set titleLayout.
        return (titleLayout == null)? null: InnerPageLink.buildInfo("浏览历史");
    }

    /**
     * Clears the old list and notifies its adapter before replacing it, so the list view never
     * keeps rows from the previous data. A new adapter is then built around the newly loaded list.
     */
    final void reloadHistory() {
        if (historyList != null) {
            historyList.clear();

            adapter.notifyDataSetChanged();
        }

        historyList = historyStore.loadHistory();
        
        historyList = (historyList != null)? historyList: new Vector();

        adapter = new CsHistoryAdapter(this, historyList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.list_comm_pull2refresh);
               
        intent = getIntent();

        titleLayout = (TitleLayout) findViewById(R.id.title_area);
        titleLayout.setTitleText("浏览历史");
        // The refresh slot gets the clear-history icon and the clear listener. clearClickListener
        // is already set here because field initializers run before onCreate.
        titleLayout.setRefreshBackground(R.drawable.del_history_cs);
        titleLayout.setRefreshClickListener(clearClickListener);

        titleLayout.setInfoProvider(this);
        
        titleLayout.setBackClickListener(new HistoryBackClickListener(this));
        
        titleLayout.setButtonVisibility(true, true, true);

        // 7.初始化列表显示区
        listView = (PullToRefreshListView) findViewById(R.id.list);

        listView.setOnRefreshListener(new RefreshListener(this));

        loadingLayout = (LinearLayout) findViewById(R.id.loading);
        loadText = (TextView) findViewById(R.id.loadText);
        loadResultView = findViewById(R.id.load_result);
        retInfoText = (TextView) findViewById(R.id.ret_info);
        refreshButton = findViewById(R.id.refresh);
        refreshButton.setOnClickListener(new NoopClickListener(this));

        // The history is read directly during onCreate, so the loading view is hidden from the
        // start.
        loadingLayout.setVisibility(View.GONE);
        
        historyStore = new HistoryCache(this);

        historyList = historyStore.getHistory();

        adapter = new CsHistoryAdapter(this, historyList);

        listView.setAdapter(adapter);
    }
    

    /**
     * Built when the activity object is constructed, so it exists before onCreate registers it
     * with the title bar.
     */
    View.OnClickListener clearClickListener = new ClearHistoryClickListener(this);
    
}
