package selnotia.basic;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

final class SearchPlaceClickListener implements View.OnClickListener{
    SetMyPosActivity mpA = null;
    
    
    SearchPlaceClickListener(SetMyPosActivity mpA){
        this.mpA = mpA; 
    }

    public final void onClick(View v) {
        // The EditText is passed to the dialog listener, which reads its text when the user
        // confirms.
        final EditText input = new EditText(mpA);
        // There is only a positive button; dismissing the dialog runs no search.
        Dialog searchDialog = new AlertDialog.Builder(mpA)
        .setTitle("搜索地名：") 
        .setView(input)  
        .setPositiveButton("确定", new SearchPlaceDialogListener(this,input))  
        .create();
        searchDialog.show();
    }
}
