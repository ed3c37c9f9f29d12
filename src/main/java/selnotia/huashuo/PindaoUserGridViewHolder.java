/*
 * Holds the views of one member grid cell. They are looked up once at inflation and stored in the
 * cell's tag, so PindaoUserGridAdapter can rebind without searching the layout again.
 */
package selnotia.huashuo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class PindaoUserGridViewHolder {
  final PindaoUserGridAdapter adapter;
  ImageView img;
  TextView title;
  TextView innerTips;
  TextView newsNum;
  View imgArea;

  PindaoUserGridViewHolder(PindaoUserGridAdapter adapter) {
    this.adapter = adapter;
    this.title = null;
    this.innerTips = null;
    this.newsNum = null;
    this.img = null;
    this.imgArea = null;
  }
}
