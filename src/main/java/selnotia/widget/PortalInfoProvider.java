/*
 * Supplies, on demand, the share info that copy and share actions use for a portal.
 */
package selnotia.widget;

import selnotia.richtext.ShareInfo;

public interface PortalInfoProvider {
    ShareInfo getPortalInfo();
}
