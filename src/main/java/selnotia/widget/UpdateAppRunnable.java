package selnotia.widget;

final class UpdateAppRunnable implements Runnable {

    final UpdateAppPopWin popWin;

    UpdateAppRunnable(UpdateAppPopWin updateapppopwin) {
        popWin = updateapppopwin;
    }

    @Override
    public final void run() {
        popWin.showUpdateDialog();
        popWin.checking = false;
    }
}
