/*
 * Hosts one circle as four tabs that open CircleMsgActivity, CircleUsersActivity,
 * CircleNoticeActivity and CircleCheckUserActivity. If the intent carries a usable circle name,
 * the tabs are built at once. Otherwise the circle info is requested, and onInfoLoaded either
 * builds the tabs from the reply or closes the screen. The options menu offers editing, limited to
 * creators and admins, and quitting. Quitting ends in quitCircle and onQuitResult, which closes
 * the screen on success.
 */
package selnotia.circle;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.db.SelnotiaDbHelper;
import selnotia.net.AsyncHttpClient;
import selnotia.huashuo.R;

import java.util.HashMap;

import org.json.JSONObject;

public class CircleViewActivity extends TabActivity
{
  public static String logTag = "CircleViewActivity-TAG";

  /**
   * tabTitles, tabActivities and tabIcons are parallel arrays, so entry i of each describes the
   * same tab. Their order must also match the counts array in setupTabs.
   */
  public static String[] tabTitles = {"\u7fa4\u804a", "\u6210\u5458", "\u516c\u544a", "\u5ba1\u6838"};

  public static Class[] tabActivities = 
  {CircleMsgActivity.class, CircleUsersActivity.class, CircleNoticeActivity.class, CircleCheckUserActivity.class}; 

  public static int[] tabIcons = 
  {R.drawable.circle_msg_selector, R.drawable.circle_mem_selector, 
    R.drawable.circle_notice_selector, R.drawable.circle_check_selector};


  /**
   * Returns the index of the title in tabTitles, or -1 if it is absent; for example, tabTitles[1]
   * gives 1.
   */
  static int findTabIndex (String title)
  {
    int i;

    for (i = 0; i < tabTitles.length; i ++)
    {
      if (tabTitles[i].equals (title))
	return i;
    }

    return -1;
  }

  /**
   * Unread counts from the intent extras, defaulting to 0. Any count above zero shows a dot on its
   * tab.
   */
  int memCount;
  int msgCount;
  int nfyCount;
  int checkCount;

  Intent intent = null;
  String pendingTitle = null;

  TabHost tabHost = null;
  TabWidget tabWidget = null;

  String circleId = null;
  String circleName = null;
  String circleDesc = null;
  String imageId = null;
  String ownerUid = null;

  //1 表示管理员，0 表示创建者，2 普通成员
  int userFlag = 0;

  HashMap tabCache = new HashMap ();

  SelnotiaDbHelper settings;
  String udid = null;

  /**
   * Filled by setupTabs. showUnreadDot reads it, so it only works after the tabs exist.
   */
  View [] tabViews = new View [tabIcons.length];

  final Runnable infoRunnable = new InfoLoadedRunnable(this);
  /**
   * Ensures the info request is sent at most once.
   */
  boolean infoRequested = false;
  JSONObject circleInfoJson = null;

