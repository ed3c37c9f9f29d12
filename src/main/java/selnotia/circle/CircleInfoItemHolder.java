/*
 * Keeps the row views of one CircleInfoAdapter row, which getView fills and stores as the row's
 * tag. The byte constructor only delegates to the private one.
 */
package selnotia.circle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class CircleInfoItemHolder {

  final CircleInfoAdapter adapter;

  private CircleInfoItemHolder(CircleInfoAdapter adapter2) {
    adapter = adapter2;
	logoView = null;
	unreadView = null;
  }

  CircleInfoItemHolder(CircleInfoAdapter adapter2, byte b) {
    this(adapter2);
  }
  TextView nameView;
  TextView descView;
  TextView numView;
  ImageView logoView;
  View unreadView;

}
