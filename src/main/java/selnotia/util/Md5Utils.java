package selnotia.util;

import java.security.MessageDigest;

public final class Md5Utils {

	/** The MD5 of the UTF-8 text as 32 lowercase hex digits; null gives null. */
	public static String md5Hex(String s) {
		if (s == null) {
			return null;
		}
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
