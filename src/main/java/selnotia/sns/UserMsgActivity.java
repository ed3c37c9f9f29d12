/*
 * Runs a one-to-one chat screen with the friend whose uid, name and avatar id arrive as intent
 * extras. onCreate sets up the emoji, image-upload, paint-board and audio-record widgets, checks
 * the login, then requests the first page of the conversation. Older pages are requested when the
 * list is scrolled to its top, and handleLoadResult puts each page in front of the shared messages
 * list behind the bubble adapter. sendMessage posts text and any recorded audio, and
 * handleSendResult appends the sent message at the bottom on success. pageIndex, loadingMore and
 * sending carry request state between these calls, and stopAudio ends voice playback when the
 * screen pauses.
 */
package selnotia.sns;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.net.android.widget.TuyaDialog;
import com.net.android.widget.TuyaListener;

import selnotia.audio.AudioNetUtil;
import selnotia.basic.SelnotiaBaseActivity;
import selnotia.basic.UserHomeActivity;
import selnotia.richtext.ImageTextParser;
import selnotia.richtext.MessageParser;
import selnotia.richtext.ShareInfo;
import selnotia.db.SelnotiaDbHelper;
import selnotia.global.SelnotiaApplication;
import selnotia.http.HttpRequester;
import selnotia.image.RecycleSafeDrawable;
import selnotia.image.UserAvatarCache;
import selnotia.lbbs.LbbsUserHomeActivity;
import selnotia.util.TextUtils;
import selnotia.widget.AudioRecordCallback;
import selnotia.widget.AudioRecordLayout;
import selnotia.widget.EmojiInputLayout;
import selnotia.widget.ImageUploadWidget;
import selnotia.widget.PortalInfoProvider;
import selnotia.widget.TitleLayout;
import selnotia.huashuo.R;

import java.util.Calendar;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own scroll, item-click, tuya and portal-info listener, so the widgets set up in
 * onCreate call back into this instance.
 */
public class UserMsgActivity extends SelnotiaBaseActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, TuyaListener, PortalInfoProvider {
	public static String TAG = "UserMsgActivity-TAG";
	
	protected Intent intent = null;
	
	EmojiInputLayout emojiInput = null;
	Button sendButton = null;
	View sendingView = null;
	View userInfoView = null;
	View extraView = null;
	View moreOpView = null;
	ImageView avatarView = null;
	TuyaDialog tuyaDialog = null;
	
	View paintBoardButton = null;
	
	AudioRecordLayout audioRecordLayout = null;
	String audioId = null;
	long audioLength = 0;
	
	ImageUploadWidget imageUploadWidget = null;
	private AlertDialog loginDialog = null;
	/**
	 * Treats the user as logged in only when the stored login_phone equals the stored ibg_udid; a
	 * missing login_phone counts as logged out. It also copies ibg_udid into udid, which every
	 * request here sends as uid. The dialog is rebuilt only when none is showing, so the call on
	 * each resume does not stack dialogs.
	 */
	private boolean checkLogin() {
		String loginPhone = dbHelper.getSystemInfoValue("login_phone");		
		udid = dbHelper.getSystemInfoValue("ibg_udid");
		Log.d(TAG, "udid:"+loginPhone+" ibg_udid:"+udid);
		if(loginPhone == null || !loginPhone.equals(udid)) {
			if (loginDialog == null || !loginDialog.isShowing()) {
				loginDialog = new AlertDialog.Builder(this)
				.setTitle("请先登录帐号")
				.setMessage(getResources().getString(R.string.not_login_info2))
				.setPositiveButton("确定", new UserMsgLoginClickListener(this))
				.setOnKeyListener(new UserMsgKeyDismissListener(this))
				.create();
				loginDialog.show();
			}
			return false;
		}else {			
			return true;
		}
	}
	
	AudioNetUtil msgHelper = null;
	MediaPlayer mediaPlayer = null;
	