  BroadcastReceiver opReceiver = new QuitReceiver(this);

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.circle_view);

    getWindow().setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    intent = getIntent();
    settings = new SelnotiaDbHelper(this);

    udid = settings.getSystemInfoValue("ibg_udid");

    ownerUid = intent.getStringExtra("uid");
    circleId = intent.getStringExtra("cid");

    circleName = intent.getStringExtra("name");
    circleDesc = intent.getStringExtra("desc");
    imageId = intent.getStringExtra("img_id");

    userFlag = intent.getIntExtra("flag", 2);
    // These counts are only read when setupTabs runs.
    memCount = intent.getIntExtra("mem_cnt", 0);
    msgCount = intent.getIntExtra("msg_cnt", 0);
    nfyCount = intent.getIntExtra("nfy_cnt", 0);
    checkCount = intent.getIntExtra("check_cnt", 0);

    // A name longer than one character is taken as proof the intent carried full circle data. A
    // null, empty or one-character name triggers a fetch instead.
    if (circleName != null && circleName.length () > 1)
      setupTabs();
    else
    {
      if (!infoRequested)
      {
	infoRequested = true;

	udid = settings.getSystemInfoValue("ibg_udid");

	AsyncHttpClient client = new AsyncHttpClient(settings);
	// The reply is handled by CircleDataCallback, and onInfoLoaded later builds the tabs.
	client.postByResource(R.string.circle_info_url, 
	    new CircleDataCallback(this), 
	    new Object[] {"uid", udid, "cid", circleId});
      }
    }
  }

  private void setupTabs()
  {
    getResources(); 

    tabHost = getTabHost(); 

    tabHost.setup();
    tabWidget = getTabWidget();
    tabWidget.setBackgroundResource(R.drawable.home_public_dia_bg);

    tabHost.setOnTabChangedListener (tabChangeListener);

    // Ordered to match tabTitles: messages, members, notices, check.
    int [] counts = 
    {msgCount, memCount, nfyCount, checkCount};

    for (int i = 0 ; i < tabTitles.length; i ++)
    {
      // Each tab gets the same extras, which CircleUsersActivity reads in its own onCreate.
      Intent intent2 = new Intent(this, tabActivities[i]); 
      intent2.putExtra("cid", circleId);
      intent2.putExtra("name", circleName);
      intent2.putExtra("desc", circleDesc);
      intent2.putExtra("flag", userFlag);
      intent2.putExtra("img_id", imageId);

      TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[i]); 

      RelativeLayout mResult = 
	(RelativeLayout) LayoutInflater.from(this).inflate (R.layout.tab_item3, tabWidget, false);
      tabViews[i] = mResult;

      TextView titleView = (TextView) mResult.findViewById (R.id.title);
      titleView.setText (""+tabTitles[i]);

      ImageView iconView = (ImageView) mResult.findViewById (R.id.icon);
      iconView.setBackgroundResource (tabIcons[i]);

      tabSpec.setIndicator (mResult).setContent (intent2); 
      tabHost.addTab (tabSpec);

      // The dot needs tabViews[i], which is assigned just above in this iteration.
      if (counts[i] > 0)
      {
	showUnreadDot (i, true);
      }
    }

    // 设置默认活动页
    tabHost.setCurrentTab(1);

    IntentFilter intentFilter = new IntentFilter ("com.selnotia.circle.op_page");
    // The receiver is registered only here, which is why onDestroy has to tolerate unregistering
    // one that was never registered.
    registerReceiver(opReceiver, intentFilter);
  }

  /**
   * A null reply, or one without "ret", shows the reason and finishes without building tabs. If
   * any field is missing, the inner catch leaves the fields partly updated, and the tabs are still
   * built from whatever values were set.
   */
  final void onInfoLoaded ()
  {
    JSONObject circleJson = circleInfoJson;

    try 
    {
      if (circleJson == null || !circleJson.optBoolean ("ret"))
      {
	String reasonStr = (circleJson != null) ? "\u539f\u56e0\uff1a" + circleJson.optString ("msg") : "";

	Toast.makeText (this, "\u65e0\u6cd5\u83b7\u53d6\u901a\u8baf\u5f55\u8d44\u6599\uff01" + reasonStr, Toast.LENGTH_SHORT).show ();
	finish ();
      }
      else
      {

	try 
	{
	  JSONObject circleInfo = circleJson; 

	  if (circleJson != null && circleInfo != null && circleInfo.getBoolean ("ret"))
	  {
	    circleName = circleInfo.getString ("name");
	    circleDesc = circleInfo.getString ("desc");
	    ownerUid = circleInfo.getString ("uid");
	    imageId = circleInfo.getString ("img_id");
	    userFlag = circleInfo.getInt("flag");

	    circleName = circleName == null ? "" : circleName;
	    circleDesc = circleDesc == null ? "" : circleDesc;
	  }
	}
	catch (Exception e)
	{
	  Log.d (logTag, ""+e.getLocalizedMessage ());
	}

	setupTabs();
      }
    }
    catch (Exception e)
    {
      Log.d (logTag, ""+e.getLocalizedMessage ());
    }

  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu1)
  {
    super.onCreateOptionsMenu(menu1);
    menu1.add(0, R.id.opt_edit_circle, 0, "\u7f16\u8f91\u901a\u8baf\u5f55");
    menu1.add(0, R.id.opt_quit_circle, 1, "\u9000\u51fa\u901a\u8baf\u5f55");
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    boolean activityLoaded;

    activityLoaded = true;

    switch (item.getItemId())
    {
      case R.id.opt_edit_circle:
	{
	  // Only flags 0 (creator) and 1 (admin) may edit; anyone else gets an explanation dialog.
	  if (userFlag != 0 && userFlag != 1)
	  {
	    new AlertDialog.Builder(this) 
	      .setTitle("\u60a8\u6ca1\u6709\u8be5\u901a\u8baf\u5f55\u7684\u7ba1\u7406\u6743\u9650") 
	      .setMessage("\u7ba1\u7406\u5458\u6743\u9650\u662f\u6307\u521b\u5efa\u8005\u3001\u7ba1\u7406\u5458\u6240\u62e5\u6709\u7684\u7ba1\u7406\u901a\u8baf\u5f55\u7684\u6743\u9650\uff01") 
	      .setPositiveButton ("\u786e\u5b9a", null) 
	      .create() 
	      .show ();
	  }
	  else
	  {
	    Intent intent2 = new Intent(this, CircleInfoActivity.class);
	    intent2.putExtra("cid", circleId);
	    // Opens CircleInfoActivity for this circle with request code 1.
	    startActivityForResult(intent2, 1);
	  }
	}
	break;
      case R.id.opt_quit_circle:
	{
	  // Quitting first asks for confirmation, and only the positive button goes through
	  // ExitCircleListener.
	  new AlertDialog.Builder(this) 
	    .setTitle("\u786e\u5b9a\u9000\u51fa\u901a\u8baf\u5f55\u201c"+circleName+"\u201d\uff1f")
	    .setMessage("\u9000\u51fa\u901a\u8baf\u5f55\u540e\uff0c\u60a8\u5c06\u4e0d\u80fd\u518d\u67e5\u8be2\u5708\u5185\u4eba\u7684\u540d\u7247\u3001\u516c\u544a\u3001\u7fa4\u804a\u4fe1\u606f\uff01")
	    .setPositiveButton ("\u786e\u5b9a\u9000\u51fa", new ExitCircleListener (this))
	    .setNegativeButton ("\u53d6\u6d88", new DismissDialogListener (this))
	    .show ();
	}
	break;
      default:
	// Returning false lets the system handle menu items not listed here.
	activityLoaded = false;
    }

    return activityLoaded;
  }

  @Override
  public void onDestroy () 
  {
    try
    {
      unregisterReceiver(opReceiver);
    }
    catch (IllegalArgumentException e)
    {
      // the receiver is only registered once the tabs have been set up
    }
    super.onDestroy ();
  }

  final void showUnreadDot (int index, boolean unread)
  {
    Log.d (logTag, "showTabNews:" + index);

    // Out-of-range indexes, such as -1 from findTabIndex, are ignored.
    if (index >= 0 && index < tabTitles.length)
    {
      View mView = tabViews[index];

      View foundView = mView.findViewById (R.id.unread);

      if (foundView != null)
      {
	if (unread)
	{
	  foundView.setVisibility (View.VISIBLE);
	}
	else
	  foundView.setVisibility (View.GONE);
      }
    }
  }

  int currentTab = 0;

  /**
   * Field initializers run before the constructor body, so this listener already exists when
   * setupTabs uses it, despite being declared later.
   */
  TabHost.OnTabChangeListener tabChangeListener = new TabChangeListener (this);

  final Handler handler = new Handler();
  /**
   * quitCircle drops calls while this is true.
   */
  boolean quitPending = false;
  /**
   * The quit reply that onQuitResult reads.
   */
  JSONObject quitResult = null;
  final Runnable quitDoneRunnable = new QuitDoneRunnable(this);

  /**
   * While quitPending is set, repeated quit requests are dropped. The reply goes to
   * CircleQuitCallback.
   */
  final void quitCircle (String uid, String cid)
  {
    if (quitPending)
      return;

    quitPending = true;
    AsyncHttpClient client = new AsyncHttpClient(settings);
    client.postByResource(R.string.quit_circle_url, 
	new CircleQuitCallback(this), 
	new Object[] {"cid", cid, "uid", uid});
  }

  /**
   * On success, shows a toast and finishes. On failure, shows the server's "msg". A reply without
   * "msg" throws and is only logged.
   */
  final void onQuitResult ()
  {
    JSONObject parseResult = quitResult;

    try 
    {
      if (parseResult != null && parseResult.getBoolean ("ret"))
      {
	Toast.makeText (this, "\u9000\u51fa\u6210\u529f\uff01",  Toast.LENGTH_SHORT).show ();
	finish ();
      }
      else
      {
	String msgContent = (parseResult != null) ? "\u539f\u56e0\uff1a" + parseResult.getString ("msg") : "";
	Toast.makeText (this, "\u9000\u51fa\u5931\u8d25\uff01" + msgContent, Toast.LENGTH_SHORT).show ();
      }
    } 
    catch (Exception e)
    {
      Log.d (logTag, ""+e.getLocalizedMessage ());
    }
  }
}
