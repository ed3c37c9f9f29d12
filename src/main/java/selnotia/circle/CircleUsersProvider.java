/*
 * Supplies share info for the circle users screen by passing the activity's circleId and
 * circleName, read at each call, to ContactsLink.buildContactsInfo.
 */
package selnotia.circle;

import selnotia.richtext.ContactsLink;
import selnotia.richtext.ShareInfo;

final class CircleUsersProvider
    implements selnotia.widget.PortalInfoProvider
{

    final CircleUsersActivity activity;

    public final ShareInfo getPortalInfo()
    {
        return ContactsLink.buildContactsInfo(activity.circleId, activity.circleName);
    }

    CircleUsersProvider(CircleUsersActivity circleusersactivity)
    {
        activity = circleusersactivity;
    }
}
