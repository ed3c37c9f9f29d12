package selnotia.richtext;

/**
 * The share info of a cs:// link: its label (the kind of link), id and content (the name shown).
 * CsLinkCodec turns it into "cs://label.id/content//" and back; the parsers' buildInfo methods and
 * every PortalInfoProvider return it.
 */
public class ShareInfo {
	public String label = null;
	public String id = null;
	public String content = null;

	public ShareInfo() {
	}

	public ShareInfo(String label, String id, String content) {
		this.label = label;
		this.id = id;
		this.content = content;
	}
}
