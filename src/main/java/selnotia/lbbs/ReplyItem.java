package selnotia.lbbs;

import android.graphics.drawable.Drawable;

import java.util.List;

/** One reply of a post, as the post view parses it and ReplyListAdapter shows it. Times in seconds. */
public final class ReplyItem {
    public String replyId;
    public String postId;
    public String uid;
    public String userName;
    public String content;
    public String txId;
    public long layer;
    public long replyTime;
    public long editTime;
    public String audioId;
    public long audioLen;
    public String audioKind;
    public boolean isMine;
    public boolean canManage;
    public boolean highlighted;
    public boolean opAreaShown;
    public Drawable defaultAvatar;
    public Drawable avatar;
    public List<SubReplyItem> subReplies;
    public SubReplyAdapter subAdapter;
}
