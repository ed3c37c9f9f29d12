package selnotia.richtext;

import java.util.regex.Pattern;

final public class CsLinkCodec {
    
    private static String escapeSlashes(final String nonEscapedMessage) {
	// 特殊转义字符
	String escapedMessage = nonEscapedMessage;
	if (escapedMessage != null) {

	    // 把所有的 ‘/’ 转义为 ‘./.’
	    escapedMessage = escapedMessage.replace("/", "./.");
	}
	return escapedMessage;
    }

    public static Pattern getPattern() {
	// The label is 1 to 20 characters, excluding [ : # ! ' " ? . and whitespace, followed by
	// optional .digits groups. The content is matched lazily up to the first "//".
	Pattern pattern = Pattern.compile("cs://[^\\[:#!'\\s\"?\\.]{1,20}(\\.[0-9]{1,20})*/.{1,}?//");
	return pattern;
    }

    public static String encode(final ShareInfo info) {
	String ret = null;
	if (info == null)
	    return ret;

	if (info.label == null || info.label.length() <= 0
		|| info.id == null || info.id.length() <= 0)
	    return ret;

	info.content = (info.content == null ? "" : info.content);
	if (info.id == null || info.id.equals("-1")) {
	    ret = "cs://" + info.label + "/" + escapeSlashes(info.content) + "//";
	}else{
	    ret = "cs://" + info.label + "." + info.id + "/" + escapeSlashes(info.content) + "//";
	}

	// check ret
	ShareInfo tmp = new ShareInfo();
	// Round-trip check: a label with a dot, such as "a.b" with id "-1", decodes as label "a" and
	// id "b", so encode returns null.
	boolean decoded = CsLinkCodec.decode(ret, tmp);

	if (!decoded) {
	    return null;
	}

	if (!info.id.equals(tmp.id) 
		|| !info.label.equals(tmp.label)
		|| !info.content.equals(tmp.content)) {
	    return null;
	}

	return ret;
    }

    public static boolean decode(final String cs, ShareInfo info) {

	boolean ret = false;
	if (cs == null || info == null)
	    return ret;

	try {
	    int tid = cs.indexOf('.', 5),
	    sp = cs.indexOf('/', 5);

	    String ids = cs.substring(5, sp);
	    if (tid > 0 && tid < sp) {
		int center = ids.indexOf('.');
		info.label = ids.substring(0, center);
		info.id = ids.substring(center + 1, ids.length());
	    } else {
		info.label = ids;
		info.id = "-1";
	    }
	    // Drops the trailing "//".
	    info.content = cs.substring(sp + 1, cs.length() - 2);

	    // 从转义字符还原 ‘/’
	    String labels = info.content;
	    if (labels != null) {
		labels = labels.replace("[/]", "/");
	    }
	    labels = (labels != null ? labels.replace("./.", "/") : null);
	    info.content = labels;

	    ret = true;
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return ret;
    }
}
