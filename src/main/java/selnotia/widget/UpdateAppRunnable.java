/*
 * Runnable posted to the UI handler that shows the update result and then allows a new check.
 */
package selnotia.widget;

final class UpdateAppRunnable implements Runnable {

    final UpdateAppPopWin popWin;

    UpdateAppRunnable(UpdateAppPopWin popWin) {
        this.popWin = popWin;
    }

    @Override
    public final void run() {
        popWin.showUpdateDialog();
        // Cleared after the dialog so overlapping replies cannot open two dialogs.
        popWin.checking = false;
    }
}
