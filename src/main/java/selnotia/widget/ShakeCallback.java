/*
 * Callback fired once per shake that ShakeSensorHelper detects.
 */
package selnotia.widget;

public interface ShakeCallback
{

    public abstract void onShake();
}
