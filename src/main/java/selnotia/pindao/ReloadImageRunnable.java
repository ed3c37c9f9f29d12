/*
 * Reloads one item's image, given to RecycleSafeDrawable with each new network image. It builds a
 * fresh drawable with its own ImageLoadCallback and a new ReloadImageRunnable, or a built-in icon
 * for comm-func kinds, then notifies the cacher's itemListener.
 */
package selnotia.pindao;

import android.util.Log;

import selnotia.image.RecycleSafeDrawable;

final class ReloadImageRunnable implements Runnable {
	final PindaoInfoCacher cacher;
	PindaoItem item;
	
	public ReloadImageRunnable(PindaoInfoCacher cacher, PindaoItem item) {
		this.cacher = cacher;
		this.item = null;
		this.item = item;
	}

	@Override
	public final void run() {

		this.item.image = !cacher.infoParser.isCommFuncKind(this.item.kind) ?
			new RecycleSafeDrawable(cacher.imageLoader.loadImage(this.item.imageId, new ImageLoadCallback(cacher, this.item)), new ReloadImageRunnable(cacher, this.item))
		: cacher.infoParser.getIconDrawable(this.item.pindaoId);

		Log.d(PindaoInfoCacher.logTag, "reload-img:" + item.image);

		if (cacher.itemListener != null) {
			cacher.itemListener.onItemUpdated(item);
		}
	}
}
