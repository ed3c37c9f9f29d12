/*
 * Receives a bitmap that the cache finished loading after showImages went past its tag, and puts
 * it into the view's text. It copies the current text and lets the parser set the image span over
 * [start, end). For plain images in views that are not CommEditText, it also adds an image click
 * span, then writes the text back. The parser, id list and index come from the showImages pass
 * that created it, so index is this image's slot in that shared list.
 */
package selnotia.richtext;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import selnotia.image.BitmapCallback;
import selnotia.image.CutImgCache;
import selnotia.widget.CommEditText;

import java.util.ArrayList;

/**
 * 图片异步加载完成后的回调，把图片设置到TextView中。
 */
final class ImageLoadCallback implements BitmapCallback {
    
    final ImageTextParser parser;

    TextView view = null;

    int end = 0;

    int start;

    CutImgCache imgUtil = null;

    boolean useMarkDynamic = false;

    /**
     * This is the same list object that the showImages pass keeps appending to.
     */
    ArrayList imgIds = null;
    
    int index = 0;

    public ImageLoadCallback(ImageTextParser parser, TextView view, CutImgCache imgUtil, ArrayList imgIds, 
            int index, boolean useMarkDynamic, int start, int end) {
    	this.parser = parser;
        this.view = view;
        this.start = start;
        this.end = end;
        this.useMarkDynamic = useMarkDynamic;
        this.imgIds = imgIds;
        this.index = index;
        this.imgUtil = imgUtil;
    }

    @Override
    public void onBitmapLoaded(Bitmap bmp) {
        // Returns without change on a null bitmap, or when the list has no entry at index.
        if (bmp != null && imgIds != null && imgIds.size() > index) {
        	
        	SpannableStringBuilder sb = new SpannableStringBuilder(view.getText());
        	
            int setWidth = parser.setImageSpan(view,sb, imgUtil, (String)imgIds.get(index), bmp,
                    useMarkDynamic, start, end);
            
            // A user chip (useMarkDynamic) keeps the click span its tag was given.
            if( !(view instanceof CommEditText) && ! useMarkDynamic ){
            
	            ClickableSpan click_span = parser.createImageClickSpan(view, imgIds, index);
	            
	            // Old click spans over the range are cleared first, so at most one click span is
	            // left on it.
	            ImageTextParser.removeClickSpans(sb, start, end);
	            
	            Log.d(ImageTextParser.TAG, "setSpan - click_span!"
	            			+ " w:" + setWidth
	            			+ " DEFAULT_W:" + ImageTextParser.defaultWidth);
	            // The click span is added only when the drawn width reaches defaultWidth.
	            // Icon-sized images are drawn at text size times textScale (30 px text gives 48),
	            // fall short of that, and stay non-clickable.
	            if( setWidth >= ImageTextParser.defaultWidth 
	            		&& click_span != null ){
	            	// start and end are clamped to the current text, and the span is skipped for
	            	// an empty range.
	            	if( start <= 0 )
	            		start = 0;
	            	if( end > view.getText().length() ) 
	            		end = view.getText().length();
	            	if( end > start )
	            		sb.setSpan(click_span, start, end, 
	            			Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	            	
	            	Log.d(ImageTextParser.TAG, "setSpan - click_span  success!");
	            }
            }
            
            try{
            	if( sb.length() > 0 ) 
                	view.setText(sb);
            }catch( Throwable t ){
            	t.printStackTrace();
            }
            
            // Places the cursor after the rewritten text in editable views.
            if(view instanceof EditText && view.getText() != null){
            	((EditText) view).setSelection(view.getText().length());
            	}
        }
    }
}
