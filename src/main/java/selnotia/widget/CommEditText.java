/*
 * An EditText whose every setText call runs the content through the shared parsers in
 * ParserRegistry. Emoji replacement comes first, then the parser manager's parsers, then image
 * display and audio spans on the view. Any registry entry left null is skipped, so with none set
 * the text passes through unchanged.
 */
package selnotia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import selnotia.richtext.EmojiParser;
import selnotia.richtext.ParserRegistry;

public class CommEditText extends EditText {

  public CommEditText(Context context) {
    this(context, null);
  }

  public CommEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CommEditText(Context context, AttributeSet attrs,
      int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void setText(CharSequence text, BufferType type) {

    EmojiParser ep = ParserRegistry.emojiParser;

    CharSequence presult = text;
    // The size passed on is getTextSize cut to an int; for example, 15.75 becomes 15.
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

  }

}
