/*
 * Callback interface that receives an AudioPlayLayout through onBind.
 */
package selnotia.widget;

public interface AudioLayoutCallback {
	public void onBind(AudioPlayLayout callBackLayout);

}
