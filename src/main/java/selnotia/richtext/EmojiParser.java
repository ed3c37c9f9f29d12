/*
 * Replaces emoji codes such as "[f012]" with image spans sized from the text size. The constructor
 * loads the title array from resources and pairs each title with the drawable id at the same index
 * in EmojiInputLayout.emojiImgs. replaceEmoji then strips the brackets from each match and looks
 * the code up in that map.
 */
package selnotia.richtext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import selnotia.widget.EmojiInputLayout;
import selnotia.huashuo.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final public class EmojiParser {
	public static String TAG = "EmojiParser-TAG";
	public static double scale = 1.8;
	
	private String[] titles = null;
	private HashMap emojiIds = null;

	private Context context = null;
	private Pattern pattern;
	
	public EmojiParser(Context context) {
		super();
		this.context = context;
		
		titles = this.context.getResources().getStringArray(R.array.emoji_titles);
		emojiIds = buildEmojiMap();
		
		pattern = Pattern.compile("\\[f[0-1][0-9][0-9]\\]");
	}
	
	private HashMap buildEmojiMap() {
		HashMap map = new HashMap(titles.length);

		int i = 0;
		for (i = 0; i < titles.length; i++) {
			try {
				// A title with no drawable at its index throws here and is skipped, so the loop
				// still maps the remaining titles.
				int emojiId = EmojiInputLayout.emojiImgs[i]; 

				map.put(titles[i], emojiId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return map;
	}
	
	public final CharSequence replaceEmoji(CharSequence text, int emojiTextSize){
		
		// Images are square at 1.8 times the text size, rounded: size 20 gives 20*1.8+0.5 = 36.5,
		// so the edges are 36 px.
		int emojiEdge =  (int) (emojiTextSize * scale + 0.5);
		
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		
		Matcher matcher = pattern.matcher(text);

		while( matcher != null && matcher.find() ){
			String str = matcher.group();
			
			str = str.substring(1, str.length() - 1);
			Integer res = (Integer) emojiIds.get(str);
			// Codes that fit the pattern but are not among the titles stay plain text.
			if( res != null ){
				Drawable image = context.getResources().getDrawable(res);
				image.setBounds(0, 0, emojiEdge, emojiEdge);
				
				ImageSpan sp = new ImageSpan(image);
				ssb.setSpan(sp, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb.setSpan( new EmojiClickSpan(this), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );				
			}
		}
		
		return ssb;
	}
}
