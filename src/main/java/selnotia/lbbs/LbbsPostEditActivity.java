/*
 * Provides an Android screen for editing an existing forum post. onCreate reads the post id,
 * subject, text, audio clip and user id from the launching intent, fills the subject field and the
 * AudioTextRecord widget, wires the click listeners, then checks login. submitEdit reads the
 * edited fields back, validates them and sends one asynchronous POST through AsyncHttpClient with
 * a PostEditJsonCallback bound to this activity. handleSaveResult then judges whatever JSON is
 * held in the response field. Pressing back with any subject, text or audio entered asks for
 * confirmation before leaving.
 */
package selnotia.lbbs;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.basic.SelnotiaBaseActivity;
import selnotia.net.AsyncHttpClient;
import selnotia.util.SharedPrefsUtil;
import selnotia.widget.AudioTextRecord;
import selnotia.widget.EmojiInputLayout;
import selnotia.widget.PortalItem;
import selnotia.huashuo.R;

import org.json.JSONObject;

public class LbbsPostEditActivity extends LbbsBaseActivity{
	public static String logTag = "LbbsPostEditActivity-TAG";
	String postId;
	static boolean flag = false;
	String subject, content;
	String audioId;
	long audioLen;
	View submitButton = null;
	EditText subjectEdit = null;
	String uid = null;
	AudioTextRecord textRecord = null;
	selnotia.richtext.EmojiParser dataHolder = null;
	EmojiInputLayout emojiLayout = null;

	LinearLayout loadingLayout = null;
	TextView loadText = null;
	View loadResultView = null;
	TextView retInfoText = null;
	View refreshButton = null;
	SharedPrefsUtil sectionHelper = null;
	/**
	 * Set before a save request is sent, so repeated taps on submit cannot start a second request.
	 */
	boolean posting = false;

	/**
	 * Read by handleSaveResult, which expects a boolean "ret" and, on failure, a "msg" string.
	 */
	JSONObject response = null;
	String kind = null;

	/**
	 * Login counts only when the stored login_phone value equals the stored ibg_udid. The call
	 * also refreshes the udid field that submitEdit sends as "uid".
	 */
	private boolean checkLogin(){
		String c_udid = selnotiaDb.getSystemInfoValue("login_phone");
		udid = selnotiaDb.getSystemInfoValue("ibg_udid");
		Log.d(logTag,"udid:"+c_udid+" ibg_udid:"+udid);
		if(c_udid == null || (!c_udid.equals(udid))){
			new AlertDialog.Builder(this).
			setTitle("请先登录帐号").
			setMessage(getResources().getString(R.string.not_login_info2)).
			setPositiveButton("确定", new PostEditLoginDialogListener(this)).
			create().show();
			return false;
		}
		return true;
	}

	final void confirmLeave(){
		new AlertDialog.Builder(this).
		setTitle("确定离开吗？").
		setMessage("您编辑有内容，如离开将会丢失您编辑纪录").
		setPositiveButton("离开", new PostEditExitDialogListener(this)).
		setNeutralButton("取消", null).
		create().show();
	}

	final void submitEdit(){
		if(!checkLogin())
			return ;
		boolean done = false;
		// Copied into the fields before validation, so the request carries the current edits
		// rather than the values from the intent.
		subject = subjectEdit.getText().toString();
		content = textRecord.getText();
		audioId = textRecord.getAudioId();
		audioLen = textRecord.getDuration();
		// Because && binds tighter than ||, content is accepted when either the audio clip is
		// usable (non-empty id, not "0", duration above zero) or the text passes hasMinLength. For
		// example, audioId "12" with length 5 passes with empty text.
		if(!NameValidator.isValidSubject(subject))
			new AlertDialog.Builder(this).
			setTitle("标题格式错误").setMessage("必须为两个字符以上！").
			setPositiveButton("确定", null).
			create().show();
		// a recorded audio clip counts as content even without text
		else if(selnotia.util.TextUtils.isNotEmpty(audioId)&&
				(!audioId.equals("0"))&&audioLen>0
				||(NameValidator.hasMinLength(content)))
			done = true;
		else
			new AlertDialog.Builder(this).
			setTitle("文字内容不能为空").
			setMessage("必须为两个字符以上！").
			setPositiveButton("确定",null).
			create().show();
		// done is true only when both checks passed.
		if(done&&!posting){
			posting = true;
			// Shows the loading view and hides any earlier failure message while the request runs.
			loadingLayout.setVisibility(View.VISIBLE);
			loadResultView.setVisibility(View.GONE);

			AsyncHttpClient client = new AsyncHttpClient(selnotiaDb);
			// Parameters alternate key and value. "uid" gets the udid from checkLogin, while
			// "user_id" gets the uid from the intent.
			client.postByResource
			(R.string.edit_post_plus_url, new PostEditJsonCallback(this),new Object[]{"post_id",postId,"uid",udid,"user_id",uid,"subject",
					subject,"content",content,"xid",audioId,"xlen",audioLen,"xkind","audio"});
		}



	}

