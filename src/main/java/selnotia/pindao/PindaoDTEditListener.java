package selnotia.pindao;

final class PindaoDTEditListener implements EditListener {
	final PindaoDTActivity activity;

	PindaoDTEditListener(PindaoDTActivity activity) {
		this.activity = activity;
	}
}
