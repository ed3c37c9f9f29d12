/*
 * Holds one friend's display data; avatar takes precedence over defaultAvatar when a row is drawn.
 */
package selnotia.sns;

import android.graphics.drawable.Drawable;

public final class UserNetFriendInfo {
	public Drawable avatar=null;
	public Drawable defaultAvatar=null;
	public String name;
	public long time=0;
	public int unreadCount=0;
	public String uid;
	public String txId;
}
