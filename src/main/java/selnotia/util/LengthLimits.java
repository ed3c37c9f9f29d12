package selnotia.util;

/**
 * Length checks of the circle forms: non-empty text within 128 or 512 characters.
 */
public final class LengthLimits {

	public static boolean isWithinLimit128(String s) {
		return s != null && s.trim().length() > 0 && s.length() <= 128;
	}

	public static boolean isWithinLimit512(String s) {
		return s != null && s.trim().length() > 0 && s.length() <= 512;
	}

	/** A circle kind: a non-empty name within 128 characters. */
	public static boolean isValidKind(String s) {
		return isWithinLimit128(s);
	}
}
