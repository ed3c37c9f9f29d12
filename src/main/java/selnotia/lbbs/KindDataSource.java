/*
 * Adapts a PostItem to PortalInfoProvider by building share info from the post's id and subject
 * through PostParser.
 */
package selnotia.lbbs;

import selnotia.richtext.PostParser;
import selnotia.richtext.ShareInfo;
import selnotia.widget.PortalInfoProvider;

public final class KindDataSource implements PortalInfoProvider {

    /**
     * Must be non-null before getPortalInfo runs, since it is read without a check.
     */
    PostItem data = null;

    public KindDataSource(PostItem data) {
        this.data = data;
    }

    @Override
    public final ShareInfo getPortalInfo() {
        return PostParser.buildInfo(data.postId, data.subject);
    }

}
