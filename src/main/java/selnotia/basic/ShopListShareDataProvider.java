/*
 * Supplies share content for the shop list: LifePindaoLink.buildInfo turns the activity's title
 * and keywords into the ShareInfo that the share dialog uses.
 */
package selnotia.basic;

import selnotia.richtext.LifePindaoLink;
import selnotia.richtext.ShareInfo;
import selnotia.widget.PortalInfoProvider;

final class ShopListShareDataProvider implements PortalInfoProvider {
    final ShopListShareListener listener;

    ShopListShareDataProvider(ShopListShareListener shopListShareListener) {
        this.listener = shopListShareListener;
    }

    public final ShareInfo getPortalInfo() {
        return LifePindaoLink.buildInfo(this.listener.activity.title, this.listener.activity.keywords);
    }
}
