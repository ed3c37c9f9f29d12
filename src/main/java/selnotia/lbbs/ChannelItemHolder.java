/*
 * View holder for one row built by UserNetFriendAdapter, keeping its icon and text views and an
 * unread marker so the row need not be searched again when reused, plus a reference to the
 * adapter.
 */
package selnotia.lbbs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ChannelItemHolder {
        ImageView iconView = null;
        TextView locAddrView;
        TextView titleView;
        TextView descView;
        TextView msgView;
        TextView nameView = null;
        TextView csView;
        TextView timeView;
        View unreadView = null;
        final UserNetFriendAdapter adapter;

        private ChannelItemHolder(UserNetFriendAdapter adapter) {
            this.adapter = adapter;
        }

        // THE EXTRA ARGUMENT IS UNUSED
        ChannelItemHolder(UserNetFriendAdapter adapter, byte unused) {
            this(adapter);
        }
    }
