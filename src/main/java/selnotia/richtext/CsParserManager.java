package selnotia.richtext;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import java.util.HashMap;
import java.util.regex.Pattern;

final public class CsParserManager {
	public static String TAG = "CSParserManager-TAG";
	Pattern pattern = null;
	/**
	 * Maps each label to its prototype parser; registering a second parser with the same label
	 * replaces the first.
	 */
	HashMap parsers = null;
	
	private Context context = null;

	public CsParserManager(Context context) {
		super();
		this.context = context;
		
		parsers = new HashMap(); 
		
		pattern = CsLinkCodec.getPattern();	
	}
	
	public final CharSequence applyParsers(TextView view, CharSequence text){
		if( view == null || text == null ) return "";
		
		String strings = text.toString();
		
		SpannableStringBuilder ssb = new SpannableStringBuilder(text); 
		CsScanner scanner = CsScanner.create(strings);

		while( scanner != null && scanner.find() ){
			String si = scanner.match;
				
				ShareInfo info = new ShareInfo();
				
				boolean is_decoded = CsLinkCodec.decode(si, info);
				if( is_decoded ){
					// Labels with no registered parser fall back to the prototype registered under
					// UnknownParser's label.
					BaseCsParser parser = (BaseCsParser) parsers.get(info.label);
					if( parser == null ){
						parser = (BaseCsParser)parsers.get(selnotia.richtext.UnknownParser.label);
					}
					
					ParsedClickSpan sp = new ParsedClickSpan(
								this, view, parser, 
								info, scanner.position, scanner.nextPosition);
					
					ssb.setSpan(sp, scanner.position, scanner.nextPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					// Link text is shown at five sixths of the view's text size, rounded: a 30 px
					// size gives 30/6*5+0.5 = 25.5, cast to 25.
					int rel = (int) (view.getTextSize() / 6 * 5 + 0.5);
					ssb.setSpan(new AbsoluteSizeSpan(rel), scanner.position, scanner.nextPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );						
				}
		}		
		
		return ssb;
	}
	
	public final boolean register(BaseCsParser parser){
		if( parser == null ) return  false;
		
		parsers.put(parser.getLabel(), parser);
		
		return true;
	}
	
	public final BaseCsParser parseFirst(TextView view, CharSequence text){
		if( view == null || text == null  ) return null;
		
		String strings = text.toString();
		
		SpannableStringBuilder ssb = new SpannableStringBuilder(text); 
		CsScanner scanner = CsScanner.create(strings);

		while( scanner != null && scanner.find() ){
			String si = scanner.match;
				
				ShareInfo info = new ShareInfo();
				boolean is_decoded = CsLinkCodec.decode(si, info);
				if( is_decoded ){
					BaseCsParser parser = (BaseCsParser) parsers.get(info.label);
					// Unlike applyParsers, an unregistered label ends the search with null instead
					// of falling back to the unknown parser.
					if( parser == null ) return null;
										
					return parser.create(view, info, scanner.position, scanner.nextPosition);
				}
		}		

		return null;
	}
	
}
