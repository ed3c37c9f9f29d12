/*
 * Shows an audio preview dialog built from either a shared ShareInfo or a plain path and start
 * position. The ShareInfo constructor splits its content into a start position and a from-name;
 * showPreview builds a fresh AudioPlayLayout on each call and passes itself to the layout as its
 * PortalInfoProvider, answered by decoding the from-name with CsLinkCodec.
 */
package selnotia.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import selnotia.huashuo.R;
import selnotia.richtext.CsLinkCodec;
import selnotia.richtext.ShareInfo;
import selnotia.util.TextUtils;

public final class AudioPreviewPopup implements PortalInfoProvider {

	public String TAG = "AudioPlayPopWin-TAG";

	String url = null;
	long startPosition = 0;
	String fromName = "";
	ShareInfo info = null;

	Context context = null;
	AudioPlayLayout playLayout = null;

	public AudioPreviewPopup(Context c, ShareInfo si) {
		context = c;
		url = si.id;
		info = si;

		String strStartPos = info.content;
		// Content "1500:text" gives start 1500 and from-name "text"; with no colon, or one at
		// index 0, the whole string stays the position candidate and falls back to 0 unless
		// TextUtils.isInteger accepts it.
		if (strStartPos != null && strStartPos.indexOf(":") > 0) {
			int i = strStartPos.indexOf(':');
			String tmp = strStartPos.substring(0, i);
			fromName = strStartPos.substring(i + 1, strStartPos.length());
			strStartPos = tmp;
		} else
			fromName = "";

		if (TextUtils.isInteger(strStartPos))
			startPosition = Integer.parseInt(strStartPos);
		else
			startPosition = 0;
	}

	/**
	 * This path leaves info null and fromName empty, so the from line shows no text.
	 */
	public AudioPreviewPopup(Context c, String path, long start) {
		context = c;
		url = path;
		startPosition = start;
	}

	public ShareInfo getPortalInfo() {
		ShareInfo si = null;
		if (fromName != null) {
			ShareInfo temp = new ShareInfo();
			// The decoded ShareInfo is returned only when decoding succeeds; otherwise the result
			// is null.
			if (CsLinkCodec.decode(fromName, temp) == true)
				si = temp;
		}
		return si;
	}

	public void showPreview() {
		// Stopping the earlier layout keeps a second showPreview call from leaving two previews
		// playing.
		if (playLayout != null)
			playLayout.stop();

		View v = LayoutInflater.from(context).inflate(
				R.layout.cs_audio_preview, null);
		playLayout = (AudioPlayLayout) v.findViewById(R.id.audio_play);
		TextView tv = (TextView) v.findViewById(R.id.from);
		tv.setText(fromName);

		playLayout.setAudio(url, startPosition);
		playLayout.setCallback(this);

		MyAlertDialog mad = MyAlertDialog.create(context);
		mad.setTitleText(context.getString(R.string.prelisten_tips))
				.setDialogView(v)
				.setButton("", 1, null)
				.setButton("", 4,
						new ForwardClickListener(this))
				.setOnKeyListener(new AudioPreviewKeyListener(this));

		mad.show();
	}
}
