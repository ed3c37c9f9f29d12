package selnotia.lbbs;

import java.util.ArrayList;

/**
 * One titled group of members. list holds MemberItem items; null is treated as empty.
 */
public final class SectionItem {
	public String title = null;
	public long id = 0;
	public ArrayList list = null;
	
	public SectionItem(){}
}
