package selnotia.sns;

import android.graphics.drawable.Drawable;

/**
 * One feed row: who posted what where, with its portal link (cs). saveTime is in seconds.
 * unread marks rows far from the visible range, whose images may be dropped.
 */
public final class FeedItem {
	public String feedId, userName, uid, title, content, locAddr, msg, kindId, kind, txId, cs, tips;
	public long saveTime;
	public boolean readed, unread, mine, needFormat, recycled;
	public Drawable avatar;
}
