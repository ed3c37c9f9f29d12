package selnotia.model;

import android.graphics.drawable.Drawable;

/**
 * One member of a circle, or one applicant waiting to join it. flag is the role: 0 creator,
 * 1 manager, 2 plain member.
 */
public final class CircleMember {
	public String name, desc, email, homeAddr, phone, qq, uid, shortNum, txId;
	public int flag = 2;
	public Drawable avatar, roleIcon;
	public boolean highlighted;
}
