/*
 * Mutable data for one channel member, shown by UserNetFriendAdapter.
 */
package selnotia.pindao;

import android.graphics.drawable.Drawable;

public class MemberItem{
	
	public String memberId;
	public String name;
	/**
	 * UserNetFriendAdapter multiplies this and createTime by 1000 before formatting.
	 */
	public long joinTime = 0;
	//角色(1,创建频道,2,频道管理员)
	public int role = -1;
	public boolean isCreator = false;
	public String photoUrl;
	public Drawable avatarDrawable = null;
	public Drawable defaultAvatar = null;
	public long createTime;
	public long lastSeen = 0;
}
