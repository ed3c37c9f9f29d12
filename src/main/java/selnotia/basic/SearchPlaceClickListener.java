/*
 * Opens a dialog containing a text field for a place name. Its confirm button hands the field to
 * SearchPlaceDialogListener. Dismissing the dialog any other way does not start a search.
 */
package selnotia.basic;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

final class SearchPlaceClickListener implements View.OnClickListener{
    SetMyPosActivity activity = null;
    
    
    SearchPlaceClickListener(SetMyPosActivity activity){
        this.activity = activity; 
    }

    public final void onClick(View v) {
        final EditText input = new EditText(activity);
        Dialog searchDialog = new AlertDialog.Builder(activity)
        .setTitle("搜索地名：") 
        .setView(input)  
        .setPositiveButton("确定", new SearchPlaceDialogListener(this,input))  
        .create();
        searchDialog.show();
    }
}
