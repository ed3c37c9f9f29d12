/*
 * Click handler that broadcasts a toggle request with the action from a string resource and
 * "toggle" as the extra.
 */
package selnotia.widget;

import android.content.Intent;
import android.view.View;

import selnotia.huashuo.R;

final class TabColorClickListener implements View.OnClickListener {

    final TabColorLayout layout;

    TabColorClickListener(TabColorLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        TabColorLayout t = layout;
        Intent intent = new Intent(t.context
                .getString(R.string.huashuo_view_action));
        // The "toggle" extra carries the same key and value as TitleBroadcastListener sends.
        intent.putExtra("toggle", "toggle");
        t.context.sendBroadcast(intent);
    }
}
