/*
 * Supplies the text that a copy action puts on the clipboard.
 */
package selnotia.widget;

public interface PortalStringProvider {
    String getPortalString();
}
