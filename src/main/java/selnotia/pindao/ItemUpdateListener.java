/*
 * Notified when a PindaoItem's image has been loaded or reloaded.
 */
package selnotia.pindao;

public interface ItemUpdateListener {
	void onItemUpdated(PindaoItem pindaoitem);
}
