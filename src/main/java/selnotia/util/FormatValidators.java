package selnotia.util;

/**
 * Checks of what users type into the account forms.
 */
public final class FormatValidators {

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean isPhoneNumber(String s) {
		return s != null && s.trim().matches("1\\d{10}");
	}

	/** A user name: not blank, at most 32 characters wide (an ideograph counts as two). */
	public static boolean isValidName(String s) {
		return s != null && s.trim().length() > 0 && s.length() + TextUtils.countChineseChars(s) <= 32;
	}

	/** A password or title: 1 to 32 characters with no white space. */
	public static boolean isValidTitle(String s) {
		return s != null && s.matches("\\S{1,32}");
	}
}
