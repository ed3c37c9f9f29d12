package selnotia.global;

/**
 * The application's helper object (SelnotiaApplication.helper); it holds the application.
 */
public final class AppHelper {

	final SelnotiaApplication app;

	public AppHelper(SelnotiaApplication app) {
		this.app = app;
	}
}
