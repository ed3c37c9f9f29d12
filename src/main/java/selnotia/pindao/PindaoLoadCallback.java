/*
 * Receives the pindao list after GetPindaoListRunnable saves a server list.
 */
package selnotia.pindao;

import java.util.ArrayList;

public interface PindaoLoadCallback {
	void onPindaoListLoaded(ArrayList pindaoList);
}
