/*
 * A TextView that runs the same ParserRegistry pipeline as CommEditText on each setText. It reads
 * a collapsible flag and a mode value from XML and strips phone-number auto-linking. When any
 * auto-link kind remains after setText, a long-click listener is attached. release hides the
 * images that setText showed.
 */
package selnotia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import selnotia.richtext.EmojiParser;
import selnotia.richtext.ParserRegistry;
import selnotia.huashuo.AttrIdGroups;

import java.util.ArrayList;

public class CommTextView extends TextView {

  public static String TAG = "CommTextView-TAG";

  private final boolean linkable = true;

  Context context = null;

  public CommTextView(Context context) {
    this(context, null);
    init(context, null);
  }

  public CommTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public CommTextView(Context context, AttributeSet attrs,
      int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs);
  }

  protected boolean collapsible = false;
  protected boolean expanded = false;
  protected boolean selectable = false;

  protected int count = 0;

  protected ArrayList clickSpans = null;
  protected ArrayList linkSpans = null;

  private void init(Context context, AttributeSet attrs) {

    if( attrs != null ){
      TypedArray typedArray =
          context.obtainStyledAttributes(attrs,
              AttrIdGroups.attrIdsPairAlt);

      collapsible =
          typedArray.getBoolean(0,
              false);

      // Mode 1 marks the view expanded and mode 2 marks it selectable. Any other value, including
      // the default -1, leaves both false.
      int m = typedArray.getInt(1, -1);

      if( m == 1 ){
        expanded = true;
      } else {
        expanded = false;
      }
      
      if( m == 2 ){
        selectable = true;
      } else {
        selectable = false;
      }
      typedArray.recycle();
    }
    
    this.context = context;

    // drop phone-number auto linking, keep the other masks
    if (autoLinkMask == 0) {
      // Only taken while the field is still 0. Clearing Linkify.PHONE_NUMBERS
      // keeps the other auto-link kinds set in XML.
      autoLinkMask = getAutoLinkMask();

      // For example, web, email and phone set in XML give 1|2|4 = 7, and 7 & ~4 = 3 keeps web and
      // email.
      autoLinkMask &= ~Linkify.PHONE_NUMBERS;
    }

    // Applying the mask after init overrides the mask the TextView constructor took from XML.
    setAutoLinkMask(autoLinkMask);
  }

  public final boolean isCollapsible() {
    return collapsible;
  }

  public final boolean isExpanded() {
    return expanded;
  }

  public final void expand() {
    expanded = true;
  }
  
  public final boolean isSelectable() {
    return selectable;
  }


  public final void release() {
    // This undoes the image display that setText starts, and does nothing when no image parser is
    // registered.
    if (ParserRegistry.imageParser != null)
      ParserRegistry.imageParser.hideImages(this);
  }

  int autoLinkMask = 0;

  /**
   * One listener instance is shared by every setText call.
   */
  View.OnLongClickListener longClickListener =
      new CommTextLongClickListener(this);

  @Override
  public void setText(CharSequence text, BufferType type) {

    EmojiParser ep = ParserRegistry.emojiParser;

    CharSequence presult = text;
    if (ep != null)
      presult = ep.replaceEmoji(presult, (int) getTextSize());

    // 解析结果由具体的解析器生成。
    super.setText(ParserRegistry.parserManager != null
        ? ParserRegistry.parserManager.applyParsers(this, presult) : presult, type);

    // 渲染结果也由具体的渲染器处理。
    if (ParserRegistry.imageParser != null)
      ParserRegistry.imageParser.showImages(this);

    if (ParserRegistry.audioParser != null)
      ParserRegistry.audioParser.insertAudioSpans(this);

    // The listener is attached only while an auto-link kind remains. It is never removed here once
    // set.
    if (getAutoLinkMask() != 0) {
      setOnLongClickListener(longClickListener);
    }

  }

}
