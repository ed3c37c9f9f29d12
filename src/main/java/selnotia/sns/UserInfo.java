package selnotia.sns;

import android.graphics.drawable.Drawable;

/**
 * One user as the friend lists and the user home pages hold it: the contact card, the avatar id
 * (txId), time in seconds, and the count of unread messages from that user.
 */
public final class UserInfo {
	public long time;
	public String uid, name, nick, txId, desc, homeAddr, email, phone, qq, shortNum;
	public int unreadCount;
	public Drawable avatar, defaultAvatar;
}
