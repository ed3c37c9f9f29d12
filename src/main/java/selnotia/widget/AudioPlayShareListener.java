/*
 * On click, opens the share dialog with a localized title and a PortalInfoSupplier built around
 * this listener, but only while the layout has a callback set.
 */
package selnotia.widget;

import android.content.Context;
import android.view.View;

import selnotia.huashuo.R;

final class AudioPlayShareListener implements View.OnClickListener{
    final AudioPlayLayout layout;
    
    final Context context;
    
    AudioPlayShareListener(AudioPlayLayout layout, Context context){
        this.layout = layout;
        this.context = context;
    }
    
    @Override
    public final void onClick(View v){
        if(layout.callback != null){
            // The dialog is shown on the layout's own context, while the strings are read from the
            // context passed to the constructor.
            Context layoutContext = layout.getContext();
            PortalInfoSupplier supplier = new PortalInfoSupplier(AudioPlayShareListener.this);
            String title = context.getResources().getString(R.string.cs_share_audio_title);
            context.getResources().getString(R.string.cs_share_audio_msg);
            CSShareLayout.showShareDialog(
                layoutContext, 
                supplier,
                title);
        }
    }
}
