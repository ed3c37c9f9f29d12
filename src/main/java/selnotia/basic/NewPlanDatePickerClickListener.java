/*
 * Builds and shows a new date dialog on each tap. It inflates R.layout.date_select, fills its
 * DatePicker from the activity's year, month and day, and wires OK to NewPlanDateSetListener and
 * cancel to NewPlanDateCancelListener.
 */
package selnotia.basic;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import selnotia.huashuo.R;

final class NewPlanDatePickerClickListener implements View.OnClickListener {
    final NewPlanActivity activity;

    NewPlanDatePickerClickListener(NewPlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View btn) {
        
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        
        View selectView = inflater.inflate(R.layout.date_select, null);
        
        DatePicker picker = (DatePicker)selectView.findViewById(R.id.datePicker1);
        // month is passed as stored; DatePicker's month is zero-based, which matches how
        // NewPlanDateSetListener saves it.
        picker.updateDate(activity.year, activity.month, activity.day);
        
        builder.setTitle("请选择日期");
        
        builder.setView(selectView);
        
        // The inflated view goes to NewPlanDateSetListener so that it can read the same picker
        // back when OK is pressed.
        builder.setPositiveButton(activity.getResources().getString(
                R.string.ok), new NewPlanDateSetListener(this,selectView));
        builder.setNegativeButton(activity.getResources().getString(
                R.string.cacel), new NewPlanDateCancelListener(this));
        
        builder.show();
    }
}
