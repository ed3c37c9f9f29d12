/*
 * Builds share info for the layout's audio: if the callback returns portal info, it is encoded as
 * a link, and the result is wrapped together with the audio id and length.
 */
package selnotia.widget;

import selnotia.richtext.AudioLink;
import selnotia.richtext.CsLinkCodec;
import selnotia.richtext.ShareInfo;

final class PortalInfoSupplier implements PortalInfoProvider {
    final AudioPlayShareListener owner;

    PortalInfoSupplier(AudioPlayShareListener owner) {
        this.owner = owner;
    }

    @Override
    public final ShareInfo getPortalInfo() {
        String csLink;
        ShareInfo portal = this.owner.layout.callback.getPortalInfo();
        // With no portal info, the audio link is created with a null link string.
        if (portal == null) {
            csLink = null;
        } else {
            csLink = CsLinkCodec.encode(portal);
        }
        return AudioLink.create(this.owner.layout.audioId, this.owner.layout.duration, csLink);
    }
}
