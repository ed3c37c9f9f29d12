package selnotia.sns;

import android.graphics.drawable.Drawable;

/**
 * One private message, or one conversation row of the message list. time is in seconds; xid,
 * xlen and xkind describe an attached voice clip. isMine marks the messages the user sent.
 */
public final class ChatMessage {
	public String msg, msgId, uid, fromUid, name, txId, xid, xkind;
	public long time, xlen;
	public int newMsgCount;
	public boolean isMine;
	public Drawable avatar, defaultAvatar;
}
