/*
 * Redraws the member list by calling notifyDataSetChanged, but only when the activity's adapter
 * exists; UserAvatarCallback posts it.
 */
package selnotia.circle;

final class AvatarRefreshRunnable
    implements Runnable
{

    final UserAvatarCallback owner;

    public final void run()
    {
        if(owner.activity.adapter != null)
            owner.activity.adapter.notifyDataSetChanged();
    }

    AvatarRefreshRunnable(UserAvatarCallback useravatarcallback)
    {
        owner = useravatarcallback;
    }
}
