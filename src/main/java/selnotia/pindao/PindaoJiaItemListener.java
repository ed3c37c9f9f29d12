/*
 * Lets a hosting context handle a row's follow tap in place of the adapter's toggle.
 */
package selnotia.pindao;

public interface PindaoJiaItemListener
{
	 public void onItemFollow(PindaoViewItem item);
}
