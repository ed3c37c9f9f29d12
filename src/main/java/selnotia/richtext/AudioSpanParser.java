/*
 * Replaces audio tags of the form [yy:id:duration] in a TextView's text with a captured image of
 * an audio player, and outside CommEditText views also makes that image tappable through
 * AudioClickSpan. insertAudioSpans copies the text into a SpannableStringBuilder, adds spans for
 * each tag and writes the result back to the view. buildAudioTag makes tags in the form this
 * parser recognises. Player images are cached per audio id in the shared CutImgCache.
 */
package selnotia.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import selnotia.huashuo.R;
import selnotia.image.CacheProvider;
import selnotia.image.CutImgCache;
import selnotia.image.RecycleSafeDrawable;
import selnotia.util.ScreenUtil;
import selnotia.util.TextUtils;
import selnotia.widget.AudioPlayLayout;
import selnotia.widget.CommEditText;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AudioSpanParser {

    public static String TAG = "YYImageParser-TAG";
    public static double baseScale = 1.0;
    public static double largeScale = 1.6;

    CutImgCache imageLoader = null;
    Bitmap attachBitmap = null;

    private Context context;
    /**
     * Views being parsed. A call for a view already in this map returns at once, and the entry is
     * removed after setText.
     */
    HashMap viewsInProgress = new HashMap();
    int imageSize = 200;

    private Pattern audioPattern;

    public AudioSpanParser(Context context) {
	this.context = context;
	this.imageLoader = new CutImgCache(context, imageSize, imageSize);

	// Both numbers have 1 to 15 digits, so Long.parseLong below cannot overflow or fail on a
	// matched tag.
	this.audioPattern = Pattern.compile("\\[yy:[0-9]{1,15}:[0-9]{1,15}\\]");

    }

    public void insertAudioSpans(final TextView view) {

	if (view == null)
	    return;

	// Skip views that are already being parsed
	if (viewsInProgress.get(view) != null) {
	    return;
	}

	viewsInProgress.put(view, "");

	// 1st, update new image util cache!
	view.getTextSize();
	final int w = imageSize * 2;
	Context imgContext = view.getContext();
	// The cache is replaced when its width is not w (400 with imageSize 200) or when it belongs to
	// another context. A CacheProvider cache is tried only when no cache exists.
	if (imageLoader == null || imageLoader.scaleWidth != w
		|| imageLoader.getContext().equals(imgContext) == false) {

	    boolean gotProviderCache = false;
	    if (imageLoader == null && imgContext instanceof CacheProvider) {
		this.imageLoader = (CutImgCache) ((CacheProvider) imgContext)
			.getCache(w, w);
		if (this.imageLoader != null)
		    gotProviderCache = true;
	    }

	    if (gotProviderCache == false) {
		Log.d(TAG, "create new imgUtil-w:" + w);
		this.imageLoader = new CutImgCache(imgContext, w, w);
		this.attachBitmap = imageLoader.loadResource(R.drawable.attach_img);
		imageLoader.defaultBitmap = attachBitmap;
		imageLoader.defaultResId = R.drawable.attach_img;
	    }
	}

	SpannableStringBuilder ssb = new SpannableStringBuilder(
		view.getText());
	Matcher matcher = audioPattern.matcher(view.getText()
		.toString());
	while (matcher != null && matcher.find()) {
	    ImageSpan[] spans = ssb.getSpans(matcher.start(), matcher.end(),
		    ImageSpan.class);

	    // Exists ImageSpans(Parsed), Skip
	    if (spans != null && spans.length > 0)
		continue;

	    String ori = matcher.group();

	    // "[yy:12:30]" becomes "12:30", giving id "12" and duration 30.
	    String strs = ori.substring(4, ori.length() - 1);
	    String[] strArr = strs.split(":");
	    if (strArr.length == 2) {
		String audioId = strArr[0];
		long duration = Long.parseLong(strArr[1]);

		// find bitmap in the imageLoader cache
		Bitmap loadedBitmap = imageLoader.getCachedBitmap("audioPlay:"
			+ audioId);

		// First! Cache Bitmap Not Exists, Create new One!
		if (loadedBitmap == null) {
		    AudioPlayLayout aplay = new AudioPlayLayout(view
			    .getContext());
		    aplay.showShare();
		    aplay.setAudio(audioId, duration);
		    loadedBitmap = ScreenUtil.captureView(aplay);

		    // Keyed by id only, so a later tag with the same id but another duration shows the
		    // first image rendered.
		    SoftReference ref = imageLoader.cacheBitmap("audioPlay:" + audioId,
			    loadedBitmap);
		    if (ref != null)
			loadedBitmap = (Bitmap) ref.get();
		}

		if (loadedBitmap != null) {
		    Drawable drawable = new RecycleSafeDrawable(loadedBitmap);
		    drawable.setBounds(0, 0, loadedBitmap.getWidth(),
			    loadedBitmap.getHeight());
		    ssb.setSpan(new ImageSpan(drawable), matcher.start(),
			    matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		    // CommEditText gets only the image. Other views also get a click span, after any
		    // existing ClickableSpans over the tag are removed so that a tap reaches only the
		    // audio preview.
		    if (!(view instanceof CommEditText)) {
			ClickableSpan[] aClickSpan = ssb.getSpans(
				matcher.start(), matcher.end(),
				ClickableSpan.class);

			if (aClickSpan.length != 0) {
			    for (ClickableSpan span : aClickSpan)
				ssb.removeSpan(span);
			}
			ssb.setSpan(
				new AudioClickSpan(this, view, audioId,
					duration), matcher.start(),
				matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    }
		}
	    }
	}

	if (view.getAutoLinkMask() != 0) {
	    view.setMovementMethod(LinkMovementMethod.getInstance());
	}

	view.setText(ssb);

	// setText replaces the content, so for editors the caret is placed at the end again.
	if (view instanceof EditText && view.getText() != null) {
	    ((EditText) view).setSelection(view.getText()
		    .length());
	}
	viewsInProgress.remove(view);
    }

    /**
     * buildAudioTag("12", 30) gives "[yy:12:30]"; an id that TextUtils.isInteger rejects gives "".
     */
    public static String buildAudioTag(String audioId, long duration) {

	if (!TextUtils.isInteger(audioId))
	    return "";

	return "[yy:" + audioId + ":" + duration + "]";

    }
}
