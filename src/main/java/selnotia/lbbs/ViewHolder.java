/*
 * Caches one sub-reply row's avatar, name, content and time views for SubReplyAdapter. Callers use
 * the constructor that takes a byte, which ignores it and delegates to the private one.
 */
package selnotia.lbbs;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    final SubReplyAdapter adapter;
    ImageView avatar;
    TextView name;
    TextView content;
    TextView time;
    private ViewHolder( SubReplyAdapter adapter)
    {
        this.adapter = adapter;
    }
    ViewHolder( SubReplyAdapter adapter, byte unused)
    {
        this(adapter);
    }
}
