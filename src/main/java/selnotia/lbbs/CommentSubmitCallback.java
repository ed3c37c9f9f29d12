/*
 * Handles the server's answer to posting a sub-reply under a reply. When "ret" is true, it builds
 * a SubReplyItem locally from the typed content, the returned "sub_id" and the current user's
 * stored image id and name. It appends that item to the parent's sub-replies and refreshes both
 * the inner sub list and the main reply list. It then resets the activity's draft text and
 * recorded audio and closes the input dialog. Otherwise it shows a failure toast, with the
 * server's "msg" added when a result came back.
 */
package selnotia.lbbs;

import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONObject;

import selnotia.image.RecycleSafeDrawable;
import selnotia.http.RequestCallback;

final class CommentSubmitCallback implements RequestCallback {
    final LbbsPostViewActivity activity;
    String content = null;
    /**
     * The reply the new comment belongs to: its replyId is copied into the new item, and its
     * subReplies list receives it.
     */
    ReplyItem parent = null;

    public CommentSubmitCallback(LbbsPostViewActivity lbbsPostViewActivity, ReplyItem replyItem, String content) {
        this.activity = lbbsPostViewActivity;
        this.parent = replyItem;
        this.content = content;
    }

    @Override
    public final void onRequestStart() {
    }

    @Override
    public final boolean onRequestEnd(JSONObject result) {
        return true;
    }

    @Override
    public final boolean onResponse(JSONObject result) {
        try {
            // A null result or a false "ret" goes to the failure branch. A missing "ret" key
            // throws instead and is only printed by the catch below.
            if (result != null && result.getBoolean("ret")) {
                SubReplyItem sReply = new SubReplyItem();
                sReply.replyId = this.parent.replyId;
                sReply.content = this.content;
                // stored in seconds, like the times shown by the adapters
                sReply.replyTime = System.currentTimeMillis() / 1000L;
                sReply.subId = result.getString("sub_id");
                sReply.txId = this.activity.selnotiaDb.getSystemInfoValue("user-img-id");
                // The avatar is requested only for a non-null id other than "0". Whatever
                // loadImage returns at once is wrapped now, and ReplyImageCallback stores the
                // loaded bitmap on this item later.
                if (sReply.txId != null && !sReply.txId.equals("0")) {
                    sReply.avatar = new RecycleSafeDrawable(this.activity.imageLoader.loadImage(sReply.txId, new ReplyImageCallback(this.activity, sReply)));
                }
                sReply.uid = this.activity.udid;
                sReply.userName = this.activity.selnotiaDb.getSystemInfoValue("user-name");
                sReply.isNew = true;
                // The author may delete the own comment, as parseSubReplies allows on reload.
                sReply.canManage = true;
                // A parent with no sub-replies yet has no list, so one is created on first use.
                if (this.parent.subReplies == null) {
                    this.parent.subReplies = new ArrayList();
                }
                this.parent.subReplies.add(sReply);
                // subAdapter exists only after ReplyListAdapter has drawn this parent with
                // sub-replies, so it can be null here. The outer notify lets that adapter create
                // it on the next bind.
                if (this.parent.subAdapter != null) {
                    this.parent.subAdapter.notifyDataSetChanged();
                }
                this.activity.replyAdapter.notifyDataSetChanged();
                // After a successful post, the draft text and the dialog's recorded audio are
                // reset before the dialog closes.
                this.activity.replyContent = "";
                this.activity.replyInputDialog.getAudioTextRecord().setAudio("", null, 0L);
                this.activity.replyInputDialog.dismissDialog();
                Toast.makeText(this.activity, "评论成功！", Toast.LENGTH_SHORT).show();
            } else {
                String extMsg = "";
                // With a null result there is no server message, so the reason part stays empty.
                if (result != null) {
                    extMsg = "原因:" + result.getString("msg");
                }
                Toast.makeText(this.activity, "评论失败!" + extMsg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
