/*
 * Shows the join reply and then clears isJoining, letting the popup send another join request.
 */
package selnotia.widget;

final class JoinResultRunnable implements Runnable {
    final CircleInfoPopWin popWin;

    JoinResultRunnable(CircleInfoPopWin popWin) {
        this.popWin = popWin;
    }

    @Override
    public final void run() {
        this.popWin.showVerifyResult();
        this.popWin.isJoining = false;
    }
}
