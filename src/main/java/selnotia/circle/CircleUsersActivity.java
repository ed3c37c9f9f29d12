/*
 * Shows the members of one circle and lets creators and admins manage them. The circle's id, name,
 * description, image id and the viewer's role come in as intent extras and fill the header.
 * onCreate first renders any JSON cached under a per-circle, per-viewer key, then calls loadUsers
 * to request fresh data. The reply is read from usersJson by onUsersLoaded, which rebuilds the
 * list through onJsonLoaded and rewrites the cache. Tapping a row fills one shared detail dialog,
 * and its manage button leads to showManageDialog. Results of member actions and invites are read
 * from actionResult and inviteResult by onActionResult and onInviteResult.
 */
package selnotia.circle;

import android.app.AlertDialog;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.markupartist.android.widget.PullToRefreshListView;

import selnotia.model.CircleMember;
import selnotia.member.MemberAdapter;
import selnotia.basic.SelnotiaBaseActivity;
import selnotia.db.KeyValueDb;
import selnotia.net.AsyncHttpClient;
import selnotia.image.RecycleSafeDrawable;
import selnotia.image.UserAvatarCache;
import selnotia.widget.CSShareLayout;
import selnotia.widget.MyAlertDialog;
import selnotia.huashuo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CircleUsersActivity extends SelnotiaBaseActivity implements AdapterView.OnItemClickListener
{
  public static String logTag = "CircleUsersActivity-TAG";

  TextView userNameView;
  TextView userDescView;
  TextView userPhoneView;
  TextView userShortNumView;
  TextView userQqView;
  TextView userEmailView;
  TextView userAddrView;

  String circleId;
  String circleName;
  String circleDesc;
  String imageId;
  TextView nameView;
  TextView descView;
  TextView numberView;


  Intent intent = null;

  //0 创建者 1 管理员
  //2 普通成员（默认）
  int flag = 2;

  View searchView = null;
  TextView keyView = null;

  ImageView iconView = null;

  /**
   * Holds CircleMember objects. It is null until a successful load and again after clearUsers.
   * List-view positions are one higher than indexes here, as onItemClick and searchMembers assume.
   */
  private List userList = null;

  MemberAdapter adapter = null;
  Drawable managerDrawable = null;
  Drawable creatorDrawable = null;
  Drawable defaultLogoDrawable = null;
  Drawable noImageDrawable = null;
  View logoView = null;

  PullToRefreshListView listView = null;

  LinearLayout loadingView = null;
  TextView loadTextView = null;
  View loadResultView = null;
  TextView retInfoView = null;
  View refreshButton = null;
  View refreshListView = null;

  KeyValueDb dataCache = null;
  UserAvatarCache imageLoader = null;

  boolean refreshing = false;
  /**
   * loadUsers sends a request only while this is false, and sets it on the way in.
   */
  boolean loadingStarted = false;
  /**
   * The member-list reply that onUsersLoaded reads.
   */
  JSONObject usersJson = null;

  final Handler handler = new Handler();

  final Runnable loadUsersRunnable = new FinishUsersLoadRunnable(this);

  MyAlertDialog infoDialog = null;

  View infoView = null;
  View manageButton = null;

  /**
   * userList index of the last tapped row, or -1 before any tap. onActionResult removes this entry
   * after a successful removal.
   */
  int selectedIndex = -1;
  /**
   * Cleared each time showManageDialog opens. onActionResult drops the row locally only when it is
   * set; otherwise it reloads the list.
   */
  boolean removeFlag = false;
  /**
   * checkMember drops calls while this is true.
   */
  boolean checkPending = false;

  /**
   * The reply to a member action, read by onActionResult.
   */
  JSONObject actionResult = null;
  final Runnable actionDoneRunnable = new UsersActionDoneRunnable(this);

  String searchKeyword = ""; 
  boolean invitePending = false;

  /**
   * The reply to an invite, read by onInviteResult.
   */
  JSONObject inviteResult = null;
  final Runnable inviteRunnable = new InviteDoneRunnable(this);

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Window features must be requested before setContentView, so these two calls have to stay
    // above it.
    requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.circle_users);

    imageLoader = new UserAvatarCache(this);
    dataCache = new KeyValueDb(this);

    noImageDrawable = getResources().getDrawable(R.drawable.nm);
    defaultLogoDrawable = getResources().getDrawable(R.drawable.users);

    // Keeps the soft keyboard closed when the screen opens, even though a search field exists.
    getWindow().setSoftInputMode(
	WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    intent = getIntent();

    circleId = intent.getStringExtra("cid");

    circleName = intent.getStringExtra("name");
    circleDesc = intent.getStringExtra("desc");
    imageId = intent.getStringExtra("img_id");
    // The default of 2 treats the viewer as an ordinary member, who gets no manage button.
    flag = intent.getIntExtra("flag", 2);

    // udid is not declared here; it comes from SelnotiaBaseActivity and is sent with every
    // request.
    Log.d(logTag, "cid:" + circleId + " uid:" + udid + " flag:" + flag);

    CSShareLayout shareBtn = (CSShareLayout) findViewById(R.id.share_btn);
    shareBtn.setPortalProvider(new CircleUsersProvider(this)); 

    nameView = (TextView) findViewById(R.id.name);
    descView = (TextView) findViewById(R.id.desc);
    numberView = (TextView) findViewById(R.id.number);
    logoView = findViewById(R.id.logo);

    // Missing extras become empty strings, so the header shows blanks rather than failing.
    circleName = circleName == null ? "" : circleName;
    nameView.setText(circleName);

    circleDesc = circleDesc == null ? "" : circleDesc;
    descView.setText(circleDesc);

    numberView.setText("");

    Drawable logoDrawable = null; 

    // An image id of "0" counts as no image, the same as null. Either case uses the bundled
    // default logo.
    if (imageId != null && !imageId.equals("0"))
    {
      // The callback is handed logoView along with the image id, so a later load can reach the
      // header view.
      logoDrawable = new RecycleSafeDrawable (imageLoader.loadImage(imageId, 
	    new AvatarBackgroundCallback (this, logoView)));
    }
    else
    {
      logoDrawable = defaultLogoDrawable;
    }

    if (logoDrawable != null)
    {
      logoView.setBackgroundDrawable(logoDrawable);
    }

    // Create click listeners
    View.OnClickListener listener = new OpenCircleInfoListener(this);

    logoView.setOnClickListener(listener);
    nameView.setOnClickListener(listener);

    listView = (PullToRefreshListView) findViewById(R.id.list);

    listView.setOnItemClickListener(this);

    // Pull-to-refresh goes through UsersRefreshListener, while the two buttons below use
    // ReloadOnClickListener.
    listView.setOnRefreshListener(new UsersRefreshListener(this));

    creatorDrawable = getResources().getDrawable(R.drawable.creator);
    managerDrawable = getResources().getDrawable(R.drawable.manager);

    loadingView = (LinearLayout) findViewById(R.id.loading);
    loadTextView = (TextView) findViewById(R.id.loadText);
    loadResultView = findViewById(R.id.load_result);
    retInfoView = (TextView) findViewById(R.id.ret_info);
    refreshButton = findViewById(R.id.refresh);
    refreshListView = findViewById(R.id.refresh_list);

    // Create click listeners
    View.OnClickListener listener2 = new ReloadOnClickListener(this);

    refreshButton.setOnClickListener(listener2);
    refreshListView.setOnClickListener(listener2);


    searchView = findViewById(R.id.search);
    keyView = (TextView) findViewById(R.id.key);

    searchView.setOnClickListener(
	new SearchTextClickListener(this));

    AlertDialog.Builder builder = new AlertDialog.Builder(this);

    final LayoutInflater factory2 = LayoutInflater.from(this);
    // The detail view is inflated once and reused for every tapped member, so onItemClick must
    // overwrite every field each time.
    infoView = factory2.inflate(R.layout.circle_user_info, null);

    userNameView = (TextView) infoView.findViewById(R.id.name);
    userDescView = (TextView) infoView.findViewById(R.id.desc);
    userPhoneView = (TextView) infoView.findViewById(R.id.phone);
    userShortNumView = (TextView) infoView.findViewById(R.id.short_num);
    userQqView = (TextView) infoView.findViewById(R.id.qq);
    userEmailView = (TextView) infoView.findViewById(R.id.email);
    userAddrView = (TextView) infoView.findViewById(R.id.home_addr);
    manageButton = infoView.findViewById(R.id.manage);

    infoDialog = MyAlertDialog.create(this);
    infoDialog.setTitleText("\u67e5\u770b\u901a\u8baf\u5f55");
    infoDialog.setDialogView(infoView);

    // This key must match the one written in onUsersLoaded, "my_circle_info:<cid>:<udid>", so each
    // viewer caches each circle separately.
    String circleUserInfoStr = dataCache.getValue 
      ("my_circle_info:" + circleId + ":" + udid);

    // Cached data is shown before the network reply. Any parse failure, including a missing entry,
    // is swallowed, so the list simply stays empty until loadUsers returns.
    try 
    {
      JSONObject circleUserInfo = new JSONObject (circleUserInfoStr);
      onJsonLoaded(circleUserInfo);
    }
    catch (Exception e)
    {
    }

    // Runs after the cached render, so fresh data replaces the cached rows when it arrives.
    loadUsers ();
  }

  /**
   * Does nothing unless "ret" is true. An empty adapter is installed first, so stale rows vanish
   * even when "list" is empty.
   */
  private void onJsonLoaded (JSONObject usersJson)
  {
    try
    {
      if (usersJson != null && usersJson.getBoolean ("ret"))
      {
	userList = new ArrayList();
	adapter = new MemberAdapter(this, userList);
	listView.setAdapter(adapter);

	// getJSONArray and each getString throw when a key is missing. One incomplete member aborts
	// the whole loop, and the empty adapter set above stays in place.
	JSONArray usersArray = usersJson.getJSONArray("list");
	CircleMember user;

	if (usersArray != null && usersArray.length () > 0)
	{
	  userList = new ArrayList();

	  for (int i = 0 ; i < usersArray.length (); i ++)
	  {
	    JSONObject user2 = usersArray.getJSONObject (i);

	    user = new CircleMember ();	

	    user.name = user2.getString("name");
	    user.desc = user2.getString("desc");
	    user.email = user2.getString("email"); 
	    user.homeAddr = user2.getString("home_addr");
	    user.phone = user2.getString("phone");
	    user.qq = user2.getString("qq");
	    user.uid = user2.getString("uid");
	    user.flag = user2.getInt("flag");
	    user.shortNum = user2.getString("short_num");
	    user.txId = user2.getString("tx_id");

	    // Role codes match the flag field: 0 is creator, 1 is manager, and any other value gets no
	    // role icon.
	    if (user.flag == 0)
	    {
	      user.roleIcon = getResources().getDrawable(R.drawable.creator);
	    }
	    else if (user.flag == 1)
	    {
	      user.roleIcon = getResources().getDrawable(R.drawable.manager);
	    }
	    else
	      user.roleIcon = null;

	    UserAvatarCallback fileCallback = 
	      new UserAvatarCallback(this, user);

	    // If no bitmap comes back right away, the placeholder is shown. The callback is handed
	    // this member object.
	    Bitmap image  = imageLoader.loadImage (user.txId, fileCallback); 	

	    user.avatar = image == null ? noImageDrawable : 
	      new RecycleSafeDrawable (image); 

	    userList.add(user);
	  }

	  adapter = new MemberAdapter(this, userList);
	  listView.setAdapter(adapter);

	  // The count is the array length followed by a suffix; for example, 12 members shows "12"
	  // plus the suffix.
	  numberView.setText (usersArray.length() + "\u4eba");

	  // Hides any earlier error panel once rows are available.
	  loadResultView.setVisibility (View.GONE);
	}
      }
    }
    catch (Exception e)
    {
      Log.d (logTag, ""+e.getLocalizedMessage ());
    }
  }


  final void loadUsers()
  {
    // While a load is marked started, later calls send nothing. This includes the reload in
    // onActionResult.
    if (!loadingStarted)
    {
      loadingStarted = true;

      loadingView.setVisibility(View.VISIBLE);
      loadResultView.setVisibility(View.GONE);

      AsyncHttpClient client = new AsyncHttpClient(dbHelper);
      // The viewer's udid goes out as "uid". The reply is handled by UsersInfoCallback.
      client.postByResource(R.string.circle_users_url, new UsersInfoCallback(this), new Object[] {"cid",
	  circleId, "uid", udid});
    }
  }

  final void clearUsers()
  {
    // The list is cleared in place and the adapter notified only when both exist, so the view
    // drops its rows before the references are nulled. Afterwards searchMembers and onActionResult
    // skip list work until the next load.
    if (userList != null)
    {
      if (adapter != null)
      {
	userList.clear();
	adapter.notifyDataSetChanged();
      }
    }

    userList = null;
    adapter = null;
  }

  final void showManageDialog (CircleMember user)
  {
    // Reset here so a removal flag from an earlier dialog cannot make onActionResult drop the
    // wrong row.
    removeFlag = false;

    String tip = "\u60a8\u662f\u8be5\u901a\u8baf\u5f55\u7ba1\u7406\u5458\uff0c\u53ef\u5c06\u8be5\u6210\u5458\u79fb\u51fa\u901a\u8baf\u5f55\u3002";

    // The tip depends on the viewer's role: creators (flag 0) get their own text, and everyone
    // else who reaches this dialog gets the admin text.
    if (flag == 0)
    {
      tip = "\u60a8\u662f\u8be5\u901a\u8baf\u5f55\u521b\u5efa\u8005\uff0c\u53ef\u4ee5\u5c06\u7528\u6237\u79fb\u51fa\u901a\u8baf\u5f55\u3001\u8bbe\u7f6e\u7ba1\u7406\u5458\uff01";
    }

    AlertDialog.Builder builder = new AlertDialog.Builder(this);

    builder.setTitle("\u7ba1\u7406\u7528\u6237\uff1a" + user.name);
    builder.setMessage(tip);

    builder.setPositiveButton("\u79fb\u9664\u8be5\u6210\u5458", 
	new RemoveUserDialogListener (this, user));

    // Only a creator gets a neutral button. A target with flag 2 gets "set admin", a target with
    // flag 1 gets "remove admin", and another creator gets none. The remove button is always
    // added.
    if (flag == 0 && user.flag != 0 && user.flag != 1)
    {
      builder.setNeutralButton("\u8bbe\u7f6e\u7ba1\u7406\u5458", 
	  new SetAdminListener (this, user));
    }
    else if (flag == 0 && user.flag == 1)
    {
      builder.setNeutralButton("\u53d6\u6d88\u7ba1\u7406\u5458", 
	  new RemoveAdminListener (this, user));
    }

    builder.setNegativeButton("\u53d6\u6d88", 
	new NoOpDialogListener (this)); 

    AlertDialog mAlert = builder.create();
    mAlert.show();
  }

  public void onItemClick(AdapterView paramAdapterView, View paramView,
      int paramInt, long paramLong)
  {
    // Position 0 of the pull-to-refresh list is its header, so tapping the first member (position
    // 1) gives index 0.
    selectedIndex = paramInt - 1;
    CircleMember user = (CircleMember) userList.get(selectedIndex);
    
    if (user != null)
    {
      // The name is underlined and clickable, and opens that member's profile.
      userNameView.setText(Html.fromHtml("<u>" + user.name + "</u>"));
      userNameView.setOnClickListener(new ViewUserProfileListener(this, user)); 

      userDescView.setText (user.desc);

      userPhoneView.setText(user.phone);

      String shortNumStr = user.shortNum;
      // Only null changes here, becoming an empty string; an empty value is already empty.
      shortNumStr = (shortNumStr != null && !shortNumStr.equals ("")) ? shortNumStr : "";

      userShortNumView.setText(shortNumStr);

      // Buttons 1 and 2 of the shared dialog are rebound on every tap, so they always act on the
      // member just tapped.
      infoDialog.setButton("\u79c1\u4fe1", 1, new MessageUserListener (this, user));
      infoDialog.setButton("\u77ed\u4fe1", 2, new SendSmsListener (this, user));

      manageButton.setOnClickListener (new ManageUserClickListener (this, user));
      // flag is fixed after onCreate, so once a creator or admin sees the button it stays correct
      // for every member.
      if (flag == 0 || flag == 1)
        manageButton.setVisibility(View.VISIBLE);

      userQqView.setText(user.qq);
      userEmailView.setText(user.email);

      userAddrView.setText(user.homeAddr);
    }

    if (this.infoDialog != null)
    {
      // The dialog is reused, so it is scrolled back to the top for each member.
      infoDialog.scrollToTop();
      infoDialog.show ();
    }
    else
      Log.d(logTag, "userInfoDialog is null");
  }

  /**
   * Matches by case-sensitive substring of the name. Every match is highlighted, every non-match
   * is cleared, and the list scrolls to the first hit. For example, with "Li" over [Wang, Li Lei,
   * Li Na], indexes 1 and 2 are highlighted and the selection becomes position 2. An empty key or
   * an empty list changes nothing.
   */
  final void searchMembers (String key)
  {
    if (key == null || key.equals (""))
      return;

    if (userList != null && userList.size() > 0)
    {
      int firstIndex = -1;
      CircleMember user = null;

      for (int i = 0 ; i < userList.size (); i ++)
      {
	user = (CircleMember) userList.get (i);

	if (user.name != null && user.name.indexOf (key) >= 0)
	{
	  user.highlighted = true;

	  if (firstIndex < 0)
	    firstIndex = i;
	}
	else 
	  user.highlighted = false;
      }

      adapter.notifyDataSetChanged ();

      if (firstIndex >= 0)
      {
	// The +1 skips the list header, the same offset onItemClick subtracts.
	listView.setSelection (firstIndex + 1);
      }
      else
      {
	Toast.makeText (this, "\u641c\u7d22\u7ed3\u679c\u4e3a\u7a7a\uff01", 
	    Toast.LENGTH_SHORT).show ();
      }
    }
  }

  /**
   * While checkPending is set, calls are dropped. isChecked is sent as "flag", isShown as "check",
   * and the viewer's udid as "mid". The reply goes to UsersActionCallback.
   */
  final void checkMember (String uid,
      String cid, String isChecked, String isShown)
  {
    if (checkPending)
      return;

    // The flag is set before the request starts, so a second tap during the round trip is ignored.
    checkPending = true;

    AsyncHttpClient client = new AsyncHttpClient(dbHelper);
    client.postByResource(R.string.check_user_url, 
	new UsersActionCallback(this), new Object[] {"cid",
	cid, "uid", uid, "flag", isChecked,
	"check", isShown, "mid" , udid});
  }

  /**
   * Handles three outcomes. A "ret" reply is rendered and cached under the same key that onCreate
   * reads. A "not_have" reply shows an empty-circle notice. Anything else shows a failure message
   * with the server's "msg" added. A null reply gets no reason text. A reply lacking "msg" throws
   * and is only logged, leaving the previous view in place.
   */
  final void onUsersLoaded()
  {
    JSONObject circleJson = usersJson;

    try
    {
      if (circleJson != null && circleJson.getBoolean("ret"))
      {
	onJsonLoaded (circleJson);

	dataCache.putValue ("my_circle_info:" + circleId + ":" +
	    udid, circleJson.toString (), "");
      }
      else if (circleJson != null && circleJson.optBoolean("not_have"))
      {
	String reason = "\u5f88\u5947\u602a\uff0c\u8be5\u901a\u8baf\u5f55\u5c45\u7136\u6ca1\u6709\u6210\u5458\uff01\u60a8\u662f\u600e\u4e48\u8fdb\u6765\u7684\u5462\uff1f";

	retInfoView.setText (reason);
	loadResultView.setVisibility (View.VISIBLE);
      }
      else
      {
	String errInfo = (circleJson != null) ? "\u539f\u56e0:" + circleJson.getString ("msg") : "";
	retInfoView.setText ("\u65e0\u6cd5\u83b7\u53d6\u901a\u4fe1\u5f55\u6210\u5458\u5217\u8868\uff01" + errInfo);
	loadResultView.setVisibility (View.VISIBLE);
      }
    }
    catch (Exception e)
    {
      Log.d (logTag, ""+e.getLocalizedMessage ());
      e.printStackTrace ();
    }
  }

  /**
   * On success, a pending removal with a valid index drops that row locally. Any other success
   * reloads through loadUsers. Both paths close the detail dialog. On failure the dialog stays
   * open and a toast shows the reason.
   */
  final void onActionResult()
  {
    JSONObject messageInfo = actionResult;

    try 
    {
      if (messageInfo != null && messageInfo.getBoolean ("ret"))
      {
	Toast.makeText (this, "\u5904\u7406\u6210\u529f\uff01", Toast.LENGTH_SHORT).show ();

	// The bounds check runs before remove, so a stale index, for example after a reload shrank the
	// list, falls through to loadUsers.
	if (userList != null && 
	    userList.size() > selectedIndex &&
	    selectedIndex  >= 0 && removeFlag)
	{
	  userList.remove(selectedIndex);
	  adapter.notifyDataSetChanged();
	}
	else
	  loadUsers ();

	infoDialog.dismiss ();
      }
      else
      {
	String infoStr = (messageInfo != null) ? "\u539f\u56e0\uff1a" + messageInfo.getString ("msg") : "";
	Toast.makeText (this, "\u5904\u7406\u5931\u8d25\uff01" + infoStr, Toast.LENGTH_SHORT).show ();
      }
    } 
    catch (Exception e)
    {
      Log.d (logTag, ""+e.getLocalizedMessage ());
    }
  }

  /**
   * A failed invite is split into two cases. If the reply says the viewer has no card, a dialog
   * offers to open it through OpenMyCardListener. Otherwise a toast shows the server's "msg".
   */
  final void onInviteResult()
  {
    boolean needSetCard = false;

    JSONObject messageInfo = inviteResult;

    try 
    {
      if (messageInfo != null && messageInfo.getBoolean ("ret"))
      {
	Toast.makeText (this, "\u8bf7\u6c42\u53d1\u9001\u6210\u529f", Toast.LENGTH_SHORT).show ();
      }
      else
      {
	// This has its own try because "have_no_card" may be absent. A missing key must fall through
	// to the ordinary failure toast rather than end the method.
	try { if (messageInfo != null && messageInfo.getBoolean ("have_no_card")) needSetCard = true; } catch (Exception e) {}

	if (needSetCard)
	{
	  new AlertDialog.Builder(this)
	    .setTitle(getResources().getString(R.string.need_set_card_title))
	    .setMessage(getResources().getString(R.string.need_set_user_card_tips))
	    .setPositiveButton("\u8bbe\u7f6e",
		new OpenMyCardListener(this))
	    .setNegativeButton("\u53d6\u6d88", null)
	    .create().show(); 
	}
	else
	{
	  String infoStr = (messageInfo != null) ? "\u539f\u56e0:" + messageInfo.getString ("msg") : "";
	  Toast.makeText (this, "\u8bf7\u6c42\u53d1\u9001\u5931\u8d25\uff01" + infoStr, Toast.LENGTH_SHORT).show ();
	}
      }
    } 
    catch (Exception e)
    {
      e.printStackTrace ();
    }
  }
}
