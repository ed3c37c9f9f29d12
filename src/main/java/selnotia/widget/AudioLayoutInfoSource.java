/*
 * PortalInfoProvider tied to an AudioPlayLayout; its getPortalInfo returns null, so it supplies no
 * ShareInfo.
 */
package selnotia.widget;

import selnotia.richtext.ShareInfo;

final class AudioLayoutInfoSource implements PortalInfoProvider {

	final AudioPlayLayout layout;

	AudioLayoutInfoSource(AudioPlayLayout audioPlayLayout) {
		layout = audioPlayLayout;
	}

	@Override
	public ShareInfo getPortalInfo() {
		return null;
	}

}
