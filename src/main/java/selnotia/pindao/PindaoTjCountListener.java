/*
 * Callback interface through which PindaoTjPdUtil reports a count.
 */
package selnotia.pindao;

public interface PindaoTjCountListener {
	public void onCount(int cnt);
}
