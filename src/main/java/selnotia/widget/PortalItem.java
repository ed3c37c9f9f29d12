/*
 * A plain data holder for one portal entry; every field is public and is set directly by callers.
 */
package selnotia.widget;

public final class PortalItem {
    public String key;
    public String text;
    public String description;
    public long timestamp;
    public String title;
    public boolean checked;
    public boolean enabled;

    /**
     * Defaults: enabled is true, checked is false, the text fields are null and the timestamp is
     * zero.
     */
    public PortalItem() {
        this.key = null;
        this.title = null;
        this.text = null;
        this.description = null;
        this.timestamp = 0;
        this.checked = false;
        this.enabled = true;
    }

    /**
     * Sets only the text, the description and the two flags; key, title and timestamp keep their
     * defaults.
     */
    public PortalItem(String text, String desc, boolean isEnabled, boolean isChecked) {
        this.key = null;
        this.title = null;
        this.text = null;
        this.description = null;
        this.timestamp = 0;
        this.checked = false;
        this.enabled = true;
        this.text = text;
        this.description = desc;
        this.checked = isChecked;
        this.enabled = isEnabled;
    }
}
