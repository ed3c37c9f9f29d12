/*
 * Turns image tags of the form [img:digits], optionally followed by name(digits) parts, into
 * inline ImageSpans and click spans inside a TextView's text, and later back into placeholder
 * images. showImages counts the tags, matches each one and loads its bitmap from the CutImgCache
 * that updateImgWidth picks. It sizes and places each image through setImageSpan and attaches an
 * ImageClickSpan for plain images or a UserClickSpan for tags with a name part. Bitmaps that are
 * not yet cached arrive later through ImageLoadCallback, which calls back into setImageSpan.
 * imgUtil, imageCount and lastSameAsDefault are per-parser state that each pass overwrites, and
 * pendingViews keeps one view from being processed twice at once.
 */
package selnotia.richtext;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.widget.TextView;

import selnotia.huashuo.R;
import selnotia.image.CacheProvider;
import selnotia.image.CutImgCache;
import selnotia.image.ImageCache;
import selnotia.image.RecycleSafeDrawable;
import selnotia.util.BitmapUtils;
import selnotia.util.ScaleMode;
import selnotia.util.ScreenUtil;
import selnotia.util.TextUtils;
import selnotia.widget.CommEditText;
import selnotia.widget.CommTextView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ImageTextParser{
	public static String TAG = "TextImageParser-TAG";
	
	/**
	 * Applied to bitmap width and height only for the icon-size test in setImageSpan.
	 */
	public static double scale = 1.0;
	/**
	 * Icon size factor: a tag with a name part, or any bitmap no larger than text size times this,
	 * is drawn as a square of that size.
	 */
	public static double textScale = 1.6;
	
	/**
	 * Base image width. The cache width is this value, twice it or four times it depending on the
	 * view mode, and a plain image needs at least this drawn width to get a click span.
	 */
	static int defaultWidth = 100;
	static int screenWidth = 0;
	
	private Context context;
	private Pattern imgPattern;
	
	CutImgCache imgUtil = null;
	Bitmap defaultBitmap = null;
	
	/**
	 * Views currently inside showImages or hideImages, used as a per-view reentrancy guard.
	 */
	HashMap pendingViews = new HashMap();
	
	/**
	 * Number of tags in the current text, capped at four; a value above one turns on square
	 * cropping in setImageSpan.
	 */
	int imageCount = 0;
	/**
	 * Caches that count by the full text string, so a repeated text skips the scan.
	 */
	HashMap hashImageCounts = new HashMap();
	
	/**
	 * Set by setImageSpan when the placeholder bitmap was drawn; showImages reads it right after
	 * the call to withhold a click span.
	 */
	boolean lastSameAsDefault = false;

    public ImageTextParser(Context context) {
        this.context = context;
        this.imgPattern = compileImgPattern();
        
        initScreenWidth(context);
    }
	
    /**
     * "123" gives "[img:123]"; a non-integer id gives an empty string.
     */
    public static String buildImgTag(String img_id){
    	if( ! TextUtils.isInteger(img_id) )
    		return "";
    	return "[img:" + img_id + "]";
    }
    
	private static Pattern compileImgPattern() {
	    StringBuilder pattern = new StringBuilder(100);
	    
	    // Matches the tag with 1 to 15 digits, then any number of parts made of 1 to 20 characters
	    // followed by 1 to 15 digits in brackets, such as "[img:7]Ann(55)".
	    pattern.append("\\[img:[0-9]{1,15}\\](.{1,20}\\(\\d{1,15}\\))*");
	    
	    return Pattern.compile(pattern.toString());
	}
	
	private static void initScreenWidth(Context context) {
		// Filled only while still zero and only from an Activity context, so after that it keeps
		// the first value.
		if( screenWidth == 0 && context instanceof Activity ){
			screenWidth = ScreenUtil.getScreenWidth((Activity)context);
		}
	}

	private void ensureImgUtil(Context c_context,int width) {
		// The current cache is reused only if both its width and its context match. Otherwise a
		// CacheProvider's cache of that size is preferred, and a new CutImgCache with the
		// attach_img placeholder is the last resort.
		if( imgUtil != null && imgUtil.scaleWidth == width  && imgUtil.getContext().equals(c_context) ){
			Log.d(TAG,"getImgUtil-use old imgUtil!");
			return;
		} else {
			imgUtil = null;
		}
		if( imgUtil == null && c_context instanceof CacheProvider ){
			
			if( ((CacheProvider)c_context).getCache(width,width) instanceof CutImgCache )
				imgUtil = (CutImgCache) ((CacheProvider)c_context).getCache(width,width);
			
			if( imgUtil != null )
				return;
		}
		Log.d(TAG,"create new imgUtil-w:" + width);
		imgUtil = new CutImgCache(c_context,width,width);
		defaultBitmap = imgUtil.loadResource(R.drawable.attach_img);
		imgUtil.defaultBitmap = defaultBitmap;
		imgUtil.defaultResId = R.drawable.attach_img;
	}

	/**
	 * 在SpannableStringBuilder的指定范围内查找ClickableSpan，有则删除。
	 */
	static void removeClickSpans(SpannableStringBuilder target,
			int begin,int end) {
		ClickableSpan[] items = target.getSpans(begin, end, ClickableSpan.class);
		if( items.length == 0 )
			return;
		for (ClickableSpan span : items) {
			target.removeSpan(span);
		}
	}
    
    
    private void linkPhoneNumbers(CommTextView view, SpannableStringBuilder sb) {
        if( view == null || sb == null )
            return;
        
        // Runs of three or more digits are treated as phone numbers.
        Pattern compile = Pattern.compile("[0-9]{3,100}");
        
        // Matches on the view's text; sb was built from that same text, so the offsets line up.
        Matcher matcher = compile.matcher(view.getText().toString());
        
        while( matcher != null && matcher.find() ) {
            String group = matcher.group();
            CharacterStyle [] c_spans = sb.getSpans(matcher.start(), matcher.end(),CharacterStyle.class);// 查找出Span    
            // Skips digits already covered by any character style, which includes the ImageSpan
            // over a shown tag.
            if( c_spans == null || c_spans.length == 0 )
                sb.setSpan(new PhoneClickSpan(this,group, view), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                
        }
    }

    public static String extractImgId(TextView view) {
    	if(view == null || view.getText() == null)
    		return null;
    	
    	Pattern imgPattern = compileImgPattern();
    	
    	Matcher m = imgPattern.matcher(view.getText().toString());
    	if( m != null && m.find() ){
    		String match = m.group();
    		// 去掉[img:这五个字符
    		return match.substring(5,match.indexOf(']', 4));
    	}
    	return null;
	}
	
    private void updateImgWidth(TextView view){
        initScreenWidth(view.getContext());
        // Selectable views are checked first and get four times defaultWidth (400 with the default
        // 100); expanded views get twice (200); all others get defaultWidth.
        if( view instanceof CommTextView && ((CommTextView)view).isSelectable() ){
			ensureImgUtil(view.getContext(),defaultWidth*4);
		} else if( view instanceof CommTextView && ((CommTextView)view).isExpanded() ){
			ensureImgUtil(view.getContext(),defaultWidth*2);
		} else {
			ensureImgUtil(view.getContext(),defaultWidth);
		}
    }

	/**
	 * 从cache中获得图片并设置到SpannableStringBuilder。
	 * @param view 操作的TextView控件
	 * @param sb 需要设置的SpannableStringBuilder
	 * @param imgUtil 图片缓存
	 * @param img_id 图片ID
	 * @param bmp 图片，为空时使用默认图片
	 * @param useMarkDynamic 是否为动态图标识
	 * @param begin span起始位置
	 * @param end span结束位置
	 * @return 返回当前图片在view中显示的宽度，失败时为0
	 */
	final
	synchronized int setImageSpan(TextView view,SpannableStringBuilder sb,
			CutImgCache imgUtil,String img_id,Bitmap bmp,boolean useMarkDynamic,int begin,int end){
		
		// Reset first, so a call that fails never leaves a true value from an earlier image.
		lastSameAsDefault = false;
		if( imgUtil == null )
			return 0;
		
		if (bmp == null)
			bmp = imgUtil.defaultBitmap;
		
		// A recycled bitmap is reloaded from the cache without a callback, and the default bitmap
		// is reloaded too if it was also recycled.
		if( bmp.isRecycled() ){
			if( imgUtil.defaultBitmap != null && imgUtil.defaultBitmap.isRecycled() ){
				Log.d(TAG,"exception: imgUtil.DEFAULT_IMG isRecycled!");
				imgUtil.defaultBitmap = imgUtil.loadResource(R.drawable.attach_img);
			}
			Log.d(TAG,"bmp.isRecycled and ret get it!");
			bmp = imgUtil.loadImage(img_id, null);
		}
		
		if( bmp == null )
			return 0;
		
    	boolean isIconlistView = false;
    	if( view instanceof CommTextView && ((CommTextView)view).isSelectable() )
    		isIconlistView = true;
    	
    	boolean isListTextView = false;
    	if( view instanceof CommTextView && ((CommTextView)view).isExpanded() )
    		isListTextView = true;
		
		// Cropping applies only to plain, non-placeholder images in texts with more than one tag,
		// and only outside selectable views.
		if( ! useMarkDynamic && ! bmp.equals(imgUtil.defaultBitmap)
				&& imageCount > 1 && isIconlistView == false ){
			Bitmap clip = null;
	        if (bmp != null) {
	            int ibWidth = bmp.getWidth();
	            int ibHeight = bmp.getHeight();
	            
	            int dstWidth = ibWidth;
	            int dstHeight = ibHeight;
	            
	            boolean cutMode = false;
	            
	            // Crops when the short side is under 0.9 of the long side: 400x300 (0.75) is cut
	            // to 300x300, while 300x290 (about 0.97) is kept.
	            if( (ibWidth < ibHeight ? (double)ibWidth/ibHeight : (double)ibHeight/ibWidth) < 0.9 )
	            	cutMode = true;
	            else
	            	cutMode = false;
	            
	            if(  cutMode ){
	                if (ibWidth > ibHeight) { 
	                    dstWidth = ibHeight;
	                    dstHeight = ibHeight;
	                } else {
	                    dstWidth = ibWidth;
	                    dstHeight = ibWidth;
	                }
	                
	                clip = BitmapUtils.scaleBitmap(bmp, dstWidth, dstHeight, ScaleMode.CROP);
	                
	                if( clip == null )
	                	clip = bmp;
	        		
	        		// The uncropped source is recycled only when cropping produced a different
	        		// bitmap.
	        		if( ! clip.equals(bmp) && ! bmp.isRecycled() ){
	                	bmp.recycle();
	            	} else {
	            		Log.d(TAG,"do not recycle same clip img!");
	            	}
	        		
	        		// The crop is cached under "img_id:" plus the id, and the bitmap from the
	        		// returned reference is used when one comes back.
	        		SoftReference new_ref = this.imgUtil.cacheBitmap(
	        				"img_id:" + img_id,clip);
	        		if( new_ref != null )
	        			clip = (Bitmap) new_ref.get();
	            } else {
	                clip = bmp;
	            }
	            
		        bmp = clip;
	        }
		}
		
		RecycleSafeDrawable drawable = new RecycleSafeDrawable(bmp);
		int dstWidth;
		// A tag with a name part is always a square of text size times textScale; 30 px text gives
		// 48x48.
		if( useMarkDynamic ){
			dstWidth = (int)(view.getTextSize() * textScale);
			drawable.setBounds(0, 0, dstWidth, (int)(view.getTextSize() * textScale));
		} else {
			int bmpWidth = (int)(bmp.getWidth() * scale);
			int bmpHeight = (int)(bmp.getHeight() * scale);
			
			dstWidth = 0;
			int dstHeight = 0;
			
			// In non-selectable views the width starts at the cache width and is limited by the
			// view's measured width, or by 70% of the screen if the view is unmeasured or wider
			// than the screen. With cache width 400, an unmeasured view and a 480 px screen, goodW
			// is 336 and dstW is 268; the height then equals the width.
			if( isIconlistView == false ){
				dstWidth = imgUtil.scaleWidth;
				dstHeight = imgUtil.scaleHeight;
				
				// Falls back to 480 px when the screen width is unknown, so the branch below
				// always runs.
				if (ScreenUtil.screenWidth == 0)
					ScreenUtil.screenWidth = 480;
				
				if (ScreenUtil.screenWidth != 0) {
					
					int goodW = view.getMeasuredWidth();
					if( goodW > ScreenUtil.screenWidth || goodW <= 0 ) {
						goodW = (int) (ScreenUtil.screenWidth * 0.7);
					}
					
					if( dstWidth > goodW ){
						dstWidth = goodW*4/5;
					} 
					Log.d(TAG, "textview-w:" + view.getMeasuredWidth()
							+ " goodW:" + goodW
							+ " dstW:" + dstWidth);
					// 多图时按正方形显示
					dstHeight = dstWidth;
				}
			} else if( isIconlistView == true ) {
				// In selectable views the width is the screen width minus 80 dp, capped at the
				// cache width and raised to at least defaultWidth.
				dstWidth = (int) (ScreenUtil.screenWidth 
						- ScreenUtil.dipToPx(view.getContext(), 80));
				
				if (dstWidth > imgUtil.scaleWidth)
					dstWidth = imgUtil.scaleWidth;
				if (dstWidth <= defaultWidth)
					dstWidth = defaultWidth;
				
				Log.d(TAG, "screen-w:" + ScreenUtil.screenWidth
						+ " textview-w:" + view.getMeasuredWidth()
						+ " dstW:" + dstWidth);
			}
			
			if( bmp.equals(imgUtil.defaultBitmap) )
				lastSameAsDefault = true;
			else
				lastSameAsDefault = false;
			
			// Bitmaps small enough to be icons are drawn at text size times textScale, whatever
			// width was chosen above.
			if( bmpWidth <= view.getTextSize() * textScale
					&& bmpHeight <= view.getTextSize() * textScale ){
				dstWidth = (int)(view.getTextSize() * textScale);
				dstHeight = (int)(view.getTextSize() * textScale);
			} else {
				// With at most one tag, or in a selectable view, the height follows the aspect
				// ratio instead of the square: 800x600 at width 268 gives 201.
				if( imageCount <= 1 || isIconlistView == true ){
					int sdstHeight = (int)(((double)bmp.getHeight() / bmp.getWidth()) * dstWidth);
					dstHeight = sdstHeight;
				}
				Log.d(TAG,"textview-img-num:" + imageCount + " dstW:" + dstWidth + " dstH:" + dstHeight);
			}
			
			drawable.setBounds(0, 0, dstWidth, dstHeight);
		}
		
		// The range is clamped to the text length; an empty range places no span and returns 0.
		if( begin <= 0 )
			begin = 0;
		if( end > view.getText().length() ) 
			end = view.getText().length();
		if( end <= begin ){
			Log.d(TAG,"error imagespan begin:" + begin + " end:" + end);
			return 0;
		}
		sb.setSpan(new ImageSpan(drawable),begin,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		try{
			if( sb.length() > 0 ) {
				// Registers the view under this image's key in the cache's view-reference store,
				// which hideImages later releases per view.
				String key = ImageCache.imgIdKey(img_id);
				imgUtil.getViewRefCache().addViewRef(key, view);
			}
		}catch( ArrayIndexOutOfBoundsException e){
			e.printStackTrace();
		}
		// Returns the drawn width; callers compare it with defaultWidth to decide whether to add a
		// click span.
		return dstWidth;
	}
	
	/**
	 * Loads each id from the cache and drops those whose bitmap fits within the icon size. It
	 * returns the clicked index, shifted down once for each removal before it, or -1 if the list
	 * is null or the clicked image is not cached. The text size is truncated to int before it is
	 * multiplied by textScale.
	 */
	final int removeSmallImages(TextView view,List imgIds,int index) {
		if (imgIds == null)
			return -1;
		
		updateImgWidth(view);
		
		for (int i = 0; i < imgIds.size(); i++) {
			Bitmap bmp = imgUtil.loadImage((String) imgIds.get(i), null);
			if (bmp == null && index == i)
				return -1;
			
			if (bmp != null 
					&& bmp.getWidth() <= (int) view.getTextSize() * textScale
					&& bmp.getHeight() <= (int) view.getTextSize() * textScale) {
				imgIds.remove(i);
				if (index > i) {
					index--;
				}
				// Steps back so the entry that slid into slot i is checked too.
				i--;
			}

		}

		return index;
	}
	
	
	
	public
	final 
	void showImages(final TextView view) {
        // A view already in progress returns at once; its marker is removed at the end of the
        // pass.
        if ( view == null || pendingViews.get(view) != null)
            return;
        pendingViews.put(view, "");
        
        updateImgWidth(view);
        
        imageCount = 0;
        
        String img_text_str = null;
        if ( view != null && view.getText() != null )
        	img_text_str = view.getText().toString();
        
        try {
			Object image_num = hashImageCounts.get(img_text_str);
			if( image_num == null ){
				int tmp_count_pos = 0;
				// Counts "[img:" occurrences but stops after the fourth, so six tags give 4; the
				// result is cached per text.
				while( img_text_str != null 
						&& (tmp_count_pos = img_text_str.indexOf("[img:", tmp_count_pos)) >= 0 ){
					if( imageCount > 3 )
						break;
					imageCount++;
					tmp_count_pos = tmp_count_pos + 5;
				}
				hashImageCounts.put(img_text_str,imageCount);
			} else {
				imageCount = (Integer)image_num;
			}
			Log.d(TAG, "textview-img-num:" + imageCount + " hash-num:" + image_num);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        SpannableStringBuilder sb = new SpannableStringBuilder(view.getText());
        
        Matcher matcher = imgPattern.matcher(img_text_str);
        
        ArrayList imgIds = new ArrayList();
        
        int index = 0;
        
        while (matcher != null && matcher.find() ) {
        	 
        	ImageSpan[] spans =  sb.getSpans(matcher.start(), matcher.end(),ImageSpan.class);
        	// Tags that already carry an ImageSpan are skipped on repeat calls.
        	if (spans != null && spans.length > 0 ) // 在该文本中查找出ImageSpans//不重复添加
                continue;
        	
    		removeClickSpans(sb, matcher.start(), matcher.end()); 
            // 先删除clickSpan
    		
    		String match = matcher.group();
    		int closePos = match.indexOf(']', 4);
    		
    		String imgId = null;
    		boolean useMarkDynamic = false;
    		ImageLoadCallback loadCb = null;
    		Bitmap bitmap = null;
        		imgId = match.substring(5, closePos);// 取得图片ID
        		// 去掉[img:这五个字符
        		if (closePos != match.length() - 1)// 动态图标识
        			useMarkDynamic = true;

        		// For a tag with a name part, the callback range ends at ']', so the image covers
        		// only the tag, while the click span later covers the whole match.
        		loadCb = new ImageLoadCallback(this,view,
        				imgUtil,imgIds,index,useMarkDynamic,
        				matcher.start(), useMarkDynamic ? matcher.start() + closePos + 1 : matcher.end());
        		
        		// A null bitmap leaves the tag as text here (a user chip still gets its click span);
        		// the callback handles it.
        		bitmap = imgUtil.loadImage(imgId, loadCb);
            
    		// A plain tag whose bitmap is still loading is skipped here: it gets no click span and
    		// is not added to imgIds.
    		int width = -1;
    		if( bitmap != null )
    			width = setImageSpan(view,sb, imgUtil, imgId, bitmap,
    				useMarkDynamic, matcher.start(), matcher.start() + closePos + 1);
    		else if( ! useMarkDynamic )
    			continue;
    		
    		// For "[img:7]Ann(55)", closePos is 6, the name is "Ann", and the bracketed "55"
    		// becomes the tx id that UserClickSpan receives in its uid position.
    		int pos_of_bracket = match.indexOf('(');
    		String img_tx_id = "0";
    		if( useMarkDynamic ){
    			img_tx_id = match.substring(pos_of_bracket + 1,match.length() - 1);	
    		} 
    		
    		String head_img_name = "";
    		if( useMarkDynamic ){
    			head_img_name = match.substring(closePos + 1, pos_of_bracket);
    		}
    		
    		// Only plain images join imgIds; index then equals the count so far, so index - 1
    		// below is this image's slot in the shared list.
    		if( ! useMarkDynamic ){
    			imgIds.add(imgId);
    			index++;
    		}
            
            if( view instanceof CommEditText ){
                // useless
            } else {
                ClickableSpan click_span = null;
                
    	        if (useMarkDynamic) {
    	            click_span = new UserClickSpan(this,imgId,view,img_tx_id,head_img_name,imgId); 
    	        } else {
    	        	click_span = createImageClickSpan(view, imgIds, index - 1);
    	        }
    	        
                removeClickSpans(sb,matcher.start(),matcher.end());
                
    	        // Name tags always get a click span; plain images get one only when drawn at least
    	        // defaultWidth wide and not as the placeholder.
    	        if (useMarkDynamic
    	        		|| ( width >= defaultWidth && ! lastSameAsDefault ) ) {
                    sb.setSpan(click_span, matcher.start(), matcher.end(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    	        }
            }
            
            
        }
        
        if( view instanceof CommTextView ){
            linkPhoneNumbers((CommTextView)view, sb);
        }
        
        view.setText(sb);
        // Link movement is turned on only when the view has an auto-link mask.
        int mask = view.getAutoLinkMask();
     
        if (mask != 0) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
        
         pendingViews.remove(view);
    }
	
	
	public
	final 
	ClickableSpan createImageClickSpan(final TextView view,final List imgIds,final int index) {
		return new ImageClickSpan(this,view, imgIds,index);
	}

	public 
	final 
	void hideImages(final TextView view) {
        // Uses the same per-view guard as showImages.
        if ( view == null || pendingViews.get(view) != null)
            return;
        pendingViews.put(view, "");
        
        Log.d(TAG,"into hideImg!");
        
        updateImgWidth(view);
		
		SpannableStringBuilder sb = new SpannableStringBuilder(view.getText());
        
        Matcher matcher = imgPattern.matcher(view.getText().toString());
        ArrayList imgIds = new ArrayList();
        while (matcher != null && matcher.find()) {
        	String imgId = matcher.group();
        	// 取得图片ID
        	String name = imgId.substring(5, imgId.indexOf(']',4));
        	int length = imgId.length();
        	
        	ImageSpan[] spans = sb.getSpans(matcher.start(), matcher.end(),
					ImageSpan.class);
			// 在该文本中查找出ImageSpans

			if (spans != null && spans.length > 0) {
				// Keeps the shown bounds, so swapping in the placeholder does not change the
				// layout.
				int oriWidth = spans[0].getDrawable().getBounds().right
					     - spans[0].getDrawable().getBounds().left;
				int oriHeight = spans[0].getDrawable().getBounds().bottom
								- spans[0].getDrawable().getBounds().top; // 取得图片的宽和高
				
				Drawable drawable =new RecycleSafeDrawable(imgUtil.defaultBitmap);
				drawable.setBounds(0,0, oriWidth, oriHeight);
			
				ImageSpan span = new ImageSpan(drawable);
				sb.removeSpan(spans[0]);
				// The placeholder spans only the tag up to ']', not any trailing name part.
				sb.setSpan(span, matcher.start(), matcher.start() + imgId.indexOf(']', 4) + 1,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			

			}
        }
        
		view.setText(sb);
		
		// Drops this view's image references from the cache after the placeholders are in place.
		this.imgUtil.getViewRefCache().releaseViewImgs(view);
		
        pendingViews.remove(view);
	}
}
