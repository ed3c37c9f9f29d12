/*
 * Builds and shows a new time dialog on each tap. It inflates R.layout.time_select, fills its
 * TimePicker with the activity's hour and minute, and wires OK to NewPlanTimeSetListener and
 * cancel to EmptyDialogListener.
 */
package selnotia.basic;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;

import selnotia.huashuo.R;

final class NewPlanTimePickerClickListener implements View.OnClickListener, DialogLauncher {
    final NewPlanActivity activity;

    NewPlanTimePickerClickListener(NewPlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View btn) {
        
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        
        View selectView = inflater.inflate(R.layout.time_select, null);
        
        TimePicker picker = (TimePicker)selectView.findViewById(R.id.timePicker1);
        // setCurrentHour takes the hour as 0 to 23, so hour must be stored in that range, as
        // NewPlanTimeSetListener does.
        picker.setCurrentHour(activity.hour);
        picker.setCurrentMinute(activity.minute);
        
        builder.setTitle("请选择时间");
        
        builder.setView(selectView);
        
        // pickerView is the same inflated view, passed on so NewPlanTimeSetListener can read the
        // picker again when OK is pressed.
        final View pickerView = selectView; 

        builder.setPositiveButton(activity.getResources().getString(
                R.string.ok), new NewPlanTimeSetListener(this,pickerView));
        builder.setNegativeButton(activity.getResources().getString(
                R.string.cacel), new EmptyDialogListener(this));
        
        builder.show();
    }
}
