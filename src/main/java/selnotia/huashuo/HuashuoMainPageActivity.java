/*
 * Shows a recommendation page as four tabs of embedded child activities, with the title bar
 * hidden. onCreate adds the tabs, fills two lists with shared placeholder views and selects the
 * first tab. selectTab and startTabActivity then swap decor views in the root layout the same way
 * as the feed screen. Each child is launched under a fresh id, and the child it replaces is
 * destroyed.
 */
package selnotia.huashuo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import selnotia.basic.SelnotiaActivityGroup;
import selnotia.basic.WhiteActivity;
import selnotia.image.UserAvatarCache;
import selnotia.lbbs.LbbsHotPostsActivity;
import selnotia.lbbs.LbbsHotVisitorsActivity;
import selnotia.lbbs.LbbsLastPostsActivity;
import selnotia.pindao.PindaoHotListActivity;
import selnotia.widget.TabColorLayout;
import selnotia.widget.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class HuashuoMainPageActivity extends SelnotiaActivityGroup{

	LayoutInflater inflater;
	List views;
	
	public String logTag = "HuashuoMainPageActivity-TAG";
	
	UserAvatarCache imageLoader = null;
	
	TabColorLayout tabLayout = null;
	
	LinearLayout rootView = null;
	
	View currentView = null;
	int currentTab = -1;
	
	List cachedViews = new ArrayList();
	
	boolean needRefresh = false;
	
	/**
	 * Five suffixes for four tabs; each launch appends the tab index, so tab 2 goes "2", "22",
	 * "222" and every start uses a new id.
	 */
	String [] tags = {"0","1","2","3","4"};
	
	TitleLayout titleLayout = null;
	
	/** Starts the selected tab's activity under a new id and destroys the one it replaces. */
	private void startTabActivity() {
		
		View newView = null;
		
		// The tab comes from the bar's pressed position, which selectTab sets before calling here.
		int currentItem = tabLayout.getPressedPos();
		String oldTag = null;
		
		/* for life time cache destroy */
		if(!views.get(currentItem).equals(cachedViews.get(currentItem)) ) {
			oldTag = "huashuoMainView:"+tags[currentItem];
		}
		
		tags[currentItem] += currentItem;
		
		switch (currentItem) {
		case 0:

			// The intent variable is declared in the first case and reused by the later ones,
			// since all cases of a switch share one scope; the parent activity serves as the
			// intent's context.
			Intent intent = new Intent(getParent(), LbbsLastPostsActivity.class);
			intent.putExtra("user_start", false);
			
			newView = getLocalActivityManager()
					.startActivity("huashuoMainView:"+tags[currentItem],
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
							.getDecorView();
			break;
		case 1:

			intent = new Intent(getParent(), LbbsHotPostsActivity.class);
			intent.putExtra("user_start", false);
			
			newView = getLocalActivityManager()
					.startActivity("huashuoMainView:"+tags[currentItem],
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
							.getDecorView();
			break;
		case 2:

			intent = new Intent(getParent(), PindaoHotListActivity.class);
			intent.putExtra("user_start", false);
			
			newView = getLocalActivityManager()
					.startActivity("huashuoMainView:"+tags[currentItem],
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
							.getDecorView();
			break;
		case 3:
			intent = new Intent(getParent(), LbbsHotVisitorsActivity.class);
			intent.putExtra("user_start", false);
			
			newView = getLocalActivityManager()
					.startActivity("huashuoMainView:"+tags[currentItem],
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
							.getDecorView();			
			break;
		default:
			
			newView = getLocalActivityManager().startActivity("huashuoMainView:"+tags[currentItem],
					new Intent(this, WhiteActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView();
		}
		
		// Destroying only after starting keeps the tab covered by a child throughout.
		if(oldTag != null) {
			getLocalActivityManager().destroyActivity(oldTag, true);
			Log.d(logTag,"destroyActivity:" + oldTag);
		}
		
		currentView = newView;
		views.set(currentItem, currentView);
	}

	final void selectTab(int index) {
		tabLayout.setPressedPos(index);

		if (currentView != null) {
			rootView.removeView(currentView);
			currentView = null;
		}
		
		// Reselecting the current tab while a refresh is pending restarts its child; otherwise the
		// stored view is reused.
		if (currentTab != index || !needRefresh) {
			currentView = (View) views.get(index);
		} else {
			needRefresh = false;
			startTabActivity();
			Log.d(logTag, "showTab --> refreshPage");
		}
		
		// A placeholder still in place means this tab has never started a child.
		if (currentView == null || currentView.equals(cachedViews.get(index)) ) {
			startTabActivity();
		}

		if (currentView != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			rootView.addView(currentView,params);
		} else {
			Toast.makeText(HuashuoMainPageActivity.this, "该页面无法启动", Toast.LENGTH_LONG).show();
		}
		
		currentTab = index;
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.huashuo_main_page);
        
		imageLoader = new UserAvatarCache(this);
		imageLoader.defaultResId = R.drawable.nm;

		titleLayout = (TitleLayout) findViewById(R.id.title_area);
		//設定一個簡單標題文本
		titleLayout.setTitleText("推荐");
		//隱藏后退刷新等按鈕
		titleLayout.setButtonVisibility(false, false, false);
		//取消標題顯示
		titleLayout.setVisibility(View.GONE);
		
        rootView = (LinearLayout)findViewById(R.id.root_view);
        
        tabLayout  = (TabColorLayout)findViewById(R.id.tab);
        tabLayout.addTab("最新互动", new TabZeroClickListener(this));
        tabLayout.addTab("热门话题", new TabOneClickListener(this));
        tabLayout.addTab("热门频道", new TabTwoClickListener(this));
        tabLayout.addTab("活跃用户", new TabThreeClickListener(this));
        tabLayout.addMoreButton();
        tabLayout.resetTabTextSize();
		
		views = new ArrayList();
		
		inflater = this.getLayoutInflater();
		
		// Each placeholder is put in both lists, so an identity comparison can later detect a tab
		// whose child has started.
		for (int i = 0; i < tabLayout.updateTabCount(); i++) {
			View view = inflater.inflate(R.layout.white_bg, null);
			views.add(view);
			cachedViews.add(view);
		}
		
		selectTab(0);
        
    }
}
