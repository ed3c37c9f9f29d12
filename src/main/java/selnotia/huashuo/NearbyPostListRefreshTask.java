/*
 * Posted by TopicImageCallback once a post picture is stored on its item.
 */
package selnotia.huashuo;

/**
 * Redraws the nearby post list after a post picture arrived.
 */
final class NearbyPostListRefreshTask implements Runnable {
	
	final TopicImageCallback ref;
	
	NearbyPostListRefreshTask(TopicImageCallback ref){
		this.ref = ref;
	}
	
	@Override
	public final void run() {
		// The list may hold a wrapping adapter, for example once header or footer views are added,
		// so it is unwrapped to reach the BaseAdapter; a missing list does nothing.
		android.widget.ListAdapter a = ref.activity.postListView != null ? ref.activity.postListView.getAdapter() : null;
		if (a instanceof android.widget.WrapperListAdapter)
			a = ((android.widget.WrapperListAdapter) a).getWrappedAdapter();
		if (a instanceof android.widget.BaseAdapter)
			((android.widget.BaseAdapter) a).notifyDataSetChanged();
	}
}
