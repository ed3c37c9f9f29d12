/*
 * Sends the request that unlinks one related channel from the current board, with the board's kind
 * id, the channel's id as "net_id" and the fixed "net_kind" value "huashuo_pd".
 */
package selnotia.lbbs;

import android.view.View;

import selnotia.huashuo.R;

final class DeleteKindClickListener
implements View.OnClickListener {
  final KindLongClickListener listener;
  final NewsItem kind;

  DeleteKindClickListener(KindLongClickListener listener, NewsItem kind) {
    this.listener = listener;
    this.kind = kind;
  }

  @Override
  public final void onClick(View view)
  {
    // Stored so the reply handler can remove this entry from pdList.
    this.listener.activity.pdItem = this.kind;
    // The assignment above comes first, so pdItem is already set when the reply arrives.
    this.listener.activity.memRequestClient.request(R.string.bbs_net_pd_del_url, new Object[] { "kind_id", this.listener.activity.kindId, "net_id", this.kind.id, "net_kind", "huashuo_pd" });
  }
}
