/*
 * Plain data for one friend request row, read by UserMakeFriendReqAdapter and
 * FriendReqClickListener.
 */
package selnotia.sns;

import android.graphics.drawable.Drawable;

public final class FriendRequest {
    public Drawable avatar;
    public Drawable defaultAvatar;
    public String flowId;
    public String name;
    /**
     * Values 1 and 2 select the adapter's two info texts; the default 0 matches neither of them.
     */
    public int requestType;
    public long time;
    public String txId;
    public String uid;

    public FriendRequest() {
        requestType = 0;
        avatar = null;
        defaultAvatar = null;
        time = 0L;
    }
}
