/*
 * Caches the info and money TextViews of one order row so a recycled row skips findViewById.
 */
package selnotia.basic;

import android.widget.TextView;

final class OrderInfoViewHolder {
    TextView infoView;
    TextView moneyView;
}
