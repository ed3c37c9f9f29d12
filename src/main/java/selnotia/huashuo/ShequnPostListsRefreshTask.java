/*
 * Runnable posted by PostImageCallback that notifies the adapters behind the hot post list and the
 * feed list.
 */
package selnotia.huashuo;

final class ShequnPostListsRefreshTask implements Runnable {
  final PostImageCallback owner;

  ShequnPostListsRefreshTask(PostImageCallback owner) {
    this.owner = owner;
  }

  /**
   * Redraws the hot and active post lists after a post picture or avatar arrived.
   */
  @Override
  public final void run() {
    // Either list may be null, and a null list is skipped.
    android.widget.ListView[] lists = { owner.activity.hotPostsList, owner.activity.feedList };
    for (int i = 0; i < lists.length; i++) {
      android.widget.ListAdapter a = lists[i] != null ? lists[i].getAdapter() : null;
      // A list with header or footer views returns a wrapping adapter. Unwrapping reaches the
      // underlying adapter, and adapters that are not BaseAdapter are left alone.
      if (a instanceof android.widget.WrapperListAdapter)
        a = ((android.widget.WrapperListAdapter) a).getWrappedAdapter();
      if (a instanceof android.widget.BaseAdapter)
        ((android.widget.BaseAdapter) a).notifyDataSetChanged();
    }
  }
}
