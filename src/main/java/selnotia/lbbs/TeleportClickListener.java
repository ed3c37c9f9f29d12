/*
 * Opens the target stored in a feed item's cs text. ParserRegistry is set up on first use, the cs
 * text is parsed against the holder's csView, and the first matching parser builds the Intent. A
 * toast reports a target that no parser matches or one that yields no Intent.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import selnotia.richtext.BaseCsParser;
import selnotia.richtext.ParserRegistry;
import selnotia.sns.FeedItem;

public final class TeleportClickListener implements View.OnClickListener {
    final UserNetFriendAdapter adapter;
    FeedItem post = null;
    ChannelItemHolder holder = null;

    public TeleportClickListener(UserNetFriendAdapter adapter, FeedItem post, ChannelItemHolder holder) {
        this.adapter = adapter;
        this.post = post;
        this.holder = holder;
    }

    public final void onClick(View view) {
        // Without both a post and a holder, the click does nothing.
        if (this.post != null && this.holder != null) {
            if (ParserRegistry.parserManager == null) {
                ParserRegistry.initialize(this.adapter.context);
            }
            // A null cs becomes empty, and each line break becomes the two characters backslash
            // and n; the result is written back to the post.
            this.post.cs = this.post.cs != null ? this.post.cs.replace("\n", "\\n") : "";
            BaseCsParser parser = ParserRegistry.parserManager.parseFirst(this.holder.csView, this.post.cs);
            if (parser == null) {
                Toast.makeText(this.adapter.context, "未知的传送门", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = parser.createIntent();
            // A parser that returns no Intent leads to the second toast.
            if (intent != null) {
                this.adapter.context.startActivity(intent);
            } else {
                Toast.makeText(this.adapter.context, "无法打开传送门", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
