/*
 * Builds a dialog with two number pickers, one for the month starting at the current month and one
 * for the year starting at the current year. When OK is pressed it calls the listener with the
 * chosen year, the chosen month counted 1 to 12 and day 1, passing null for the view. Unlike
 * DatePickerDialog, whose month argument counts from 0, months here count from 1. The listener
 * must be set through setListener before OK is pressed.
 */
package quaretia.io.quaretia.Utils;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import quaretia.io.quaretia.R;

import java.util.Calendar;

/** Picks a month (1-12) and a year, and hands them to the listener with day 1. */
public class MonthYearPickerDialog extends DialogFragment {
    /**
     * Called only from the OK button, with a null DatePicker.
     */
    private DatePickerDialog.OnDateSetListener listener;

    public void setListener(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar cal = Calendar.getInstance();
        View dialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_month_year, null);
        final NumberPicker monthPicker = dialog.findViewById(R.id.picker_month);
        final NumberPicker yearPicker = dialog.findViewById(R.id.picker_year);

        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Displayed values line up from the minimum value, so array entry 0 shows for value 1; the
        // array needs at least 12 entries.
        monthPicker.setDisplayedValues(getResources().getStringArray(R.array.months));
        // Calendar.MONTH counts from 0, so March (2) becomes picker value 3.
        monthPicker.setValue(cal.get(Calendar.MONTH) + 1);

        int year = cal.get(Calendar.YEAR);
        // For a current year Y the choices run from Y-10 to Y+1, twelve years in all.
        yearPicker.setMinValue(year - 10);
        yearPicker.setMaxValue(year + 1);
        yearPicker.setValue(year);

        return new AlertDialog.Builder(getActivity())
                .setView(dialog)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int id) {
                        listener.onDateSet(null, yearPicker.getValue(), monthPicker.getValue(), 1);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
