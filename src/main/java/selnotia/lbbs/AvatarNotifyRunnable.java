/*
 * Posted by SetManagerAvatarCallback once an avatar changes; it redraws the manager-setting member
 * list, and does nothing while memberAdapter is still null.
 */
package selnotia.lbbs;

final class AvatarNotifyRunnable implements Runnable{
	final SetManagerAvatarCallback owner;
	AvatarNotifyRunnable(SetManagerAvatarCallback owner)
	{
		this.owner = owner;
	}
	
	
	@Override
	public final void run() {
	
		if(owner.activity.memberAdapter != null)
		{
			owner.activity.memberAdapter.notifyDataSetChanged();
		}
	}
}
