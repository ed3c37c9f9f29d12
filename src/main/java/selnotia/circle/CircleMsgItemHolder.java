/*
 * Caches the five views of one message row. CircleMsgAdapter creates it for a newly inflated row
 * and reads it back from the row's tag when the row is recycled.
 */
package selnotia.circle;

import android.widget.ImageView;
import android.widget.TextView;

import selnotia.widget.AudioPlayLayout;

final class CircleMsgItemHolder {

  final CircleMsgAdapter adapter;

  private CircleMsgItemHolder(CircleMsgAdapter adapter2) {
    adapter = adapter2;
  }

  CircleMsgItemHolder(CircleMsgAdapter adapter2, byte b) {
    this(adapter2);
  }
  TextView nameView;
  ImageView avatarView;
  TextView contentView;
  TextView timeView;
  AudioPlayLayout audioView;

}
