/*
 * Receives a loaded list for UserRegistShareAppActivity and ignores it, because onPindaoListLoaded
 * has an empty body.
 */
package selnotia.basic;

import java.util.ArrayList;

import selnotia.pindao.PindaoLoadCallback;

final class UserRegistShareAppListCallback implements PindaoLoadCallback {
    final UserRegistShareAppActivity activity;

    UserRegistShareAppListCallback(UserRegistShareAppActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onPindaoListLoaded(ArrayList l) {
	}

}
