/*
 * Caches the row widgets that UserMakeFriendReqAdapter looks up once per inflated view and keeps
 * in the view's tag.
 */
package selnotia.sns;

import android.widget.ImageView;
import android.widget.TextView;

final class FriendReqViewHolder {
    ImageView avatarView;
    TextView flowIdView;
    TextView infoView;
    TextView nameView;
    TextView timeView;
    final UserMakeFriendReqAdapter adapter;

    private FriendReqViewHolder(UserMakeFriendReqAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The byte argument is unused and only selects this constructor, which forwards to the private
     * one.
     */
    FriendReqViewHolder(UserMakeFriendReqAdapter adapter, byte byte0) {
        this(adapter);
    }
}
