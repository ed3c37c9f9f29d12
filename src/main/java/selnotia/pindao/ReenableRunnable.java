/*
 * Delayed task that clears Configure.isPageChanging once a page snap has had time to run.
 */
package selnotia.pindao;

import com.pelsarix.laucher.util.Configure;

final class ReenableRunnable implements Runnable {
	final PindaoMenuCallback owner;

	ReenableRunnable(PindaoMenuCallback owner) {
		this.owner = owner;
	}

	public final void run() {
		Configure.isPageChanging = false;
	}
}
