/*
 * Lets a Context receive the ShakeSensorHelper built for it.
 */
package selnotia.widget;

public interface ShakeHelperHost
{

    public abstract void attach(ShakeSensorHelper helper);
}
