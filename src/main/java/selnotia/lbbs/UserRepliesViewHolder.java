/*
 * Holds one reply row's child views, looked up once when the row is inflated so later binds skip
 * findViewById; audioPlay starts null.
 */
package selnotia.lbbs;

import android.widget.ImageView;
import android.widget.TextView;

import selnotia.widget.AudioPlayLayout;

final class UserRepliesViewHolder {
  final UserRepliesAdapter adapter;
  UserRepliesViewHolder(UserRepliesAdapter adapter) {
    this.adapter = adapter;
    this.audioPlay = null;
  }
  
  AudioPlayLayout audioPlay;

  ImageView image;

  ImageView avatar;

  TextView name;

  TextView time;

  TextView distance;

  TextView subject;

  TextView simple;

  TextView kind;

  TextView hotNum;
}
