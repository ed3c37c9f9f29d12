/*
 * Caches the child views of one PostListAdapter3 row so a recycled row is rebound without
 * repeating findViewById lookups.
 */
package selnotia.lbbs;

import android.widget.ImageView;
import android.widget.TextView;

import selnotia.widget.AudioPlayLayout;

final class ViewHolder2 {

  final PostListAdapter3 adapter;

  ViewHolder2(PostListAdapter3 adapter) {
    this.adapter = adapter;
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
