package selnotia.util;

import java.math.BigDecimal;

/**
 * Text and number helpers of the app (not android.text.TextUtils).
 */
public class TextUtils {

	/** True for an optionally signed whole number; null gives false. */
	public static boolean isInteger(String s) {
		return s != null && s.matches("[-+]?\\d+");
	}

	/** True for an optionally signed decimal number such as "116.404" or "12"; null gives false. */
	public static boolean isDecimal(String s) {
		return s != null && s.matches("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)");
	}

	/** Doubles every single quote, for text put inside an SQL string literal; null stays null. */
	public static String escapeQuotes(String s) {
		return s == null ? null : s.replace("'", "''");
	}

	/** Rounds half up to the given number of decimals. */
	public static double roundTo(double v, int decimals) {
		if (Double.isNaN(v) || Double.isInfinite(v)) {
			return v;
		}
		return BigDecimal.valueOf(v).setScale(decimals, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/** A distance in metres as text: "350m" below a kilometre, else "1.2km". */
	public static String formatDistance(long meters) {
		if (meters < 1000) {
			return meters + "m";
		}
		return roundTo(meters / 1000.0, 1) + "km";
	}

	/** The number of CJK ideographs, each of which is shown two characters wide. */
	public static int countChineseChars(String s) {
		int n = 0;
		if (s != null) {
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				if (c >= '\u4e00' && c <= '\u9fa5') {
					n++;
				}
			}
		}
		return n;
	}

	/** The width of the text, each CJK ideograph counting as two characters; null gives 0. */
	public static int getDisplayLength(String s) {
		return s == null ? 0 : s.length() + countChineseChars(s);
	}

	public static boolean isNotEmpty(String s) {
		return s != null && s.length() > 0;
	}
}
