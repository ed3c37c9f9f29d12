/*
 * Reads the typed place name when the dialog's confirm button is pressed and passes it to the
 * activity's searchNearby. An empty field is passed through as an empty string.
 */
package selnotia.basic;

import android.content.DialogInterface;
import android.widget.EditText;

final class SearchPlaceDialogListener implements DialogInterface.OnClickListener{
    SearchPlaceClickListener owner = null;
    EditText input = null;
    SearchPlaceDialogListener(SearchPlaceClickListener owner,EditText input){
        this.owner = owner;
        this.input = input;
    }
    public final void onClick(DialogInterface dialog, int which) { 
        String placeStr = input.getText().toString();
        owner.activity.searchNearby(placeStr);
    }
}
