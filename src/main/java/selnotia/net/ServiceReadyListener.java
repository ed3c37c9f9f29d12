/*
 * Notified by ServicePathCallback when a service path request ends.
 */
package selnotia.net;

public interface ServiceReadyListener{
    public void onReady();
}
