/*
 * Both checks reject null and strings shorter than 2. isValidSubject also requires length plus the
 * inherited countChineseChars result to be at most 128.
 */
package selnotia.lbbs;

import selnotia.util.TextUtils;

public final class NameValidator extends TextUtils {

	public final static boolean isValidSubject( String subject ){
		return  subject != null 
		          && subject.length() + countChineseChars( subject ) <= 128
			      && subject.length() >= 2; 
	}
	
	public final static boolean hasMinLength( String subject ){
		return  subject != null
			      && subject.length() >= 2; 
	}
}
