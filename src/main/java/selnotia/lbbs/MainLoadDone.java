package selnotia.lbbs;

final class MainLoadDone implements Runnable {
    final LbbsMainActivity activity;

    MainLoadDone(LbbsMainActivity lbbsMainActivity) {
        this.activity = lbbsMainActivity;
    }

    @Override
    public final void run() {
        // Parse before handling. Afterwards the loading state is cleared so that more pages can be
        // requested.
        this.activity.parsePostList();
        this.activity.handlePostListResult();
        this.activity.loadingView.setVisibility(8);
        this.activity.loading = false;
        this.activity.endReached = false;
        this.activity.loadingLayout.hideLoading();
    }
}
