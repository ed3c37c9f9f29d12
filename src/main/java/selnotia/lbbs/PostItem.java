package selnotia.lbbs;

import android.graphics.drawable.Drawable;

/**
 * One post (topic) as the post lists, the post view and the user pages parse it from the server
 * (post_id, uid, user_name, subject, simple, create_time, ...). Times are in seconds, distance in meters.
 */
public final class PostItem {
    public String postId;
    public String uid;
    public String userName;
    public String subject;
    public String simple;
    public String content;
    public String txId;
    public String replyTxId;
    public String kind;
    public String kindId;
    public String kindDesc;
    public String kindImgId;
    public String imgId;
    public String locAddr;
    public long createTime;
    public long editTime;
    public long distance;
    public long replyNum;
    public long subrNum;
    public int label;
    public String audioId;
    public long audioLen;
    public boolean hasImg;
    public boolean hidden;
    public boolean needsFormat;
    public boolean simpleLayout;
    public Drawable avatarDrawable;
    public Drawable imageDrawable;
    public Drawable defaultAvatar;
    /** The hot degree shown as hotNum + hotUnit + "度" (hot lists); 0 shows the "new" mark instead. */
    public long hotNum;
    public String hotUnit;
}
