/*
 * Click handler on the title bar that sends the same toggle broadcast as TabColorClickListener:
 * the action comes from a string resource, with "toggle" as the extra.
 */
package selnotia.widget;

import android.content.Intent;
import android.view.View;

import selnotia.huashuo.R;

final class TitleBroadcastListener implements View.OnClickListener {

    final TitleLayout layout;

    TitleBroadcastListener(TitleLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        TitleLayout t = layout;
        Intent intent = new Intent(t.context
                .getString(R.string.huashuo_view_action));
        intent.putExtra("toggle", "toggle");
        t.context.sendBroadcast(intent);
    }
}
