package selnotia.pindao;

final class PindaoTjRefreshListener implements com.markupartist.android.widget.b {
	final PindaoTjActivity activity;

	PindaoTjRefreshListener(PindaoTjActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a() {
		activity.isRefreshPage = true;
		activity.recycleImages();
		activity.loadPage();
	}
}
