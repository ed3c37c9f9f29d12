/*
 * Holds the avatar, name and uid widgets of one user_info_item row so that UserNetFriendAdapter2
 * looks them up once per inflated view.
 */
package selnotia.sns;

import android.widget.ImageView;
import android.widget.TextView;

final class UserNetFriendViewHolder2 {
    ImageView avatarView;
    TextView nameView;
    TextView uidView;
    final UserNetFriendAdapter2 adapter;

    private UserNetFriendViewHolder2(UserNetFriendAdapter2 adapter) {
        this.adapter = adapter;
    }

    UserNetFriendViewHolder2(UserNetFriendAdapter2 adapter, byte byte0) {
        this(adapter);
    }
}