	final Handler handler = new Handler();

	final Runnable postRunnable = new PostEditRefreshTask(this);

	final void handleSaveResult(){
		JSONObject retObj = response;
		try{
			boolean goodFlag = false;
			// A save counts as successful only when "ret" is true; the activity then closes.
			if(retObj!=null&&retObj.getBoolean("ret")==true){
				goodFlag = true;
				Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show();

				finish();
			}

			if(!goodFlag){
				String reason = "";
				// With a null response, the failure text has no reason appended.
				if(retObj!=null)
					reason = "原因："+retObj.getString("msg");
				retInfoText.setText("保存失败！"+reason);
				loadResultView.setVisibility(View.VISIBLE);
			}


		}catch(Exception e){
			e.printStackTrace();
		}

	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		Log.d(logTag,"onActivityResult: req:"+requestCode + " ret:"+resultCode +" intent:"+data);
		// An image picked for the post (ImageUploadLayout's request codes) goes to the upload layout
		// of the text record.
		if (resultCode == RESULT_OK && textRecord.getImageUpload().getUploadLayout() != null) {
			textRecord.getImageUpload().getUploadLayout().handleActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Uses the same usable-audio test as submitEdit, but any single character of subject or
		// text is enough to ask for confirmation, with no length minimum.
		String audioId = textRecord.getAudioId();
		String content = textRecord.getText();

		boolean needSave = false;

		if(subjectEdit.getText().length()>0
				||(selnotia.util.TextUtils.isNotEmpty(audioId)&&textRecord.getDuration()>0&&!audioId.equals("0"))||content.length()>0)
			needSave = true;
		if(needSave)
			confirmLeave();
		else
			super.onBackPressed();
	}

	@Override
	public void onPause(){
		super.onPause();
		// Stops playback so audio does not keep playing once the screen is no longer in front.
		textRecord.getPlayLayout().stop();
	}


	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // Window features must be requested before setContentView; Android throws if they come
        // after it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.new_post);

		Intent intent = getIntent();
		if(intent!=null){
			postId = intent.getStringExtra("post_id");
			audioId = intent.getStringExtra("audio_id");
			audioLen = intent.getLongExtra("audio_len", 0);
			uid = intent.getStringExtra("uid");
			subject = intent.getStringExtra("subject");
			content = intent.getStringExtra("content");
			kind = intent.getStringExtra("kind");
		}



		sectionHelper = new SharedPrefsUtil(this,getString(R.string.user_new_post_edit_sec));
		subjectEdit = (EditText) findViewById(R.id.subject);
		submitButton = findViewById(R.id.new_post_btn);

		subjectEdit.setText(""+subject);


		submitButton.setOnClickListener(new PostEditPrimaryClickListener(this));

		loadingLayout = (LinearLayout) findViewById(R.id.loading);
		loadText = (TextView) findViewById(R.id.loadText);
		loadResultView = findViewById(R.id.load_result);
		retInfoText = (TextView) findViewById(R.id.ret_info);

		refreshButton = findViewById(R.id.refresh);
		refreshButton.setOnClickListener(new PostEditSecondaryClickListener(this));

		textRecord = (AudioTextRecord) findViewById(R.id.text_record);

		textRecord = (AudioTextRecord) findViewById(R.id.text_record);

		textRecord.setItem(new PortalItem(udid, "post", true, false));

		textRecord.setActivity(this);
		// Seeds the widget with the post's existing text and audio, so editing starts from the
		// saved version.
		textRecord.setAudio(content,audioId,audioLen);

		View titleArea = findViewById(R.id.title_area);
		if(titleArea!=null)
			titleArea.setVisibility(View.VISIBLE);
		View retBtn = findViewById(R.id.ret_btn);
		TextView innerTitle = (TextView) findViewById(R.id.inner_title);
		if(innerTitle!=null)
			innerTitle.setText(subject+">>"+getString(R.string.lbbs_edit_post));


		if(retBtn!=null)
			retBtn.setOnClickListener(new PostEditSaveClickListener(this));



		// Checked on open, so a user who is not logged in sees the login dialog at once instead of
		// only when submitting.
		checkLogin();
		
	}



}
