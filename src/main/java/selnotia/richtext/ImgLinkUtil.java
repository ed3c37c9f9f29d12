/*
 * Builds "[img:id]name(tx_id)" tags such as "[img:7]Ann(55)", or returns null if name is null or
 * either id is not an integer.
 */
package selnotia.richtext;

import selnotia.util.TextUtils;

public final class ImgLinkUtil {
	public static String buildImgLink(String imgId,String name,String tx_id) {
		if( name == null || ! TextUtils.isInteger(imgId) 
				|| ! TextUtils.isInteger(tx_id) )
			return null;
		return ImageTextParser.buildImgTag(imgId) + name
				+ "(" + tx_id + ")";
	}
}
