/*
 * A voice-recording widget that records a take, shows a popup while it records, and uploads the
 * finished file. RecordTouchListener on the send button and the popup's click listeners drive
 * startRecording. startRecording starts a fresh AudioRecorder under a timestamped name, shows the
 * popup, notes startTime and starts a DialogWatchThread. toggleRecord either starts a take or
 * stops it, closes the popup and calls sendRecording. sendRecording checks the length with the
 * callback, renames the file and uploads it asynchronously. handleUploadResult reads the reply
 * from resultJson and turns it into a toast, a local cache copy and an onAudioUploaded call.
 */
package selnotia.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.audio.AudioNetUtil;
import selnotia.audio.AudioRecorder;
import selnotia.db.SelnotiaDbHelper;
import selnotia.net.AsyncHttpClient;
import selnotia.net.HttpUtil;
import selnotia.huashuo.R;

import java.io.File;

import org.json.JSONObject;

public class AudioRecordLayout extends LinearLayout {

  public static String TAG = "AudioPlayLayout-TAG";

  /**
   * Built from a string resource through HttpUtil, and rebuilt the same way in setNameParts.
   */
  String uploadUrl;

  View sendButton = null;
  ImageView waveView = null;

  PopupWindow popupWindow = null;
  PopupWindow loadingPopup = null;

  AudioRecorder recorder = null;
  AudioNetUtil audioNetUtil = null;
  MediaPlayer mediaPlayer = null;

  TextView timeText = null;
  TextView hintText = null;

  AudioRecordCallback callback = null;

  AsyncHttpClient httpClient = null;

  SelnotiaDbHelper dbHelper = null;

  View anchorView = null;

  Context context = null;

  String extra = null;

  String namePrefix = null;
  String nameSuffix = null;

  boolean flagT = false;

  boolean flagU = false;

  final Handler handler = new Handler();

  long startTime = 0;
  long endTime = 0;

  View popupView = null;

  boolean recording = false;

  /**
   * Each take replaces this thread in startRecording, so this first instance is only a placeholder
   * until a recording begins.
   */
  DialogWatchThread watchThread =
      new DialogWatchThread(this);

  JSONObject resultJson = null;

  String lastMessage = null;

  /**
   * sendRecording sets this flag before uploading, and while it is true every further
   * sendRecording call returns early.
   */
  boolean sending = false;

  final Handler mainHandler = new Handler();
  final Runnable resetRunnable = new ResetRecordRunnable(this);
  final Runnable resultTask = new UploadResultTask(this);

  /**
   * Used when no callback is set, so that callback is never null after initViews or setCallback.
   */
  AudioRecordCallback defaultCallback =
      new AudioRecordLogger(this);