	@Override
	public final ShareInfo getPortalInfo() {

		// onCreate hands this activity to titleLayout as its info provider; the info comes from
		// friendUid and friendName, both read from the intent and possibly null.
		return MessageParser.buildInfo(friendUid, friendName);
	}
	
	/**
	 * Shows or hides the extra_op panel and switches more_op between its pressed and normal
	 * backgrounds. The click listener is replaced on every call and is given the panel to toggle;
	 * onCreate passes true, so the panel starts open.
	 */
	final void setExtraOpVisible(boolean visible) {
		View extraOp = this.findViewById(R.id.extra_op);
		View moreOp = this.findViewById(R.id.more_op);
		
		int bgId = visible ? R.drawable.friend_more_btn_pressed: R.drawable.friend_more_btn;
		extraOp.setVisibility(visible ? View.VISIBLE: View.GONE);
		moreOp.setBackgroundResource(bgId);		
		moreOp.setOnClickListener(new ExtraOpToggleClickListener(this, extraOp));
	}
	@Override
	public final void onTuyaResult(boolean success, String tuyaId) {

		// A successful tuya result is sent as an ordinary text message holding the image tag built
		// from its id; a failure is only logged.
		if (success) {
			this.sendMessage(ImageTextParser.buildImgTag(tuyaId));
		} else {
			Log.d(TAG, "from tuya:" + success + "," + tuyaId);
		}
	}
	
	final boolean sendMessage(String msg) {
		// Refused only when both parts are empty: msg "" with audioId "0" is refused, while msg ""
		// with audioId "12" and audioLength 3 goes on as a voice-only message.
		if ((msg == null || msg.length() == 0) && (audioId == null || audioId.equals("0") ||  audioLength <= 0)) {
			Toast.makeText(this, "发送内容不能为空！", Toast.LENGTH_SHORT).show();
			return false;
		}
		// While a send is outstanding, further calls return false without a request; pendingMsg
		// keeps the text so handleSendResult can show it once the server answers.
		if (!sending) {
			
			sending = true;
			pendingMsg = msg;
			// Swapping the send button for the sending indicator keeps the user from starting a
			// second send from the screen.
			sendingView.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
			sendState = 1;
			try {
				JSONObject json = new JSONObject();
				json.put("msg", msg);
				json.put("from_uid", "" + udid);
				json.put("to_uid", friendUid);
				
				String audioKind = "";
				
				// xkind is "audio" only when audioId parses as an integer and the length is
				// positive; otherwise an empty kind is sent alongside whatever xid and xlen hold.
				if(TextUtils.isInteger(audioId) && audioLength > 0) {
					audioKind = "audio";
				}
				
				requester.postByResource(R.string.sns_send_msg_url,				
						new UserMsgSendCallback(this),
						new Object[] { 
						"msg",	msg, 
						"xid", audioId, 
						"xlen", audioLength, 
						"xkind", audioKind,	
						"uid", this.udid,
						"to_uid", friendUid,	
						"gps_lng", gpsLng,
						"gps_lat", gpsLat,
						"addr", address
				});

				// True means the request was issued, not that the message arrived; the outcome is
				// read later from sendResultJson by handleSendResult.
				return true;
			} catch (Exception ex) {
				Toast.makeText(this, "发送失败，原因：系统繁忙！", Toast.LENGTH_SHORT).show();
				Log.d(TAG, ex.getLocalizedMessage() + "");
			}
		}

		return false;
	}
	
	SelnotiaDbHelper httpHelper = null;
	String friendUid = null;
	String friendName = null;
	String myName = null;

	String friendTxId = null;
	String myImgId = null;
	View refreshView = null;
	boolean loadFailed = false;

	JSONObject resultJson = null;	

	/**
	 * Zero-based page of the conversation; -2 marks that the last page has been loaded and stops
	 * loadMessages. loadedCount is the number of messages shown when the latest request started.
	 */
	int pageIndex = 0;
	int pageSize = 10;
	int loadedCount = 0;

	
	double gpsLng = 0;
	double gpsLat = 0;
	String address = null;

