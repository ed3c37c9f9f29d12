package selnotia.circle;

import android.graphics.drawable.Drawable;

/**
 * One message of a circle's chat with its poster's card. sendTime is in seconds; xid, xlen and
 * xkind describe an attached voice clip.
 */
public final class CircleMessage {
	public String msgId, circleId, uid, name, desc, email, homeAddr, phone, qq, shortNum, text, txId;
	public String xid, xkind;
	public long sendTime, xlen;
	public Drawable avatar, defaultAvatar;
}
