/*
 * On click, stops the popup's play layout; a popup without a play layout ignores the click.
 */
package selnotia.widget;

import android.view.View;

final class ForwardClickListener implements View.OnClickListener{
    final AudioPreviewPopup popup;
    
    ForwardClickListener(AudioPreviewPopup popup){
        this.popup = popup;
    }
    
    @Override
    public final void onClick(View v){
        if(popup.playLayout != null){
            popup.playLayout.stop();
        }
    }
}
