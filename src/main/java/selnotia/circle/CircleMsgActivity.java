/*
 * Shows the message board of one circle, named by the "cid" intent extra: it fetches messages from
 * the server a page at a time and lets the user post text or a recorded audio clip. onCreate
 * builds the list, its loading header and two detail dialogs, then resets paging and requests the
 * first page. A page request posts to the list URL, and the reply is read from listResult:
 * parseMsgList merges it into msgs and advances pageNo, then onListLoaded binds or refreshes the
 * adapter. Posting goes through showComposeDialog, then sendCircleMsg, then onSendResult, which
 * reads sendResult and appends a local copy of the new message. The flags loading and sending,
 * pageNo and lastCount are shared by these steps and decide whether another request may start.
 */
package selnotia.circle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.basic.SelnotiaBaseActivity;
import selnotia.image.RecycleSafeDrawable;
import selnotia.image.UserAvatarCache;
import selnotia.lbbs.NameValidator;
import selnotia.net.AsyncHttpClient;
import selnotia.widget.AudioPlayLayout;
import selnotia.widget.AudioTextRecord;
import selnotia.widget.LoadingStatusLayout;
import selnotia.widget.MyAlertDialog;
import selnotia.widget.PortalItem;
import selnotia.huashuo.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CircleMsgActivity extends SelnotiaBaseActivity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	
	public static String logTag = "CircleMsgActivity-TAG";
	
	TextView userNameView = null;
	TextView userDescView = null;
	TextView userPhoneView = null;
	TextView userShortNumView = null;
	TextView userQqView = null;
	TextView userEmailView = null;
	TextView userAddrView = null;
	TextView msgNameView = null;
	TextView msgDescView = null;
	TextView msgPhoneView = null;
	TextView msgShortNumView = null;
	TextView msgQqView = null;
	TextView msgEmailView = null;
	
	View sendMsgButton = null;
	ListView msgList = null;
	AudioTextRecord audioRecorder = null;
	LoadingStatusLayout loadingStatus = null;
	View loadingView = null;
	TextView loadText = null;
	View loadResultView = null;
	TextView retInfoView = null;
	View refreshButton = null;
	View refreshListButton = null;
	View loadingMoreView = null;
	
	/**
	 * Raw list of CircleMessage objects backing the adapter. Fetched pages are inserted at index 0
	 * and the user's own posts are appended at the end.
	 */
	private List msgs = null;
	CircleMsgAdapter adapter = null;
	
	String circleId = null;
	// -2 marks that no further pages exist
	int pageNo = 0;
	int pageSize = 15;
	/**
	 * Has two uses. Before a request it holds the list size, so the failure branch of onListLoaded
	 * can tell an empty board from a later page. After a successful parse it holds the number of
	 * messages just added, which is used to keep the scroll position.
	 */
	int lastCount = 0;
	
	/**
	 * Parsed from the locally stored card for this udid. It stays null when that value is missing
	 * or is not valid JSON, and then onSendResult adds no local copy of a sent message.
	 */
	JSONObject myCardInfo = null;
	
	UserAvatarCache imageLoader = null;
	
	Drawable defaultAvatar = null;
	
	boolean noMore = false;
	
	/**
	 * Requests the page at pageNo. The begin offset is pageNo*pageSize, so pageNo 2 with pageSize
	 * 15 asks for 15 messages starting at 30. Nothing is sent when paging has ended (-2) or a
	 * request is already in flight.
	 */
	final void loadCircleMsgs() {
		
		Log.d(logTag, "into getCircleMsgs: pno:" + pageNo);
		
		if( pageNo == -2 ) {
			noMore = false;
		} else if( loading ) {
			return;
		} else {
			
			loading = true;
			
			// An empty list shows the full-screen loading view, while an existing list only shows
			// the spinner in the list header.
			lastCount = (msgs == null ? 0 : msgs.size());
			
			loadingStatus.hideAll();
			
			if( lastCount == 0 ) {
				loadingView.setVisibility(View.VISIBLE);
				loadResultView.setVisibility(View.GONE);
			} else {
				loadingStatus.showLoading();
			}
			
			new AsyncHttpClient(dbHelper).postByResource( R.string.get_circle_msgs_url,
					new CircleMsgListCallback(this),
					"cid",circleId,
					"begin",(pageNo*pageSize), 
					"len",pageSize
					);
		}
	}
	
	/**
	 * Resets paging so the next load starts at page 0. It also drops the list and its adapter.
	 */
	final void resetMsgList() {
		
		msgs = null;
		adapter = null;
		pageNo = 0;
		lastCount = 0;
	}
	
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.circle_bbs);
        
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        imageLoader = new UserAvatarCache(this);
        defaultAvatar = getResources().getDrawable(R.drawable.nm);
        
        Intent it = getIntent();
        circleId = it.getStringExtra("cid"); 
        
        msgList = (ListView)findViewById(R.id.list);
        msgList.setOnItemClickListener(this);
        msgList.setOnScrollListener(this);
        
        // The header has to go in before any adapter is set. It takes position 0, so every message
        // row is shifted down by one.
        msgList.addHeaderView(loadingStatus = new LoadingStatusLayout(this));
        
        sendMsgButton = findViewById(R.id.send_msg);
        sendMsgButton.setOnClickListener(new CircleMsgClickListener(this));
		
		this.loadingView = findViewById(R.id.loading);
        loadText = (TextView)findViewById(R.id.loadText);
		loadResultView = findViewById(R.id.load_result);
		retInfoView = (TextView)findViewById(R.id.ret_info);
		refreshButton = findViewById(R.id.refresh);
		refreshListButton = findViewById(R.id.refresh_list);
		CircleMsgRefreshListener refreshListener = new CircleMsgRefreshListener(this);
		refreshButton.setOnClickListener(refreshListener);
		refreshListButton.setOnClickListener(refreshListener);
		loadingMoreView = findViewById(R.id.loading_more);
		
		String cardInfo = dbHelper.getSystemInfoValue("mycard_info:"+udid);
        try{
        	myCardInfo = new JSONObject(cardInfo);
        }catch(Exception e){
        	myCardInfo = null;
        	Log.d(logTag, "" + e.getLocalizedMessage());
        }
        
        // dialogView is reused for both inflations, so after onCreate it refers to the
        // message-info layout.
        dialogView = LayoutInflater.from(this).inflate(R.layout.circle_user_info, null);
        userNameView = (TextView)dialogView.findViewById(R.id.name);
        userDescView = (TextView)dialogView.findViewById(R.id.desc);
        userPhoneView = (TextView)dialogView.findViewById(R.id.phone);
        userShortNumView = (TextView)dialogView.findViewById(R.id.short_num);
        userQqView = (TextView)dialogView.findViewById(R.id.qq);
        userEmailView = (TextView)dialogView.findViewById(R.id.email);
        userAddrView = (TextView)dialogView.findViewById(R.id.home_addr);

        userInfoDialog = MyAlertDialog.create(this);
        userInfoDialog.setTitleText("查看通讯录");
        userInfoDialog.setDialogView(dialogView);

        dialogView = LayoutInflater.from(this).inflate(R.layout.circle_msg_info, null);
        msgNameView = (TextView)dialogView.findViewById(R.id.name);
        msgPhoneView = (TextView)dialogView.findViewById(R.id.phone);
        msgShortNumView = (TextView)dialogView.findViewById(R.id.short_num);
        msgQqView = (TextView)dialogView.findViewById(R.id.qq);
        msgDescView = (TextView)dialogView.findViewById(R.id.desc);
        msgEmailView = (TextView)dialogView.findViewById(R.id.email);
        msgTextView = (TextView)dialogView.findViewById(R.id.msg);
        
        delNoticeView = dialogView.findViewById(R.id.del_notice);
        
        audioPlayLayout = (AudioPlayLayout)dialogView.findViewById(R.id.audio_play);
        audioPlayLayout.setVisibility(View.GONE);
        
        msgInfoDialog = MyAlertDialog.create(this);
        msgInfoDialog.setTitleText("查看发言");
        msgInfoDialog.setDialogView(dialogView);
        
        this.resetMsgList();
        this.loadCircleMsgs();
	}
	
	/**
	 * Fills the message-info dialog from msg and does nothing for null. The two dialog buttons and
	 * the name link are rebound to this msg on every call, so they act on the message last shown.
	 */
	final void showMsgInfo(CircleMessage msg) {
		
		if( msg != null ) {
	        msgNameView.setText(Html.fromHtml("<u>" + msg.name + "</u>"));
	        msgNameView.setOnClickListener(new CircleMsgHomeListener(this, msg));
	        
	        msgInfoDialog.setButton("发送私信", 1, new CircleMsgUserMsgListener(this, msg));
	        msgInfoDialog.setButton("发送短信", 2, new CircleMsgSmsListener(this, msg));
	        
	        msgInfoDialog.resetRootPadding();
	        
	        msgPhoneView.setText("" + msg.phone);
	        msgShortNumView.setText(msg.shortNum);
	        msgQqView.setText("" + msg.qq);
	        msgDescView.setText("" + msg.desc);
	        msgEmailView.setText("" + msg.email);
	        msgTextView.setText("" + msg.text);
	        
	        // The audio player is shown only when the clip set here reports itself playable.
	        // Otherwise it stays hidden, as it starts in onCreate.
	        audioPlayLayout.setAudio(msg.xid, msg.xlen);
	        
	        if( audioPlayLayout.isPlayable() )
	        	audioPlayLayout.setVisibility(View.VISIBLE);
	        else
	        	audioPlayLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Posts the message when it has recorded audio with a positive duration or when the text
	 * passes NameValidator.hasMinLength; otherwise it shows a warning. audioRecorder must already
	 * exist, which showComposeDialog ensures.
	 */
	final void sendCircleMsg(String msg) {
		
		if( (audioRecorder.getAudioId() != null && audioRecorder.getDuration() > 0) ||
				NameValidator.hasMinLength(msg)) {
			
			// The sending flag keeps a repeated tap from posting twice. pendingMsg keeps the text
			// so onSendResult can build the local copy.
			if( !sending ) {
				sending = true;
				
				pendingMsg = msg;
		        
		        new AsyncHttpClient(dbHelper).postByResource( R.string.send_circle_msg_url,
		        		new CircleMsgSendCallback(this),
		        		"cid", circleId,
		        		"uid", udid,
		        		"msg", msg,
		        		"name", "",
		        		"xid", audioRecorder.getAudioId(),
		        		"xlen", audioRecorder.getDuration(),
		        		"xkind", "audio"
		        );
			}

		}  else {
			new AlertDialog.Builder(this)
			.setTitle("发言不能为空").setMessage("请输入两个字符以上文字或者一段语音。")
			.setPositiveButton("确定", null)
			.create().show();
		}
	}
	
	String pendingMsg = null;
	
	/**
	 * Created while the activity is constructed, so it is bound to the main thread's looper and
	 * posted runnables run on the UI thread.
	 */
	final Handler handler = new Handler();
	final Runnable sendDoneTask = new CircleMsgDoneRunnable(this);
	
	
	/**
	 * Each call builds a new recorder and dialog. Before the old recorder is replaced, its audio
	 * id and duration are saved in audioId and audioLength and passed to the new one, so unsent
	 * audio carries over.
	 */
	final void showComposeDialog() {
		
		LayoutInflater inf = LayoutInflater.from(this);
		
        if( audioRecorder != null ) {
        	audioId = audioRecorder.getAudioId();
        	audioLength = audioRecorder.getDuration();
        }
        
        audioRecorder = new AudioTextRecord(this);
        audioRecorder.setActivity(this);
        audioRecorder.setItem(new PortalItem(udid, "circle_msg", true, false));
		
		audioRecorder.setAudio(audioPath, audioId, audioLength);
		
		MyAlertDialog composeDialog = MyAlertDialog.create(this);
		composeDialog.setTitleText("发言");
		composeDialog.setDialogView(audioRecorder);
		
		composeDialog.setButtonListener(1, new CircleMsgSendListener(this));
		
		composeDialog.show();
        
	}
	
	JSONObject sendResult = null;
	boolean sending = false;
	
	/**
	 * On success it builds a CircleMessage from myCardInfo, using msgId "-1" and the current time
	 * in seconds (12,345 ms gives 12), and appends it so it shows without a reload. A missing card
	 * key throws, and then the recorder's audio is not cleared.
	 */
	final void onSendResult() {
		
		JSONObject result = sendResult;
		
		try {
			
			if( result != null && result.getBoolean("ret") ) {
				Toast.makeText(this, "发表成功！", Toast.LENGTH_SHORT).show();
				
				CircleMessage m = new CircleMessage();
				m.circleId = circleId;
				
				if( myCardInfo != null ) {
					m.desc = myCardInfo.getString("desc");
					m.email = myCardInfo.getString("email");
					m.homeAddr = myCardInfo.getString("home_addr");
					m.text = pendingMsg;
					m.msgId = "-1";
					m.name = myCardInfo.getString("name");
					m.phone = myCardInfo.getString("phone");
					m.qq = myCardInfo.getString("qq");
					m.sendTime = Calendar.getInstance().getTimeInMillis()/1000;
					m.shortNum = myCardInfo.getString("short_num");
					m.uid = udid;
					m.txId = dbHelper.getSystemInfoValue("user-img-id");
					if( m.txId == null || m.txId.equals("0") ) {
						m.avatar = defaultAvatar;
					} else {
						m.avatar = new RecycleSafeDrawable(imageLoader.loadImage(m.txId, new CircleMsgAvatarCallback(this, m)));
					}
					
					m.xid = audioRecorder.getAudioId();
					m.xlen = audioRecorder.getDuration();
					m.xkind = "audio";
					
					if( msgs != null ) {
						
						msgs.add(m);
						
						adapter.notifyDataSetChanged();
						// With the header at position 0, a list of three messages fills rows 1 to
						// 3, so selecting msgs.size() shows the newest row.
						msgList.setSelection(msgs.size());
					} else {
						// First message on an empty board: the adapter has to be created here and
						// the empty-state views hidden.
						msgs = new ArrayList();
						msgs.add(0, m);
						adapter = new CircleMsgAdapter(this, msgs);
						
						msgList.setAdapter(adapter);
						
						loadingView.setVisibility(View.GONE);
						loadResultView.setVisibility(View.GONE);
						loadingStatus.hideAll();
					}
				}
				
				// Clears the recorded audio so the next compose dialog starts without this clip.
				if( audioRecorder != null )
					audioRecorder.setAudio(null, null, 0);
				
			} else {
				Toast.makeText(this, "发表失败！" + (result != null ? "原因:"+result.getString("msg") : "" ), Toast.LENGTH_SHORT).show();
			}
			
		} catch(Exception e) {
			Log.d(logTag, "" + e.getLocalizedMessage());
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		Log.d(logTag, "onActivityResult: req:" + requestCode + " ret:" + resultCode + " intent:" + data);
		
		// Only successful results go to the compose dialog's image picker.
		if( resultCode == Activity.RESULT_OK && audioRecorder != null ) {
				audioRecorder.getImageUpload().getUploadLayout().handleActivityResult(requestCode, resultCode, data);
		}
	}
	
	JSONObject listResult = null;
	final Runnable updateTask = new CircleMsgLoadedRunnable(this);
	
	/**
	 * Merges listResult into msgs. Each array element is inserted at index 0, so an array [a,b,c]
	 * placed over an existing [x] gives [c,b,a,x]. A reply with ret false leaves msgs, lastCount
	 * and pageNo unchanged.
	 */
	final void parseMsgList() {
		
		JSONObject result = listResult;
				
		if( result != null ) {
			try {
				
				if( result.getBoolean("ret") ) {
					
					JSONArray msgArray = result.getJSONArray("list");
					lastCount = 0;
					
					if( msgArray != null && msgArray.length() > 0 ) {
						if( msgs == null ) 
							msgs = new ArrayList();
						
						lastCount = msgArray.length();

						for( int i = 0; i < msgArray.length(); i++ ) {
							
							JSONObject jsonMsg = msgArray.getJSONObject(i);
							
							CircleMessage m = new CircleMessage();
							m.msgId = jsonMsg.getString("msg_id");
							m.circleId = this.circleId;
							m.sendTime = jsonMsg.getLong("send_time");
							m.uid = jsonMsg.getString("uid");
							m.name = jsonMsg.getString("name");
							m.desc = jsonMsg.getString("desc");
							m.email = jsonMsg.getString("email");
							m.homeAddr = jsonMsg.getString("home_addr");
							m.phone = jsonMsg.getString("phone");
							m.qq = jsonMsg.getString("qq");
							m.text = jsonMsg.getString("msg");
							m.txId = jsonMsg.getString("tx_id");
							
							// The audio fields are read in their own try, so a message without
							// xid, xlen or xkind is still added, just without audio.
							try {
								m.xid = jsonMsg.getString("xid");
								m.xlen = jsonMsg.getLong("xlen");
								m.xkind = jsonMsg.getString("xkind");
							}catch(Exception e) {
								e.printStackTrace();
							}

							if( m.txId == null || m.txId.equals("0") ) {
								m.avatar = defaultAvatar;
							} else {
								m.avatar = new RecycleSafeDrawable(imageLoader.loadImage(m.txId, new CircleMsgAvatarCallback(this, m)));
							}
							
							msgs.add(0, m);
							
						}
						
						loadResultView.setVisibility(View.GONE);
					}
					
					// A short page ends paging: 9 of 15 sets pageNo to -2, while a full 15 moves
					// to the next page. If an exception stops the loop, the messages already
					// inserted stay and pageNo is not changed.
					if( msgArray != null && msgArray.length() < pageSize) pageNo = -2;
					else
						pageNo++;
				}
			} catch(Exception e) {
				Log.d(logTag, "" + e.getLocalizedMessage());
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Shows the outcome of the last page request in the list and removes the header spinner.
	 */
	final void onListLoaded() {
		
		try{
		JSONObject result = listResult;
		
		loadingStatus.hideAll();
		
		if( result != null && result.getBoolean("ret") ) {
			
			if( adapter == null ) {
				adapter = new CircleMsgAdapter(this, msgs);
				msgList.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
	        
	        msgList.setOnItemClickListener(this);
			msgList.setOnScrollListener(this);
			// Position lastCount is the last of the newly inserted rows, because the header is at
			// 0. After 15 older messages are inserted, row 15 is selected and the message that was
			// at the top before stays just below it.
			msgList.setSelection(lastCount);
		} else {
			// After a failed reply parseMsgList has not touched lastCount, so it still holds the
			// list size from before the request. A positive value means messages are already on
			// screen.
			if( lastCount > 0 ) {
				
				if( result != null && result.optBoolean("not_have") ) {
					// When the server reports "not_have", paging is ended instead of showing an
					// error.
					pageNo = -2;
				}
				
				else {
					String reason = result != null ? "原因:"+result.getString("msg") : "";
					this.loadingStatus.showError("无法获取灌水纪录！" + reason);
				}
			} else {
				String reason = result != null ? "原因："+result.getString("msg") : "";
				// With no messages loaded, any failure falls through to the empty-board
				// invitation.
				retInfoView.setText("本通讯录尚无成员灌水，点“发言”您将坐上沙发！");
				loadResultView.setVisibility(View.VISIBLE);
			}
		}
		}catch(Exception e) {
			Log.d(logTag, "" + e.getLocalizedMessage() );
		}
	} 
	
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		Log.d(logTag, "firstVisibleItem:" + firstVisibleItem + " visibleItemCount:" + visibleItemCount +
				"  totalItemCount:" + totalItemCount);
		
		// reaching the top of the list loads older messages
		if( firstVisibleItem == 0 && totalItemCount != 0 && msgs != null ) {
			
			// onScroll fires repeatedly while the top row is visible. The loading flag and the
			// pageNo -2 check in loadCircleMsgs keep this from starting duplicate requests. Lists
			// shorter than one page never ask for more.
			if( msgs.size() >= pageSize ) {
				loadCircleMsgs();
			}
		}
	}

	public void onItemClick(AdapterView arg0, View view, int pos, long arg3) {
		
		// position 0 is the loading header
		pos = pos - 1;
		
		if( pos >= 0 ) {
		
			// Skips taps on positions beyond the loaded messages.
			if( msgs != null && msgs.size() > pos ) {
				
				showMsgInfo((CircleMessage)msgs.get(pos));
				if( msgInfoDialog != null ) msgInfoDialog.show();
				else
					Log.d(logTag, "msgInfoDialog is null");
			}
		}
	}

	/**
	 * Set when a page request starts and checked by loadCircleMsgs, so only one page request runs
	 * at a time.
	 */
	boolean loading = false;

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	MyAlertDialog userInfoDialog = null;
	MyAlertDialog msgInfoDialog = null;
	View dialogView = null;
	View placeholderView = null;
	TextView msgTextView = null;
	AudioPlayLayout audioPlayLayout = null;
	View delNoticeView = null;
	
	/**
	 * Carry recorded audio from one compose dialog to the next; see showComposeDialog.
	 */
	String audioId = null;
	String audioPath = null;
	long audioLength = 0;
}
