package selnotia.lbbs;

import android.graphics.drawable.Drawable;

/** A comment under a reply (sub_list of a reply). Times in seconds. */
public final class SubReplyItem {
    public String subId;
    public String replyId;
    public String uid;
    public String userName;
    public String content;
    public String txId;
    public long replyTime;
    public boolean canManage;
    public boolean isNew;
    public Drawable avatar;
    public Drawable defaultAvatar;
}
