/*
 * Caches a post row's title and time views for PostAdapter. The constructor that takes a byte
 * forwards to the private one and ignores the byte's value.
 */
package selnotia.lbbs;

import android.widget.TextView;

final class PostViewHolder
{
  final PostAdapter adapter;
  TextView title;
  TextView time;

  private PostViewHolder(PostAdapter adapter)
  {
    this.adapter = adapter;
    this.title = null;
    this.time = null;
  }

  PostViewHolder(PostAdapter adapter, byte marker)
  {
    this(adapter);
  }
}
