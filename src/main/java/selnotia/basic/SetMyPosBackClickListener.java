/*
 * Handles the back button on the position-picking screen. If no position has been chosen, it
 * finishes at once. Otherwise it asks for confirmation first, with one button that leaves and
 * another that stays.
 */
package selnotia.basic;

import android.app.AlertDialog;
import android.view.View;

final class SetMyPosBackClickListener implements View.OnClickListener{
    SetMyPosActivity activity = null;

    
    SetMyPosBackClickListener(SetMyPosActivity activity){
        this.activity = activity; 
    }
    public final void onClick(View v) {
        if(!activity.positioned){
            activity.finish();
        }
        else{
            new AlertDialog.Builder(activity).setTitle("确定不保存选择的位置？")
                .setMessage("要保存选择的位置，请点击右上角的“确定”按钮！")
                .setPositiveButton("确定", new SetMyPosConfirmListener(this))
                .setNegativeButton("取消", new SetMyPosCancelListener(this)).show();
        }
    }
}
