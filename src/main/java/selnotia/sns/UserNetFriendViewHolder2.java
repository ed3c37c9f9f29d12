package selnotia.sns;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's child views so recycled rows skip findViewById.
 */
final class UserNetFriendViewHolder2 {
    ImageView avatarView;
    TextView nameView;
    TextView uidView;
    final UserNetFriendAdapter2 adapter;

    private UserNetFriendViewHolder2(UserNetFriendAdapter2 usernetfriendadapter2) {
        adapter = usernetfriendadapter2;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    UserNetFriendViewHolder2(UserNetFriendAdapter2 usernetfriendadapter2, byte byte0) {
        this(usernetfriendadapter2);
    }
}
