/*
 * Lets a signed-in user write a forum topic with a subject, text and an optional recorded audio
 * clip, posts it to the server, and opens the new post if the post succeeds. onCreate wires the
 * views, restores any saved draft from shared preferences and warns if the user is not logged in.
 * The post button, the title refresh button and the retry view all call submitPost, which checks
 * the input, works out the GPS location and sends one async request. The HTTP callback stores the
 * parsed reply in lastResult and posts loadDoneRunnable to the handler, which runs
 * handleSubmitResult to update the screen. Back navigation offers to save the draft, keep editing
 * or discard it.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.basic.SelnotiaBaseActivity;
import selnotia.global.SelnotiaApplication;
import selnotia.net.AsyncHttpClient;
import selnotia.util.SharedPrefsUtil;
import selnotia.util.TextUtils;
import selnotia.widget.AudioPlayCallback;
import selnotia.widget.AudioPlayLayout;
import selnotia.widget.AudioTextRecord;
import selnotia.widget.MyAlertDialog;
import selnotia.widget.PortalItem;
import selnotia.widget.TitleLayout;
import selnotia.huashuo.R;

import org.json.JSONObject;

public class LbbsNewPostActivity extends LbbsBaseActivity implements AudioPlayCallback {

  public static String TAG = "LbbsNewPostActivity-TAG";
  View newPostButton = null;
  View rootView = null;
  EditText subjectEdit = null;
  CheckBox anonymousCheck = null;
  boolean anonymous = false;
  AudioTextRecord textRecord = null;
  View hintView = null;
  String subject;
  String audioId = null ;
  long audioLength = 0 ;
  String kindId ;
  String kind ;
  String content ;
  double gpsLng;
  double gpsLat;
  String locAddr;
  //for draft
  SharedPrefsUtil prefs = null ;
  LinearLayout loadingLayout = null;
  TextView loadText = null;
  View loadResultView = null;
  TextView retInfoView = null;
  View refreshView = null;
  TitleLayout titleLayout = null;
  /**
   * Static, so it is shared by every instance of this activity in the process. The stale-location
   * toast therefore appears at most once per process.
   */
  static boolean gpsTipShown = false ;
  /**
   * Set true just before the request is sent and cleared in the HTTP callback, so only one
   * submission is in flight at a time.
   */
  boolean submitting = false ;
  /**
   * Written by the HTTP callback and read by handleSubmitResult. A null value means the request
   * failed or the reply was not valid JSON.
   */
  JSONObject lastResult = null ;

  /**
   * Bound to the thread that constructs the activity. It moves result handling off the HTTP
   * callback and onto that thread, where views may be touched.
   */
  final Handler handler = new Handler();

  final Runnable loadDoneRunnable = new Runnable() {
    public void run() {

      handleSubmitResult();
    }
  };

  /**
   * A user counts as logged in only when the stored login_phone equals the stored ibg_udid. The
   * call also refreshes the inherited udid field, which is later sent as uid. On a mismatch it
   * returns false at once, without waiting for the dialog; the dialog's confirm button opens
   * UserLoginActivity.
   */
  private boolean checkLoginOrWarn()
  {
    boolean ret = true;
    String loginPhone = selnotiaDb.getSystemInfoValue("login_phone") ;
    udid = selnotiaDb.getSystemInfoValue("ibg_udid");
    Log.d(TAG, "udid:"+loginPhone + " ibg_udid:" + udid);

    // A missing login_phone (null) also counts as not logged in.
    if( loginPhone == null || !loginPhone.equals(udid) )
    {
      ret = false;
      MyAlertDialog.create(this)
        .setTitleText("请先登录帐号")
        .setContentText("登录后才可以发表话题")
        .setButton("确定", 1, new View.OnClickListener(){
          @Override
          public void onClick(View v)
          {
            Intent intent = new Intent(LbbsNewPostActivity.this, selnotia.basic.UserLoginActivity.class);
            startActivity(intent);
          }
        })
        .setButton("取消", 4, new View.OnClickListener(){
          @Override
          public void onClick(View v){
          }
        })
        .show();

    }

    return ret;
  }

  /**
   * The screen counts as edited if the subject or the text is non-empty, or if it holds a real
   * audio clip. For example, audio id "0" with duration 5 does not count, while id "12" with
   * duration 5 does. Only an edited screen triggers the leave dialog.
   */
  public void onBackPressed(){

    String aid = textRecord.getAudioId() ;
    String ccv = textRecord.getText();

    boolean hasText = subjectEdit.getText().length() > 0 
      || (TextUtils.isInteger(aid)
          && textRecord.getDuration() > 0
          && !aid.equals("0"))
      || ccv.length() > 0;

    if( hasText ){
      confirmExit();
    }else{
      super.onBackPressed();
    }

  }

  /**
   * Offers three choices. Save writes the draft and then finishes. Keep editing does nothing.
   * Leave removes the stored draft and then finishes, so the next visit starts empty.
   */
  final void confirmExit(){

    MyAlertDialog.create(this)
      .setTitleText("确定离开吗？")
      .setContentText("您编辑有内容，是否保存为草稿（存放在您的手机中），方便下次继续编辑使用")
      .setButton("保存", 1, new View.OnClickListener(){
        @Override
        public void onClick(View v)
        {
          saveDraft();
          finish();
        }
      })
      .setButton("继续编辑", 2, new View.OnClickListener(){
        @Override
        public void onClick(View v){
        }
      })
      .setButton("离开", 4, new View.OnClickListener(){
        @Override
        public void onClick(View v){
          clearDraft();
          finish();
        }
      })
      .show();
  }

  /**
   * Nothing happens unless checkLoginOrWarn passes. Of the two input checks, the subject check
   * runs first and the content check runs only after it passes, so at most one error dialog
   * appears per tap.
   */
  final void submitPost()
  {
    if( checkLoginOrWarn() ){
      boolean verified = true ;
      subject = subjectEdit.getText().toString();
      content = textRecord.getText().toString();
      audioId = textRecord.getAudioId() ;
      audioLength = textRecord.getDuration();

      if( !NameValidator.isValidSubject(subject) ){
        verified = false ;
        MyAlertDialog.create(this) 
          .setTitleText("话题格式错误")
          .setContentText("必须为两个字符以上")
          .show();
      }else if( !(TextUtils.isInteger(audioId) && !audioId.equals("0") && audioLength > 0) 
          && ! NameValidator.hasMinLength(content) ){
        verified = false ;
        MyAlertDialog.create(this) 
          .setTitleText("话题内容不能为空")
          .setContentText("必须为两个字符以上")
          .show();
      }

      if( verified ){

        double lng = 0.0;
        double lat = 0.0;

        SelnotiaApplication app = (SelnotiaApplication)getApplication();

        // Each attribute is read in its own try block. A missing or mistyped value (unboxing null
        // throws) leaves that field at its previous value, which is 0.0 for a new activity.
        try{
          gpsLng = (Double)app.getAttribute("gps_lng");
        }catch(Exception e){
          Log.d(TAG, ""+e.getLocalizedMessage());
        }

        try{
          gpsLat = (Double)app.getAttribute("gps_lat");
        }catch(Exception e){
          Log.d(TAG, ""+e.getLocalizedMessage());
        }

        try{
          locAddr = (String)app.getAttribute("loc_addr");
        }catch(Exception e){
          Log.d(TAG, ""+e.getLocalizedMessage());
        }

        // Coordinates summing to under 0.1 in absolute value (e.g. the 0,0 default) are treated as
        // no fix. The last coordinates stored in selnotiaDb are used instead.
        if( Math.abs(gpsLng) + Math.abs(gpsLat) < 0.1 ){

          Log.d(TAG, "from the selnotiaDb  get last gps_info!");

          String slng = selnotiaDb.getSystemInfoValue("gps_lng");
          String slat = selnotiaDb.getSystemInfoValue("gps_lat");

          if( TextUtils.isDecimal(slng) )
            lng = Double.parseDouble(slng); 

          if( TextUtils.isDecimal(slat) )
            lat = Double.parseDouble(slat); 

          locAddr = selnotiaDb.getSystemInfoValue("loc_addr");

          // Stored values are used only when both are valid decimals. The locals lng and lat feed the
          // toast text alone.
          if( TextUtils.isDecimal(slng) && TextUtils.isDecimal(slat) ){

            gpsLng = Double.parseDouble(slng); 
            gpsLat = Double.parseDouble(slat); 

            // An address that is missing, the literal "null", or shorter than 3 characters is
            // replaced by the unknown-place label.
            if( locAddr == null || locAddr.equals("null") || locAddr.length() < 3){
              locAddr = "未知地点";
            }

            String locMsg = locAddr + "(" + TextUtils.roundTo(lng, 2) + "," + TextUtils.roundTo(lat, 2) + ")";
            if( !gpsTipShown )
              Toast.makeText(LbbsNewPostActivity.this, "GPS定位较慢，使用上次的定位数据：" + locMsg, Toast.LENGTH_LONG).show();

            gpsTipShown = true;
          }
        }

        String locMsg = ((locAddr == null || locAddr.equals("null") || locAddr.length() < 3) ? "未知地点" : locAddr) + "(" 
          + TextUtils.roundTo(gpsLng, 3) + "," 
          + TextUtils.roundTo(gpsLat, 3) + ")";

        // While a request is pending, further taps are ignored without any message.
        if( !submitting ){

          submitting = true ;

          // The spinner is shown and any earlier failure panel is hidden before the request
          // starts.
          loadingLayout.setVisibility(View.VISIBLE);
          loadResultView.setVisibility(View.GONE);

          AsyncHttpClient conn = new AsyncHttpClient(selnotiaDb);
          // The Object array alternates field names and values. img_id is fixed at "0", xkind is
          // "audio", and nm_post becomes "yes" or "no" from the anonymous checkbox.
          conn.postByResource(R.string.new_post_plus_url, new AsyncHttpClient.Callback(){
            @Override
              public void onAfterRequest(int statusCode, String content) {

                try{

                  // A non-200 status or an empty body jumps to the catch on purpose, so it ends
                  // the same way as malformed JSON: lastResult is null.
                  if( statusCode != 200 || content == null )
                    throw new Exception("Exception!");

                  JSONObject json = new JSONObject(content);
                  lastResult = json ;

                }catch(Exception e){
                  Log.d(TAG, ""+e.getStackTrace());
                  lastResult = null ;
                }

                // The flag is cleared before the result reaches the UI, so the retry view can
                // submit again once the failure is shown.
                submitting = false ;
                handler.post(loadDoneRunnable);
              }
          }, new Object[] {
            "uid", udid,
            "subject", subject,
            "kind_id", kindId,
            "content", content ,
            "gps_lng", gpsLng ,
            "gps_lat", gpsLat ,
            "addr", locAddr,
            "img_id", "0",
            "xid", audioId,
            "xlen", audioLength,
            "xkind", "audio" ,
            "nm_post", (anonymous?"yes":"no") 
          } );
        }
      }
    }

  }

  /**
   * Success requires a non-null reply whose "ret" is true. In that case it clears the audio and
   * subject, removes the draft keys, finishes, and opens LbbsPostViewActivity with the returned
   * post_id and the fields that were posted. Otherwise it shows the failure panel with its retry
   * button.
   */
  final void handleSubmitResult(){

    JSONObject json = lastResult ;

    loadingLayout.setVisibility(View.GONE);

    try{

      // getBoolean throws if "ret" is missing. That case lands in the catch and shows the generic
      // failure text.
      if(json != null && json.getBoolean("ret")){

        Toast.makeText(LbbsNewPostActivity.this, "发表成功！", Toast.LENGTH_SHORT).show();

        textRecord.setAudio("", "0", 0);

        subjectEdit.setText("");  

        saveDraft();
        clearDraft();

        finish();

        // finish() only schedules closing, so this activity can still start the post view.
        Intent intent = new Intent(LbbsNewPostActivity.this, LbbsPostViewActivity.class);    
        intent.putExtra("post_id", json.getString("post_id"));                                              
        intent.putExtra("kind", kind);
        intent.putExtra("kind_id", kindId );
        intent.putExtra("uid", udid );
        String unStr = selnotiaDb.getSystemInfoValue("user-name");
        if( unStr == null ) unStr = "";
        intent.putExtra("user_name", unStr );
        intent.putExtra("subject", subject);
        intent.putExtra("simple", content);
        startActivity(intent);                                                                                          

      }else {

        // The server's "msg" is appended only when a reply was parsed. A missing "msg" throws and
        // falls through to the generic message.
        String err = json != null ? "原因：" + json.getString("msg") : "";            
        retInfoView.setText("发表失败！" + err);
        loadResultView.setVisibility(View.VISIBLE);
      }
    }
    catch(Exception je){

      je.printStackTrace();
      retInfoView.setText("发表失败！");
      loadResultView.setVisibility(View.VISIBLE);

    }

  }


  @Override
    public void onActivityResult(int req, int ret, Intent data) {

      Log.d(TAG, "onActivityResult: req:"+req + " ret:" + ret + " intent:" + data );

      // An image picked for the post (ImageUploadLayout's request codes) goes to the upload layout
      // of the text record.
      if( ret == RESULT_OK && textRecord.getImageUpload().getUploadLayout() != null )
      {
        textRecord.getImageUpload().getUploadLayout().handleActivityResult(req, ret, data);
      }

    }

  @Override
    public void onCreate(Bundle savedInstanceState) {

      Intent intent = null;
      super.onCreate(savedInstanceState);

      // Window features must be requested before setContentView, which is why these calls come
      // first.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
      setContentView(R.layout.new_post);

      intent = this.getIntent();          
      if( intent != null ){
        // kind_id is sent with the post and forwarded to the post view. kind is used in the title
        // and also forwarded.
        this.kindId = intent.getStringExtra("kind_id");
        this.kind = intent.getStringExtra("kind");
      }

      //deal draft
      prefs = new SharedPrefsUtil(this, getString(R.string.user_new_post_edit_sec));

      rootView = findViewById(R.id.root_view);
      subjectEdit = (EditText)findViewById(R.id.subject);
      newPostButton = findViewById(R.id.new_post_btn);
      newPostButton.setOnClickListener(new View.OnClickListener(){
        @Override
          public void onClick(View v) {
            submitPost();
          }
      });

      anonymousCheck = (CheckBox)findViewById(R.id.nm_status);
      // The checkbox starts unchecked to match anonymous = false, and the listener keeps the field
      // in step with the box.
      anonymousCheck.setChecked(false);
      anonymousCheck.setVisibility(View.VISIBLE);
      anonymousCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
        @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
            anonymous = isChecked;
          }  
      });

      loadingLayout = (LinearLayout) findViewById(R.id.loading);
      loadText = (TextView) findViewById(R.id.loadText);
      loadResultView = findViewById(R.id.load_result);
      retInfoView = (TextView) findViewById(R.id.ret_info);
      refreshView = findViewById(R.id.refresh);

      // The retry view hides the failure panel and shows the spinner before sending the same form
      // again.
      refreshView.setOnClickListener(new View.OnClickListener()
          {   public void onClick(View v) {

            loadResultView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            submitPost();
          }
          }
          );

      titleLayout = (TitleLayout) findViewById(R.id.title_area);
      titleLayout.setTitleText(kind + ">>" + getString(R.string.lbbs_new_post));

      titleLayout.setRefreshClickListener(new View.OnClickListener(){
        @Override
          public void onClick(View v){
            LbbsNewPostActivity.this.submitPost();
          }
      });

      titleLayout.setButtonVisibility(true, true, true);
      titleLayout.setBackClickListener(new View.OnClickListener(){
        public void onClick(View v){
          LbbsNewPostActivity.this.onBackPressed();
        }
      });

      titleLayout.setButtonVisibility(true, false, true);

      textRecord = (AudioTextRecord) findViewById(R.id.text_record);

      textRecord = (AudioTextRecord) findViewById(R.id.text_record);
      textRecord.setItem( new PortalItem(udid, "post", true, false) );
      // hands the screen to the image attach, whose picks come back through onActivityResult
      textRecord.setActivity(this);


      //draft load

      String aid = prefs.getString("audio_id");
      // These keys match those written by saveDraft. A missing subject is shown as empty text.
      long alen = prefs.getLong("audio_len");
      String ctx = prefs.getString("context");
      String sub = prefs.getString("subject");


      // The arguments are in the order text, audio id, duration, the same order handleSubmitResult
      // uses to clear the record.
      textRecord.setAudio(ctx, aid, alen);
      subjectEdit.setText( sub==null? "" : sub ); 


      // The warning only prompts; the user can still edit, but submitPost checks the login again.
      checkLoginOrWarn();

    }

  @Override
    public final boolean onPrePlay(AudioPlayLayout apl){
      return false;
    }

  @Override
    public final void onPlayCompleted(boolean status, String errMessage){
    }


  /**
   * Stores the text, audio id, duration and subject under four keys. onCreate reads them back on
   * the next launch.
   */
  public final void  saveDraft(){

    String aid = textRecord.getAudioId();
    String txt = textRecord.getText();

    prefs.putString("audio_id", aid);
    prefs.putLong("audio_len", textRecord.getDuration());
    prefs.putString("context", txt);
    prefs.putString("subject", subjectEdit.getText().toString());
  }


  /**
   * Removes exactly the four keys saveDraft writes, so the next onCreate finds none of them.
   */
  public final void  clearDraft(){

    prefs.remove("audio_id");
    prefs.remove("audio_len");
    prefs.remove("context");
    prefs.remove("subject");
  }


  public void onPause(){
    super.onPause();
    // Stops playback when the screen loses focus, so a clip does not keep playing in the
    // background.
    this.textRecord.getPlayLayout().stop();
  }

}
