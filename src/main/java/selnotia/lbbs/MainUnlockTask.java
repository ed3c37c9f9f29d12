package selnotia.lbbs;

final class MainUnlockTask implements Runnable {
    final LbbsMainActivity activity;

    MainUnlockTask(LbbsMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Visible items update while textImgsShown is still set; it is cleared afterwards.
     */
    @Override
    public final void run() {
        this.activity.showOrHideTextImgs();
        this.activity.textImgsShown = false;
    }
}
