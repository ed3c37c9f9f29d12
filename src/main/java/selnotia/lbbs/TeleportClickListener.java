package selnotia.lbbs;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import selnotia.richtext.BaseCsParser;
import selnotia.richtext.ParserRegistry;
import selnotia.sns.FeedItem;

/**
 * Opens the target of a feed item's "cs" link through the matching rich-text parser.
 */
public final class TeleportClickListener implements View.OnClickListener {
    final UserNetFriendAdapter activity;
    FeedItem post = null;
    ChannelItemHolder gate = null;

    public TeleportClickListener(UserNetFriendAdapter feedAdapter, FeedItem showItem, ChannelItemHolder holder2) {
        this.activity = feedAdapter;
        this.post = showItem;
        this.gate = holder2;
    }

    public final void onClick(View view) {
        if (this.post != null && this.gate != null) {
            // The registry is created on first use, before any parser lookup.
            if (ParserRegistry.parserManager == null) {
                ParserRegistry.initialize(this.activity.context);
            }
            // A null cs becomes empty. Newlines are escaped in place on the shared item. The
            // escaped text has no newline left, so repeated clicks do not escape twice.
            this.post.cs = this.post.cs != null ? this.post.cs.replace("\n", "\\n") : "";
            BaseCsParser parser = ParserRegistry.parserManager.parseFirst(this.gate.timeView, this.post.cs);
            // When no parser matches, or the parser gives no intent, the user sees a short toast.
            if (parser == null) {
                Toast.makeText(this.activity.context, "未知的传送门", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent createIntent = parser.createIntent();
            if (createIntent != null) {
                this.activity.context.startActivity(createIntent);
            } else {
                Toast.makeText(this.activity.context, "无法打开传送门", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
