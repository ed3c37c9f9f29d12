/*
 * Applies an upload reply on the handler thread. When ret is true it records the returned version
 * and saves savedListJson under it; syncing is cleared at the end even after a false ret or a
 * caught exception.
 */
package selnotia.pindao;

import android.util.Log;

final class SaveResultRunnable implements Runnable {
	final PindaoInfoCacher cacher;

	SaveResultRunnable(PindaoInfoCacher cacher) {
		this.cacher = cacher;
	}

	@Override
	public final void run() {
		try {
			if (cacher.pendingSaveJson != null
					&& cacher.pendingSaveJson.getBoolean("ret")) {

				boolean bRet;
				int newVer = cacher.pendingSaveJson.getInt("ver");

				cacher.localStore.saveVersion(cacher.userId, newVer);

				String udid = cacher.settings.getSystemInfoValue("ibg_udid");
				PindaoInfoReader.savePindaoList(cacher.settings, newVer, udid,
						cacher.savedListJson);

				// The steady time is reset to 0 (retried once) only if it still equals lastState;
				// a local save during the upload changes it, so those edits stay marked for the
				// next upload.
				if (cacher.lastState == cacher.localStore
						.getSteadyTime(cacher.userId)) {
					bRet = cacher.localStore
							.saveSteadyTime(cacher.userId, 0L);
					if (!bRet) {
						cacher.localStore.saveSteadyTime(cacher.userId, 0L);
					}

					Log.d(PindaoInfoCacher.logTag,
							"save-network-pindaolist set steady-state:0 bRet:"
									+ bRet);
				}

				Log.d(PindaoInfoCacher.logTag,
						"save-network-pindaolist lastState:"
								+ cacher.lastState + " nowState:"
								+ cacher.localStore.getSteadyTime(cacher.userId));
			}
		} catch (Exception e) {
		}

		cacher.syncing = false;
	}
}