  public AudioRecordLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initViews();
  }

  public AudioRecordLayout(Context context) {
    super(context);
    this.context = context;
    initViews();
  }

  private void initViews() {

    LayoutInflater.from(context).inflate(
        R.layout.audio_record, this, true);

    dbHelper = new SelnotiaDbHelper(context);
    // The HTTP client is built on the database helper created just above, so these two lines must
    // stay in this order.
    httpClient = new AsyncHttpClient(dbHelper);
    callback = defaultCallback;
    audioNetUtil = new AudioNetUtil(context);
    // RecordTouchListener records only once a recorder exists; startRecording() makes a fresh one
    // for each take.
    recorder = new AudioRecorder(context);
    anchorView = this;
    uploadUrl = new HttpUtil(context).buildUrl(R.string.comm_up_audio_url);

    sendButton = findViewById(R.id.send_audio);

    if (sendButton != null) {
      sendButton
      .setOnTouchListener(new RecordTouchListener(this));
    }

  }

  private void updateWave(boolean bShow) {
    if (waveView == null)
      return;

    if (bShow) {
      // The wave animation starts 50 ms later through StartWaveAnimRunnable rather than at once.
      handler.postDelayed(new StartWaveAnimRunnable(this), 50);
    } else {
      // initPopup sets waveView and popupView together, so passing the null check above means
      // popupView exists here. This branch resets the elapsed-time label to zero.
      TextView nowT =
          (TextView) popupView.findViewById(R.id.now_time);
      nowT.setText(Html.fromHtml("已录<font color=#7bc5f4>0</font>秒.."));

      // The background may not be an AnimationDrawable. Any exception is printed and skipped, and
      // the still frame is set regardless.
      try {
        AnimationDrawable waveAnim =
            (AnimationDrawable) waveView.getBackground();

        waveAnim.stop();

      } catch (Exception e) {

        e.printStackTrace();
      }

      waveView.setBackgroundResource(R.drawable.record_brave1);
    }
  }

  final void startRecording() {

    // A new recorder is made for each take, so the previous take's outputFile is not reused.
    recorder = new AudioRecorder(context);

    // The name is prefix_suffix_tmp followed by the current milliseconds, and null parts appear as
    // "null". For example, "a", "b" at 12345 gives a_b_tmp12345.
    String name =
        recorder.setFileName(namePrefix + "_" + nameSuffix +
            "_tmp" + System.currentTimeMillis());

    Log.d(TAG, "audio-save-file-name:" + name);

    String result = recorder.startRecording();

    // Only the exact result "success" counts. Anything else, including null, shows a toast with
    // the result and closes the popup, returning before startTime is set.
    if (result == null || !result.equals("success")) {
      Toast.makeText(context, "出错了！" + result, Toast.LENGTH_SHORT).show();
      dismissRecordPopup();
      return;
    }

    Log.d(TAG, "show pop win");
    Log.d(TAG,
        "into showAudioPopWin: flag:false bShowing:"
            + (popupWindow != null ? popupWindow.isShowing()
                : popupWindow));

    // popupWindow must already have been built by initPopup before a take starts.
    popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

    if (popupWindow != null) {
      if (popupWindow.isShowing()) {
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0,
            0);
        updateWave(true);
      } else {
        popupWindow.isShowing();
      }
    }

    // startTime is taken after the popup is shown. endTime - startTime later feeds the too-short
    // check and the rename.
    startTime = System.currentTimeMillis();

    watchThread = new DialogWatchThread(this);

    watchThread.start();

  }

  final void scheduleTimeUpdate() {
    // Posting to mainHandler runs UpdateTimeRunnable on the looper of the thread that built this
    // view, so a caller on another thread can still update views.
    mainHandler.post(new UpdateTimeRunnable(this));
  }

  final void confirmDiscard() {
    Log.d(TAG, "into showUnsendAudioMsg:" + false);

    // Recording stops and endTime is fixed before the dialog appears, so the measured length
    // excludes time spent in the dialog.
    recorder.stopRecording();

    endTime = System.currentTimeMillis();

    dismissRecordPopup();

    // Each of the three buttons is handled by a listener object that holds this layout.
    new AlertDialog.Builder(context).setMessage("正在录制语音，确定放弃该录音？")
        .setPositiveButton("放弃", new DismissClickListener(this))
        .setNeutralButton("发送", new ConfirmStopClickListener(this))
        .setNegativeButton("取消", new CancelDialogListener(this))
        .create().show();

  }

  final void dismissRecordPopup() {
    // Clearing recording means the next toggleRecord starts a new take.
    recording = false;
    popupWindow.dismiss();
    updateWave(false);
  }

  final void sendRecording() {

    Log.d(TAG, "mListener:" + callback);

    // The length in milliseconds is checked before the sending guard. For example, start 1000 and
    // end 1800 pass 800 to isTooShort.
    if (callback.isTooShort(endTime - startTime, recorder.outputFile)) {
      return;
    }

    Log.d(TAG, "bSending:" + sending);

    if (sending) {
      return;
    }

    sending = true;

    toggleLoading(true);

    String url = uploadUrl;

    // The file is renamed using the take's length. A null result keeps the old path, so outputFile
    // always names an existing take.
    String nFile =
        AudioNetUtil.renameWithId(recorder.outputFile, endTime
            - startTime);
    Log.d(TAG, "rename audio file:" + nFile);

    recorder.outputFile = (nFile == null ? recorder.outputFile : nFile);
    File uploadFile = new File(recorder.outputFile);

    // The path string and a File for the same path are both handed to the upload.
    httpClient.uploadFileAsync(url, recorder.outputFile,
        uploadFile, new JsonResultCallback(this));
  }

  /**
   * Starts a take when none is running; otherwise stops it and uploads it.
   */
  final void toggleRecord() {
    if (!recording) {
      recording = true;
      startRecording();
    } else {
      recorder.stopRecording();
      endTime = System.currentTimeMillis();
      dismissRecordPopup();
      sendRecording();
    }
  }

  final void stopPlayer() {
    if (mediaPlayer != null) {
      mediaPlayer.stop();
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  public final void setAnchorView(View anchorView) {
    this.anchorView = anchorView;
  }

  public final void setCallback(AudioRecordCallback callback) {
    // A null callback falls back to the logging default.
    if (callback == null)
      this.callback = defaultCallback;
    else
      this.callback = callback;
  }

  public final void setNameParts(String np, String ns) {
    namePrefix = np;
    nameSuffix = ns;
    // The name parts affect only the next take's file name. The URL comes from the same resource
    // as in initViews.
    uploadUrl = new HttpUtil(context).buildUrl(R.string.comm_up_audio_url);
  }

  final void toggleLoading(boolean bToggle) {
    // Nothing happens until initLoadingPopup has run. The popup is shown only when hidden and
    // dismissed only when showing, so repeated calls with the same flag change nothing.
    if (loadingPopup != null) {
      if (loadingPopup.isShowing() && !bToggle) {
        loadingPopup.dismiss();
      } else if (!loadingPopup.isShowing() && bToggle) {
        loadingPopup.showAtLocation(anchorView, Gravity.CENTER, 0,
            0);
      }
    }
  }

  final void handleUploadResult() {
    JSONObject jsonResult = resultJson;

    try {
      // Success requires a reply whose ret is true. A missing key makes getBoolean throw, which
      // lands in the catch below.
      if (jsonResult != null && jsonResult.getBoolean("ret")) {
        Toast.makeText(context, "保存语音成功.", Toast.LENGTH_SHORT).show();
        // cache audio
        boolean bRet =
            audioNetUtil.copyToAudioDir(recorder.outputFile,
                jsonResult.getString("audio_id"));
        Log.d(TAG, "cp record file to net_dir! bRet:" + bRet);

        callback.onAudioUploaded(true, jsonResult.getString("msg"),
            jsonResult.getString("audio_id"),
            jsonResult.getLong("xlen"));
      } else {
        String msg = "";
        if (jsonResult != null) {
          msg = "原因:" + jsonResult.getString("msg");
        }
        Toast.makeText(context, "保存语音失败." + msg, Toast.LENGTH_SHORT)
            .show();

        // Without a reply, the failure is reported with a null message, a null id and length 0.
        callback.onAudioUploaded(false,
            jsonResult != null ? jsonResult.getString("msg") : null,
            null, 0);
      }
    } catch (Exception e) {
      // Any exception, including a missing msg, audio_id or xlen key, ends in a generic failure
      // toast and callback.
      Log.d(TAG, "" + e.getLocalizedMessage());
      Toast.makeText(context, "保存语音失败！", Toast.LENGTH_SHORT).show();

      callback.onAudioUploaded(false, "保存语音失败，发生异常。", null, 0);
    }

  }

  final void initPopup() {
    // The popup is built only once, and later calls reuse it.
    if (popupWindow == null) {

      popupView =
          LayoutInflater.from(context).inflate(
              R.layout.user_audio_popwin2, null);

      View uploadBtn = popupView.findViewById(R.id.send);
      View cancelBtn = popupView.findViewById(R.id.cancel);

      View viewBtn = popupView.findViewById(R.id.audio_lib);

      waveView = (ImageView) popupView.findViewById(R.id.wave);
      uploadBtn.setOnClickListener(new StartRecordClickListener(this));

      cancelBtn.setOnClickListener(new RecordClickListener(this));

      viewBtn.setOnClickListener(new ShowAudioListClickListener(
          this));

      // The final true makes the popup focusable, so it takes key events such as the one handled
      // by RecordKeyListener.
      popupWindow =
          new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
              LayoutParams.WRAP_CONTENT, true);

      popupView.findViewById(R.id.pop_win_area).setOnKeyListener(
          new RecordKeyListener(this));
    }
  }

  final void initLoadingPopup() {
    View loadingView =
        LayoutInflater.from(context).inflate(R.layout.loading,
            null);

    // Each call builds a new loading popup and replaces the previous one.
    loadingPopup =
        new PopupWindow(loadingView, LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT, true);
  }

}
