/*
 * Builds the ShareInfo to share for an AudioPlayLayout2: the layout callback's portal info is
 * encoded with CsLinkCodec, or left null when there is none, and passed with the layout's audio id
 * and duration to AudioLink.create. The fields are read each time getPortalInfo runs.
 */
package selnotia.widget;

import selnotia.richtext.AudioLink;
import selnotia.richtext.CsLinkCodec;
import selnotia.richtext.ShareInfo;

final class Share2InfoSource implements PortalInfoProvider {
	final Share2ClickListener shareOwner;

	Share2InfoSource(Share2ClickListener shareClickListener) {
		super();
		this.shareOwner = shareClickListener;
	}

	@Override
	public ShareInfo getPortalInfo() {
		ShareInfo shareInfo = shareOwner.layout.callback.getPortalInfo();
		String audioInfo = (shareInfo == null) ? null : CsLinkCodec
				.encode(shareInfo);
		return AudioLink.create(shareOwner.layout.audioId,
				shareOwner.layout.duration, audioInfo);
	}

}
