/*
 * Lists a circle's notices in a pull-to-refresh list, opens a detail dialog for a tapped notice,
 * and lets users with flag 0 or 1 publish and delete notices. Loading, publishing and deleting
 * each post a request through AsyncHttpClient with a callback object. Each kind of response has
 * its own field (listResult, publishResult or deleteResult) and its own handler (showNotices,
 * onPublishResult or onDeleteResult). A request is sent only while its guard flag (loadingFlag,
 * submitting or deleting) is false, and the flag is set before sending. A successful publish or
 * delete triggers a fresh load.
 */
package selnotia.circle;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.markupartist.android.widget.PullToRefreshListView;

import selnotia.basic.SelnotiaBaseActivity;
import selnotia.net.AsyncHttpClient;
import selnotia.widget.AudioPlayLayout;
import selnotia.widget.AudioTextRecord;
import selnotia.widget.MyAlertDialog;
import selnotia.widget.PortalItem;
import selnotia.huashuo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CircleNoticeActivity extends SelnotiaBaseActivity implements AdapterView.OnItemClickListener{
	public static String logTag = "CircleNoticeActivity-TAG";
	
	PullToRefreshListView listView = null;
	View setNoticeView = null;
	
	private List notices = null;
	private NoticeAdapter noticeAdapter = null;
	
	View dividerView = null;
	LinearLayout loadingLayout = null;
	TextView loadTextView = null;
	View loadResultView = null;
	TextView retInfoView = null;
	View refreshView = null;
	View refreshListView = null;
	
	String circleId = null;
	/**
	 * Defaults to 2 when the intent carries no "flag" extra; only 0 and 1 grant publish and delete
	 * controls.
	 */
	int flag = 2;
	boolean noPermission = false;
	boolean refreshing = false;
	
	String audioId = null;
	String noticeText = null;
	long audioLength = 0;

	boolean submitting = false;
	
	
	JSONObject publishResult  = null;
	final Handler handler = new Handler();
	final Runnable publishDoneTask = new PublishDoneRunnable(this);

	boolean loadingFlag = false;
	JSONObject listResult = null;
	final Runnable noticeListTask = new FinishNoticeLoadRunnable(this);
	
	MyAlertDialog infoDialog = null;
	View infoView = null;

	TextView nameView;
	TextView phoneView;
	TextView shortNumView;
	TextView qqView;
	TextView descView;
	TextView emailView;

	AudioPlayLayout audioPlayLayout;

	TextView noticeView;
	
	View delNoticeView;
	boolean deleting = false;
	JSONObject deleteResult = null;
	
	/**
	 * Always asks for the first 20 notices from offset 0, so each reload replaces the list instead
	 * of paging. The loading panel is shown and the result panel hidden before the request goes
	 * out.
	 */
	final void loadNotices(){
		if(!loadingFlag){
			loadingFlag = true;
			loadingLayout.setVisibility(View.VISIBLE);
			loadResultView.setVisibility(View.GONE);
			new AsyncHttpClient(dbHelper).postByResource(R.string.get_circle_notices_url, 
		         	new NoticeLoadCallback(this),	
		         	new Object[]{
		         		"cid",circleId,
		         		"begin",0,
		         		"len", 20});
		}
	}

	final void clearNotices(){
		// The list is emptied in place and the adapter notified before the references are dropped,
		// so the ListView does not keep drawing stale rows. After this, onItemClick sees null
		// notices and ignores taps.
		if(notices != null && noticeAdapter != null){
			notices.clear();
			noticeAdapter.notifyDataSetChanged();
		}
		notices = null;
		noticeAdapter = null;
	}

	final void publishNotice(final String str){
		// Null text or text shorter than two characters only shows a warning and sends nothing; a
		// one-character notice such as "好" is rejected.
		if(str == null || str.length() < 2){
			new AlertDialog.Builder(CircleNoticeActivity.this)
			.setMessage("公告内容过短，请重新输入。")
            .setNegativeButton("确定",null).create().show();
			return;
		}
		if(!submitting){
			submitting = true;
			// The audio id and duration come from the recording widget, not from str, so
			// audioRecord must already exist, as it does when this is reached from the dialog
			// built by showPublishDialog.
			String xid = audioRecord.getAudioId();
			long xlen = audioRecord.getDuration();
			
		 	new AsyncHttpClient(dbHelper).postByResource(R.string.set_circle_notice_url, 
	         	new NoticePublishCallback(this),	
	         	new Object[]{
					"cid", circleId,
					"uid", udid,
					"notice", str,
					"xid", xid,
					"xlen", xlen,
					"xkind", "audio",
	            	});
		}
	}
	
	AudioTextRecord audioRecord;
	
	final void showPublishDialog(){
		LayoutInflater inflater = LayoutInflater.from(this);
		// Before the widget is replaced, the previous widget's text, audio id and duration are
		// saved, so a reopened dialog is seeded with the earlier draft.
		if(audioRecord != null){
			noticeText = audioRecord.getText().toString();
			audioId = audioRecord.getAudioId();
			audioLength = audioRecord.getDuration();
		}
		
		// A new widget is built on every call; onActivityResult reaches the image picker through
		// this field, so it must point at the widget in the dialog currently shown.
		audioRecord = new AudioTextRecord(this);
		audioRecord.setActivity(this);
		audioRecord.setItem(new PortalItem(udid, "circle_notice", true, false));
		audioRecord.setAudio(noticeText, audioId, audioLength);

		MyAlertDialog dialog = MyAlertDialog.create(this);
		dialog.setTitleText("发布公告");
		dialog.setDialogView(audioRecord);
		dialog.setButton("确定", 
			1,
			new PublishConfirmListener(this));
		dialog.resetRootPadding();
		dialog.show();
	}
	final Runnable deleteDoneTask = new DeleteDoneRunnable(this);

	final void onPublishResult(){
		JSONObject jobj = publishResult;
		try {
			// A null result gives a failure toast with no reason. A failure response without a
			// "msg" key throws inside the catch-guarded block, so only a log line appears and no
			// toast is shown.
			if(jobj != null && jobj.getBoolean("ret")){
				Toast.makeText(CircleNoticeActivity.this, "发布成功！", Toast.LENGTH_SHORT).show();
				
				if(audioRecord != null)
					audioRecord.setAudio(null, null, 0);
				loadNotices();
			}else{
				Toast.makeText(CircleNoticeActivity.this, "发布失败！" + 
					((jobj!=null)?"原因:"+jobj.getString("msg"):""), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Log.d(logTag, "" + e.getLocalizedMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends the notice id together with the circle and user ids; the response is handled in
	 * onDeleteResult.
	 */
	final void deleteNotice(final String noticeId){
		if(!deleting){
			deleting = true;
			new AsyncHttpClient(dbHelper).postByResource(R.string.del_circle_notice_url, 
	    		new NoticeDeleteCallback(this),	
	    		new Object[]{
	            	"nid", noticeId,
	            	"cid", circleId,
	    			"uid", udid,
	            });
		}
	}
	
	final void showNotices(){
		JSONObject jobj = listResult;
		try{
			// There are four outcomes: "ret" true with entries rebuilds the list; "ret" true with
			// an empty list clears it; "not_have" shows the no-notices text; anything else shows
			// an error with the server's reason.
			if(jobj != null && jobj.getBoolean("ret")){
				JSONArray list = jobj.getJSONArray("list");
				if(list != null && list.length() > 0){
					// A fresh list and adapter are built on each load, so pull-to-refresh replaces
					// the rows instead of appending to them.
					notices = new ArrayList();
					for(int i = 0; i < list.length(); i++){
						JSONObject j = list.getJSONObject(i);
						CircleNotice n = new CircleNotice();
						n.noticeId = j.getString("nid");
						n.circleId = circleId;
						n.createTime = j.getLong("create_time");
						n.userId = j.getString("uid");
						n.name = j.getString("name");
						n.desc = j.getString("desc");
						n.email = j.getString("email");
						n.homeAddr = j.getString("home_addr");
						n.phone = j.getString("phone");
						n.qq = j.getString("qq");
						n.notice = j.getString("notice");

						// The audio fields are optional. If "xid", "xlen" or "xkind" is missing,
						// the remaining audio fields keep their defaults and the notice is still
						// added. A missing required key such as "phone" instead reaches the outer
						// catch, which abandons the whole load and leaves the previous list in
						// place.
						try{
							n.audioId = j.getString("xid");
							n.audioLength = j.getLong("xlen");
							n.audioKind = j.getString("xkind");
						}catch(Exception e){
							e.printStackTrace();
						}
						
						notices.add(n);
					}
					
					noticeAdapter = new NoticeAdapter(this, notices);
					listView.setAdapter(noticeAdapter);
					loadResultView.setVisibility(View.GONE);
				}else{
					// retInfoView is not set on this path, so the panel shows whatever text it
					// last held.
					clearNotices();
					loadResultView.setVisibility(View.VISIBLE);
				}
			}else if(jobj != null && jobj.optBoolean("not_have")){
				retInfoView.setText("本通讯录尚无公告。");
				loadResultView.setVisibility(View.VISIBLE);
			}else{
				String msg = (jobj!=null)?"原因:"+jobj.getString("msg"):"";
				retInfoView.setText("无法获取公告纪录！"+msg);
				loadResultView.setVisibility(View.VISIBLE);
			}
		}catch(Exception e){
			Log.d(logTag, ""+e.getLocalizedMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Like onPublishResult, a success reloads the list and a failure shows the server's "msg".
	 * Here the exception is only logged, without a stack trace.
	 */
	final void onDeleteResult(){
		JSONObject jobj = deleteResult;
		try{
			if(jobj != null && jobj.getBoolean("ret")){
				Toast.makeText(CircleNoticeActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
				loadNotices();
			}else{
				Toast.makeText(CircleNoticeActivity.this, "删除失败！"+
					((jobj!=null)?"原因："+jobj.getString("msg"):""), Toast.LENGTH_SHORT).show();
			}
		}catch(Exception e){
			Log.d(logTag,""+e.getLocalizedMessage());
		}
	}
	
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView; Android throws if content has
		// already been added.
		super.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.circle_notice);
		
        this.getWindow().setSoftInputMode(
        		WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        
		Intent intent = getIntent();
		circleId = intent.getStringExtra("cid");
		flag = intent.getIntExtra("flag", 2);
		// Any flag other than 0 or 1, including the default 2, hides the publish controls.
		noPermission = (flag==1||flag==0)?false:true;

		Log.d(logTag, "cid----:"+circleId+" flag:"+flag+" b-no-pm:"+noPermission);
		
		listView = (PullToRefreshListView)findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new CircleNoticeRefreshListener(this));

		setNoticeView = findViewById(R.id.set_notice);
		dividerView = findViewById(R.id.divider_header2);

		if(noPermission){
			setNoticeView.setVisibility(View.INVISIBLE);
			dividerView.setVisibility(View.INVISIBLE);
			// INVISIBLE alone still reserves layout space, so the height is also set to 0. The
			// params are set again so the new height is applied.
			if(setNoticeView.getLayoutParams() != null){
				setNoticeView.getLayoutParams().height = 0;
				setNoticeView.setLayoutParams(setNoticeView.getLayoutParams());
			}
		}else{
			setNoticeView.setVisibility(View.VISIBLE);
			dividerView.setVisibility(View.VISIBLE);
		}
		setNoticeView.setOnClickListener(new PublishClickListener(this));

		loadingLayout = (LinearLayout)findViewById(R.id.loading);
		loadTextView = (TextView)findViewById(R.id.loadText);
		loadResultView = findViewById(R.id.load_result);
		retInfoView = (TextView)findViewById(R.id.ret_info);
		refreshView = findViewById(R.id.refresh);
		refreshListView = findViewById(R.id.refresh_list);
        ReloadNoticesListener openListener = new ReloadNoticesListener(this);
		// The retry view in the result panel and the refresh button share one listener that
		// reloads the notices.
		refreshView.setOnClickListener(openListener);
		refreshListView.setOnClickListener(openListener);
		
		// The detail view is inflated once and reused for every tapped notice; onItemClick
		// overwrites its fields each time.
		infoView = LayoutInflater.from(this).inflate(R.layout.circle_notice_info, null);

		nameView = (TextView)infoView.findViewById(R.id.name);
		phoneView = (TextView)infoView.findViewById(R.id.phone);
		shortNumView = (TextView)infoView.findViewById(R.id.short_num);
		qqView = (TextView)infoView.findViewById(R.id.qq);
		descView = (TextView)infoView.findViewById(R.id.desc);
		emailView = (TextView)infoView.findViewById(R.id.email);

		noticeView = (TextView)infoView.findViewById(R.id.notice);
		
		delNoticeView = infoView.findViewById(R.id.del_notice);
		audioPlayLayout = (AudioPlayLayout)infoView.findViewById(R.id.audio_play);
		audioPlayLayout.setVisibility(View.GONE);
		
		infoDialog = MyAlertDialog.create(this);
		infoDialog.setTitleText("查看公告");
		infoDialog.setDialogView(infoView);
		
		loadNotices();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
		// the list has a pull-to-refresh header at position 0
		index -= 1;
		// The header at position 0 becomes -1 and is ignored; the first notice, at position 1,
		// maps to index 0.
		if(notices == null || index < 0){return;}
		CircleNotice n = (CircleNotice)notices.get(index);
		if(n != null){
			nameView.setText(Html.fromHtml("<u>" + n.name + "</u>"));
			nameView.setOnClickListener(new ViewAuthorListener(this, n));
			
			infoDialog
				.setButton("私信", 1, new CircleNoticeUserMsgListener(this, n))
				.setButton("短信", 2, new CircleNoticeSmsListener(this, n));

			delNoticeView.setOnClickListener(new DeleteNoticeListener(this, n));
			// The delete control is only ever made visible here; for other flags it keeps the
			// visibility the layout gives it.
			if(flag==0 || flag==1)
				delNoticeView.setVisibility(View.VISIBLE);
			
			// Concatenating with "" turns a null field into the text "null" instead of throwing.
			phoneView.setText(""+n.phone);
			qqView.setText(""+n.qq);
			descView.setText(""+n.desc);
			
			emailView.setText(""+n.email);
			noticeView.setText(""+n.notice);
			
			audioPlayLayout.setAudio(n.audioId, n.audioLength);
			// The audio row is shown only when AudioPlayLayout reports playable audio for this
			// notice's id and length.
			if(audioPlayLayout.isPlayable()){
				audioPlayLayout.setVisibility(View.VISIBLE);
			}else{
				audioPlayLayout.setVisibility(View.GONE);
			}
		}
		if(infoDialog != null){
			infoDialog.show();
		}else{
			Log.d(logTag, "userInfoDialog is null!");
		}
	}
	
	@Override
	public void onActivityResult(int req, int ret, Intent data){
		Log.d(logTag, "onActivityResult: req:"+req + 
				" ret:"+ret+" intent:"+data);
		// A successful result goes to the publish dialog's image picker.
		if(ret==RESULT_OK && audioRecord!=null){
			// Results are forwarded to the image upload layout inside the publish widget. Non-OK
			// results, and results arriving before any publish dialog was opened, are dropped.
			audioRecord.getImageUpload().getUploadLayout().handleActivityResult(req, ret, data);
		}
	}
}
