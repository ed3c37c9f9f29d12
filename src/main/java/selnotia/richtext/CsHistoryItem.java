/*
 * Plain record of one history entry: a link code and its save time.
 */
package selnotia.richtext;

final public class CsHistoryItem {
    public String csCode;
    public long saveTime;

    public CsHistoryItem() {
    }

    public CsHistoryItem(String csCode, long saveTime) {
	this.csCode = csCode;
	this.saveTime = saveTime;
    }
}
