/*
 * Caches the image, title, badge text and image-area views of one channel grid cell between binds.
 */
package selnotia.pindao;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class PindaoChannelViewHolder {
	ImageView image;
	TextView title = null;
	TextView newsNum = null;
	View itemArea ;
}
