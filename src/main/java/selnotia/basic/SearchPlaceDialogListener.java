package selnotia.basic;

import android.content.DialogInterface;
import android.widget.EditText;

final class SearchPlaceDialogListener implements DialogInterface.OnClickListener{
    SearchPlaceClickListener spCL = null;
    EditText input = null;
    SearchPlaceDialogListener(SearchPlaceClickListener spCL,EditText input){
        this.spCL = spCL;
        this.input = input;
    }
    public final void onClick(DialogInterface dialog, int which) { 
        // The text is read at click time, and an empty string is still passed to the search.
        String placeStr = input.getText().toString();
        spCL.mpA.searchNearby(placeStr);
    }
}
