/*
 * Queries and changes an expandable control's open state.
 */
package selnotia.widget;

public interface ToggleControl
{

    public abstract boolean isExpanded();
    public abstract boolean isBusy();
    public abstract void open();
    public abstract void close();
}
