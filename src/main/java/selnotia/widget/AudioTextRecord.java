/*
 * A compose panel for one item that combines a text field, emoji input, image upload, an
 * AudioRecordLayout recorder and an AudioPlayLayout player. init inflates the layout, reads three
 * styled attributes, and wires the child widgets to listener objects that hold this panel. setItem
 * and setItemFields pass the item's name parts to the recorder, show or hide the editing views by
 * the enabled flag, and finish with setAudio for the text and clip. Confirm-dialog results arrive
 * in onResult and go into the text at the cursor through insertText. Every public method assumes
 * init has found all child views.
 */
package selnotia.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.net.android.widget.ConfirmCallback;
import com.net.android.widget.ConfirmDialog;

import selnotia.richtext.EmojiParser;
import selnotia.richtext.ImageTextParser;
import selnotia.huashuo.AttrIdGroups;
import selnotia.huashuo.R;

public class AudioTextRecord extends LinearLayout 
  implements ConfirmCallback {

  public static String TAG = "AudioTextRecord-TAG";

  EditText editText = null;

  View textArea = null;

  AudioRecordLayout recordLayout = null;
  AudioPlayLayout playLayout = null;

  EmojiInputLayout emojiInput = null;

  EmojiParser emojiParser = null;

  ImageUploadWidget imageUpload = null;
  
  ConfirmDialog dialog = null;

  View paintBoardButton = null;

  View delButton = null;
  View audioPlayArea = null;

  Context context = null;

  String audioId = null;
  long duration;
  String text = null;

  String itemText = null;
  String itemDescription = null;

  boolean enabled = true;

  /**
   * When true, setAudio keeps the play area visible even without a playable clip.
   */
  boolean checked = false;
  
  /**
   * Read from attribute index 0 with default true, but only when attrs are given. A panel built in
   * code keeps false and gets no focus listener.
   */
  boolean watchFocus = false;

  /** When set, an uploaded voice note goes into the text as a tag instead of the play panel. */
  boolean inlineMode = false;
  
  /**
   * Set only by setPortalProvider.
   */
  boolean callbackSet = false;

  public AudioTextRecord(Context context) {
    super(context);
    init(context, null);
  }

  public AudioTextRecord(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  /**
   * These defaults stay in place when there are no attrs or an attribute is absent.
   */
  int attrOne = 6;
  int attrTwo = 2;

  private void init(Context context, AttributeSet attrs) {
    this.context = context;

    emojiParser = new EmojiParser(context);
    LayoutInflater.from(context).inflate(
        R.layout.audio_text_record, this, true);

    if (attrs != null) {
      // Indices 0 to 2 refer to positions in AttrIdGroups.attrIdsTriple. The array is recycled
      // once all three values are read.
      TypedArray typedArray =
          context.obtainStyledAttributes(attrs,
              AttrIdGroups.attrIdsTriple);

      watchFocus =
          typedArray.getBoolean(0,
              true);

      attrOne =
          typedArray.getInt(1, attrOne);

      attrTwo =
          typedArray.getInt(2, attrTwo);
      typedArray.recycle();
    }

    editText = (EditText) findViewById(R.id.text);
    
    textArea = findViewById(R.id.textArea);
    
    if( watchFocus )
      editText.setOnFocusChangeListener(new RecordFocusListener(this));

    recordLayout =
        (AudioRecordLayout) findViewById(R.id.audio_record);
    playLayout = (AudioPlayLayout) findViewById(R.id.audio_play);

    emojiInput = (EmojiInputLayout) findViewById(R.id.emoji_input);

    imageUpload =
        (ImageUploadWidget) findViewById(R.id.img_upload);
    // Stays hidden until setActivity supplies an activity.
    imageUpload.setVisibility(View.GONE);
    
    delButton = findViewById(R.id.del);

    audioPlayArea = findViewById(R.id.audio_play_area);
    
    if( audioPlayArea != null )
      audioPlayArea.setVisibility(View.GONE);

    delButton.setOnClickListener(new DeleteAudioClickListener(
        this));

    View rootView = findViewById(R.id.root_view);
    recordLayout.setAnchorView(rootView);
    // Both fields are still null here, so recorded files are named starting with null_null_ until
    // setItemFields supplies real parts.
    recordLayout.setNameParts(itemText, itemDescription);
    recordLayout.setCallback(new AudioTextRecordCallback(this));

    emojiInput.setListener(new AppendTextCallback(this));

    imageUpload.setListener(new SendImageCallback(this));

    paintBoardButton = findViewById(R.id.paint_board_btn);

    if (paintBoardButton != null)
      paintBoardButton.setOnClickListener(new RecordButtonClickListener(
          this));
  }

  public final AudioPlayLayout getPlayLayout() {
    return playLayout;
  }

  public final void setActivity(Activity activity) {
    imageUpload.setActivity(activity);
    imageUpload.setVisibility(View.VISIBLE);
  }

  public final void setItem(PortalItem item) {

    // Arguments map by position: key to audioId, timestamp to duration, title to text, text to
    // item, and description to description.
    setItemFields(item.key,
        item.timestamp, item.title, item.text, item.description,
        item.enabled, item.checked);
  }

  PortalInfoProvider portalProvider = null;
  
  public final void setPortalProvider(PortalInfoProvider provider) {
    this.callbackSet = true;
    this.portalProvider = provider;
  }
  
  public final ImageUploadWidget getImageUpload() {
    return imageUpload;
  }

  public final String getText() {

    // Reads the field live and also refreshes the cached text.
    text = editText.getText().toString();

    return text;

  }

  public final void setItemFields(String audioId, long duration,
      String text, String item, String description,
      boolean itemEnabled, boolean itemChecked) {

    this.itemText = item;
    this.itemDescription = description;
    recordLayout.setNameParts(this.itemText, this.itemDescription);
    
    this.enabled = itemEnabled;
    this.checked = itemChecked;
    
    if( itemEnabled ){
      emojiInput.setVisibility(View.VISIBLE);
      textArea.setVisibility(View.VISIBLE);
      
      if( paintBoardButton != null )
        paintBoardButton.setVisibility(View.VISIBLE);
    } else {
      emojiInput.setVisibility(View.GONE);
      textArea.setVisibility(View.GONE);
      
      if( paintBoardButton != null )
        paintBoardButton.setVisibility(View.GONE);
    }
    
    // setAudio runs last so its visibility check sees the checked flag set just above.
    setAudio( text, audioId, duration );

  }

  public final void setAudio(String t, String audioId,
      long duration) {
    this.audioId = audioId;
    this.duration = duration;
    text = t;

    // A null text is shown as empty.
    if (text == null) {
      text = "";
    }

    editText.setText(text);

    playLayout.setAudio(audioId, duration);
    
    // The play area is hidden only when the clip is not playable and the item is not checked. For
    // example, duration 0 with checked false gives GONE, and with checked true gives VISIBLE.
    if( !playLayout.isPlayable() && !this.checked ){
      audioPlayArea.setVisibility(View.GONE);
    } else {
      audioPlayArea.setVisibility(View.VISIBLE);
    }
  }

  public final String getAudioId() {
    return audioId;
  }

  public final long getDuration() {
    return duration;
  }

  @Override
  public final void onResult(boolean isOK, String s) {

      if (isOK) {

        // The image tag is padded with a space on each side so it stays apart from neighbouring
        // text.
        insertText(" " + ImageTextParser.buildImgTag(s) + " ");

      } else {
        Log.d(TAG, "bFlag:" + isOK + " msg:" + s);
      }

  }

  
  final void insertText(final String text) {
    if( text == null )
      return;
    
    // getSelectionStart is -1 without a cursor, which falls to append. A cursor at the end also
    // appends, which gives the same result as inserting there.
    int curPos = editText.getSelectionStart();
    
    final Editable editableText = editText.getEditableText();
    
    if( curPos >= 0 && curPos < editableText.length() )
      editableText.insert(curPos, text);
    else
      editableText.append(text);
    
    // Feeding the whole text back through setText lets an overriding text view render it again.
    // The cursor is then moved to the end.
    editText.setText(editText.getText()); 
    
    if( editText.getText() != null )
      editText.setSelection(editText.getText().length());
  }
  
  final void showDialog() {

    // A new dialog is built on each call, and this panel receives its result through onResult.
    dialog = ConfirmDialog.create(this.context);
    dialog.setCallback(this);

    dialog.setOnKeyListener(new BackKeyListener(this));

    dialog.show();

  }
}
