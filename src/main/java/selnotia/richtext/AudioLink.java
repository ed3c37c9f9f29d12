/*
 * Handles a click on an audio item inside rich text. create packs a transaction id and an optional
 * name into a ShareInfo under the class label. The public no-argument instance is a factory: its
 * create(TextView, ...) builds an instance bound to a view and a range. onClick opens an audio
 * preview for that info.
 */
package selnotia.richtext;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import selnotia.widget.AudioPreviewPopup;

public final class AudioLink extends BaseCsParser{
    protected static String label ="话音";
    
    AudioPreviewPopup dialog = null;
    
    public AudioLink() {}
    
    private AudioLink(TextView tv, ShareInfo info, int begin, int end){
        super(tv,info,begin,end);
    }
    
    /**
     * The info string is the id alone when name is null or empty, and otherwise id and name joined
     * by a colon; tx_id 42 with name "a" gives "42:a".
     */
    public static ShareInfo create(String root_id,long tx_id,String name) {
        String info = "";
        if( name == null || name.length() <= 0 ) {
            info += tx_id;
        } else {
            info += tx_id + ":" + name;
        }
        return new ShareInfo(label,root_id,info);
    }
    
    @Override
    public final Intent createIntent() {
        return null;
    }
    
    
    @Override
    public
    final BaseCsParser create(TextView tv, ShareInfo info, int begin, int end) {
        return new AudioLink(tv,info,begin,end);
    }
    
    @Override
    public String getLabel() {
        return label;
    }
    
    @Override
    public void onClick() {
        Log.d("CSAudio-TAG", "into onClick!");
        // Does nothing unless there is info and a view, and the view's context is an Activity,
        // because the popup is built from that context.
        if( info == null || view == null 
        		|| !(view.getContext() instanceof Activity) )
            return;
        // The popup is built once per instance and reused on later clicks.
        if( dialog == null ){
        	dialog = new AudioPreviewPopup(view.getContext(),info);
        }
        dialog.showPreview();
    }
}