	protected EditText messageInput = null;
	Drawable defaultAvatar = null;

	Drawable cachedAvatar = null;

	SelnotiaApplication app = null;

	HttpRequester requester = null;
	LinkedList messages = null;
	UserMsgBubbleAdapter adapter = null;
	
	UserAvatarCache imageLoader = null;
	/**
	 * 1 while a send is in progress, set back to 0 only after a successful one.
	 */
	int sendState = 0;
	
	static boolean sendingFlag = false;
	
	AudioRecordCallback audioListener = new VoiceRecordListener(this);	
	
	TitleLayout titleLayout = null;
	
	final Handler handler = new Handler();
	
	final Runnable sendResultTask = new UserMsgSendResultRunnable(this);
	
	final Runnable loadResultTask = new UserMsgLoadedRunnable(this);
	
	/**
	 * Dropping the list and adapter makes the next loadMessages start at page 0 and
	 * handleLoadResult build a fresh adapter.
	 */
	final void resetMessages() {
		messages = null;
		adapter = null;
		pageIndex = 0;
		loadedCount = 0;
		
	}
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.user_msg);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		intent = getIntent();
		
        friendUid = intent.getStringExtra("uid");
        friendName = intent.getStringExtra("name");
        
        myName = dbHelper.getSystemInfoValue("user-name");
        friendTxId = intent.getStringExtra("tx_id");
        myImgId = dbHelper.getSystemInfoValue("user-img-id");
        
        setTitle("与“" + friendName + "”的对话");
        defaultAvatar = getResources().getDrawable(R.drawable.nm);
        
        imageLoader  = new UserAvatarCache(this);
        msgHelper = new AudioNetUtil(this);

		httpHelper = new SelnotiaDbHelper(this);
		requester = new HttpRequester(httpHelper);

		messageInput = (EditText) this.findViewById(R.id.editMsg);
		sendingView = this.findViewById(R.id.sending);
		
		emojiInput = (EmojiInputLayout)this.findViewById(R.id.emoji_input);
		emojiInput.setListener(new EmojiInsertListener(this));
		
		imageUploadWidget = (ImageUploadWidget)this.findViewById(R.id.img_upload_widget);		
		imageUploadWidget.setActivity(this);
		imageUploadWidget.setListener(
			new UserMsgImageUploadListener(this));
		
		paintBoardButton = this.findViewById(R.id.paint_board_btn);
		paintBoardButton.setOnClickListener(new PaintBoardClickListener(this));
		
		userInfoView = findViewById(R.id.user_info);
		avatarView = (ImageView) findViewById(R.id.tx);
		nameView = (TextView) findViewById(R.id.name);
		uidView = (TextView) findViewById(R.id.uid);
		
		Drawable img = null;
		if (cachedAvatar != null) {
			img = cachedAvatar;
			avatarView.setImageDrawable(img);
		} else {				
			// The friend's avatar is loaded only for a non-null id other than "0"; otherwise the
			// layout's own image stays.
			if (friendTxId != null && !friendTxId.equals("0")) {
				img = new RecycleSafeDrawable(imageLoader.loadImage(friendTxId, 
						new AvatarBitmapCallback(this, avatarView)));
				
			}
			
			if (img != null) {
				avatarView.setBackgroundDrawable(img);
			}
		}
		if (friendName != null) {				
			nameView.setText(friendName);
		}
		
		if (friendUid != null) {
			uidView.setText("UID:" + friendUid);
		}
		
		listView = (ListView) findViewById(R.id.list);
		Log.d(TAG, "listView:" + listView);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		loadingLayout = (LinearLayout) findViewById(R.id.loading);
		loadTextView = (TextView) findViewById(R.id.loadText);
		loadResultView = findViewById(R.id.load_result);
		retInfoView = (TextView) findViewById(R.id.ret_info);
		refreshView = findViewById(R.id.refresh);
		refreshView.setOnClickListener(new UserMsgActionClickListener(this));
		userInfoView.setOnClickListener(new UserMsgHomeClickListener(this));
		
		setExtraOpVisible(true);
		
		titleLayout = (TitleLayout) findViewById(R.id.title_area);
		titleLayout.setTitleText("与“" + friendName + "”的对话");
		titleLayout.setRefreshClickListener(new UserMsgRefreshClickListener(this));
		titleLayout.setButtonVisibility(true, true, true);
		titleLayout.setInfoProvider(this);
		
		audioRecordLayout = (AudioRecordLayout) findViewById(R.id.audio_record);
		audioRecordLayout.setNameParts(this.udid, "user_audio");
		audioRecordLayout.setCallback(this.audioListener);
		
		// checkLogin sets udid from the database, so it must run before loadMessages, whose
		// request sends udid as uid; resetMessages makes that request start at page 0.
		checkLogin();
		resetMessages();
		
		this.sendButton = (Button)this.findViewById(R.id.sendMsg);		
		this.sendButton.setOnClickListener(new UserMsgSendClickListener(this));
		
		loadMessages();
		
	}

	TextView nameView = null;
	TextView uidView = null;
	ListView listView = null;
	LinearLayout loadingLayout = null;
	TextView loadTextView = null;
	View loadResultView = null;
	TextView retInfoView = null;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		// reaching the top of a full page loads the older messages
		if (firstVisibleItem == 0 && totalItemCount >= pageSize) {
			// Repeated calls while a request is outstanding or after the last page do nothing,
			// because loadMessages checks loadingMore and pageIndex.
			loadMessages();
		}
	}
	
	final void showTuyaDialog() {
		tuyaDialog = TuyaDialog
				.create(this);
		tuyaDialog.setTuyaListener(this);
		tuyaDialog.setOnKeyListener(new UserMsgBackKeyListener(this));
		tuyaDialog.show();
	}
	String pendingMsg = null;
	JSONObject sendResultJson = null;
	
	boolean sending = false;
	
	/**
	 * Takes the success path only when the response has ret true. It then shows the sent text and
	 * any audio as the user's own message, stamped with the current time in seconds and the
	 * server's msg_id. The method returns false on every path.
	 */
	final boolean handleSendResult() {
		Log.d(TAG, "send back ret-json:" + sendResultJson);
		JSONObject json = sendResultJson;
		try {
			if (json != null && json.getBoolean("ret")) {
				ChatMessage chat = new ChatMessage();
				chat.msg = pendingMsg;
				
				if (audioLength > 0) {
					chat.xkind = "audio";
					chat.xid = audioId;
					chat.xlen = audioLength;
				}
				
				chat.msgId = "0";
				chat.name = myName;
				chat.defaultAvatar = defaultAvatar;
				chat.time = Calendar.getInstance().getTimeInMillis() / 1000;					
				
				if (myImgId != null && !myImgId.equals("0")) {
					chat.avatar = new RecycleSafeDrawable(imageLoader.loadImage(myImgId, 
							new UserMsgAvatarCallback(this, chat)));
				}
				
				chat.txId = myImgId;
				chat.uid = this.udid;
				chat.isMine = true;
				
				chat.msgId = json.getString("msg_id");					
				
				// Before any page has loaded there is no list to append to, so the conversation is
				// requested instead.
				if (messages != null && adapter != null) {
					messages.add(chat);
					adapter.notifyDataSetChanged();
				} else {
					loadMessages();
				}
				
				if (listView != null && messages != null) {
					listView.setSelection(messages.size() - 1);
				}			
				// Input and recorded audio are cleared only after success, so a failed send leaves
				// them in place for another try.
				messageInput.setText("");
				this.audioId = null;
				this.audioLength = 0;
				sendState = 0;
			} else {
				String info = "";
				if (json != null) {
					info = "原因:" + json.getString("msg");
				}
				Toast.makeText(this, "发送失败." + info, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Log.d(TAG, e.getLocalizedMessage() + "");
			Toast.makeText(this, "发送失败！", Toast.LENGTH_SHORT).show();
		}
		return false;
	}
	
	boolean loadingMore = false;
	final void loadMessages() {
		// Skipped after the last page (pageIndex -2) or while a request is in flight.
		if (pageIndex != -2 && !loadingMore) {
			loadingMore = true;
			loadingLayout.setVisibility(View.VISIBLE);
			this.loadResultView.setVisibility(View.GONE);
			
			// Remembered so handleLoadResult can keep the view in place after older messages are
			// put in front.
			loadedCount = messages == null ? 0 : messages.size();

			String url = urlProvider.buildUrl(R.string.sns_get_msgs_url);

			Log.d(TAG, "url:" + url);
			HttpRequester httpClient = new HttpRequester(dbHelper);
			// begin is the page offset: page 2 with pageSize 10 asks for messages from offset 20,
			// 10 at a time.
			httpClient.postJson(url, new UserMsgLoadCallback(this),
						new Object[] { 
								"uid", udid, 
								"to_uid", friendUid, 
							 	"begin", pageIndex * pageSize,
							 	"plen", pageSize 							 
			});
		}
	}
	
	JSONObject listJson = null;
	
	final void handleLoadResult() {
		JSONObject json = this.listJson;
		// Size before this page is added; the catch block trims back to it, so a page that fails
		// halfway adds nothing.
		int shownCount = messages == null ? 0 : messages.size();
		try {
			if (json != null && json.getBoolean("ret")) {
				JSONArray list = json.getJSONArray("list");
				if (messages == null) {
					messages = new LinkedList();
				}

				for (int i = 0; i < list.length(); i++) {
					JSONObject chatJson = list.getJSONObject(i);
					ChatMessage chat = new ChatMessage();
					chat.msg = chatJson.getString("msg");
					chat.time = chatJson.getLong("time");
					chat.uid = chatJson.getString("uid");
					chat.msgId = chatJson.getString("msg_id");
					
					chat.xid = chatJson.getString("xid");
					chat.xkind = chatJson.getString("xkind");
					
					// xlen is optional: a missing or non-numeric value leaves the field at its
					// default and the message is still added.
					try {
						chat.xlen = chatJson.getLong("xlen");
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					
					chat.defaultAvatar = defaultAvatar;
					
					// Any uid other than friendUid, null included, counts as the user's own
					// message and gets myImgId and myName.
					chat.txId = (chat.uid == null || !chat.uid.equals(friendUid)) ? myImgId : friendTxId;
					
					chat.isMine = chat.uid == null || !chat.uid.equals(friendUid);
					chat.name = (chat.uid == null || !chat.uid.equals(friendUid)) ? myName : friendName;
					
					if (chat.txId != null && !chat.txId.equals("0")) {
						chat.avatar = new RecycleSafeDrawable(imageLoader.loadImage(chat.txId, 
								new UserMsgAvatarCallback(this, chat)));
					} else {
						chat.avatar = null;
					}
					
					// older pages are put in front of the messages already shown
					messages.addFirst(chat);
				}
				
				// A short page ends paging: with pageSize 10, a full page of 10 advances
				// pageIndex, while 4 items set -2 so no further request is made.
				if (list.length() < pageSize) {
					pageIndex = -2;
				} else {
					pageIndex++;
				}
				// The first page scrolls to the last message. For later pages, with 10 messages
				// shown and 10 older ones added, size is 20 and index 9 is selected, the last
				// added entry, just above the earlier top.
				if (adapter == null) {
					adapter = new UserMsgBubbleAdapter(this, messages);
					listView.setAdapter(adapter);
					listView.setSelection(messages.size() - 1);
				} else {
					adapter.notifyDataSetChanged();
					listView.setSelection(messages.size() - loadedCount - 1);
				}
				
				// Sent with op "status" after every successful page.
				Intent refreshIntent = new Intent(
						"com.selnotia.sns.user_friend.change_page");
				refreshIntent.putExtra("op", "status");
				this.sendBroadcast(refreshIntent);
				
			} else {
				
				boolean notHave = false;
				
				try {
					if (json != null) {
						notHave = json.getBoolean("not_have");
					}
				}catch(Exception ex) {
					
				}
				
				
				// having no messages at all is not reported as an error
				if(!notHave) {
					String info = "";
					if (json != null) {
						info = "原因：" + json.getString("msg");
					}
					retInfoView.setText("无法加载用户消息!" + info);
					loadResultView.setVisibility(View.VISIBLE);
				}
				
			}
		} catch (Exception e) {
			// Any parse error marks the load as failed, removes this response's entries from the
			// front and shows the error view with no server reason.
			loadFailed = true;			
			Log.d(TAG, e.getMessage() + "");
			while (messages != null && messages.size() > shownCount) {
				messages.removeFirst();
			}
			retInfoView.setText("无法加载用户消息!");
			loadResultView.setVisibility(View.VISIBLE);
		}
		
	}
	
	@Override
	public void onActivityResult(int req, int ret, Intent data) {

		Log.d(TAG, "onActivityResult: req:" + req + " ret:" + ret + " intent:" + data);
		
		// Request codes above 100 reopen the upload dialog when the widget has no upload layout
		// yet.
		if (req > 100) {
			if (imageUploadWidget.getUploadLayout() == null) {
				imageUploadWidget.showDialog();
			}
		}
		
		// Successful results are passed to the existing upload layout, and its dialog is shown
		// again.
		if (ret == RESULT_OK) {
			if (this.imageUploadWidget.getUploadLayout() != null) {
				this.imageUploadWidget.getUploadLayout().handleActivityResult(req, ret,
						data);
				this.imageUploadWidget.showDialog();
			}
		}
		
		return;
	}
	
	ChatMessage playingMsg = null;
	boolean playing = false;
	String playingId = null;
	View playingView = null;
	/**
	 * Resets playback state, then stops, releases and nulls the player so a second call skips it.
	 * The cast sits in a try block because the view's background may not be an AnimationDrawable.
	 * playingMsg must be set whenever playingView is, since its isMine picks the idle icon.
	 */
	final void stopAudio() {
		playing = false;
		playingId = null;
		if (this.mediaPlayer != null) {
			this.mediaPlayer.stop();
			this.mediaPlayer.release();
			this.mediaPlayer = null;
		}
		
		if (playingView != null) {
			try {
				((AnimationDrawable)playingView.getBackground()).stop();
			} catch (Exception ex) {
				
			}
			playingView.setBackgroundResource(playingMsg.isMine ? R.drawable.friend_me_record : R.drawable.friend_you_record);
		}
		
	}
	
	@Override
	public void onPause() {
	
		this.stopAudio();
		super.onPause();		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Login is checked again on every resume, which also refreshes udid.
		checkLogin();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long lg) {

		// Rows map to messages by position. The user's own messages open UserHomeActivity; any
		// other sender opens LbbsUserHomeActivity with name, tx_id and uid extras.
		ChatMessage chat = (ChatMessage)messages.get(pos);
		if(chat.uid != null && chat.uid.equals(udid)) {
			Intent intent = new Intent(this, UserHomeActivity.class);
			this.startActivity(intent);
		}else {
			Intent intent = new Intent(this, LbbsUserHomeActivity.class);
			intent.putExtra("name", chat.name);
			intent.putExtra("tx_id", chat.txId);
			intent.putExtra("uid", chat.uid);
			this.startActivity(intent);
		}
		
		return;
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
