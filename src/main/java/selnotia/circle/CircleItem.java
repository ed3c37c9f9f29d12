package selnotia.circle;

import android.graphics.drawable.Drawable;

/**
 * One circle as the circle lists (search results and my circles) hold it.
 */
public final class CircleItem {
	public String createUid, desc, kind, name, userName, txId, imgId, cid;
	public double gpsLng, gpsLat;
	public long createTime;
	public int memberCount, flag;
	public int circleCnt, memCnt, msgCnt, nfyCnt, checkCnt;
	public Drawable logoDrawable, defaultLogoDrawable;
	public boolean highlighted;
}
