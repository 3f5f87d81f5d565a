/*
 * Date picker dialog that opens on today's date and writes the chosen date into the host
 * activity's edtStartdate field. onCreateDialog saves today's year, month and day in fields, and
 * onDateSet compares the pick against them. A date before today resets the field to "Start date"
 * and shows a toast; today or any later date is written as text.
 */
package com.bradenor.tokri.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.bradenor.tokri.R;

import java.util.Calendar;

public class pickerDialogs extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {

    int myear,mmonth,mday;
    @Override
    public Dialog onCreateDialog(Bundle savedInstancestate){
        final Calendar calendar 	= Calendar.getInstance();
        myear	    = calendar.get(Calendar.YEAR);
        mmonth 		= calendar.get(Calendar.MONTH);
        mday		= calendar.get(Calendar.DAY_OF_MONTH);

        return new DatePickerDialog(getActivity(), this, myear, mmonth, mday);
    }
    public void onDateSet(DatePicker view, int year, int month, int day){
        EditText edtStartdate = (EditText) getActivity().findViewById(R.id.edtStartdate);

        // Year, month and day are compared in turn, each only when the larger parts are equal. For
        // example, with today at month 5, day 10, picking day 9 of that month fails the third
        // test, while day 10 passes, so today is accepted.
        if (year < myear) {
            Toast.makeText(getActivity(),"Please select valid date",Toast.LENGTH_SHORT).show();
            edtStartdate.setText("Start date");
        } else if(month<mmonth && year == myear){
            edtStartdate.setText("Start date");
            Toast.makeText(getActivity(),"Please select valid date",Toast.LENGTH_SHORT).show();
        } else if(day<mday && year == myear && month == mmonth){
            edtStartdate.setText("Start date");
            Toast.makeText(getActivity(),"Please select valid date",Toast.LENGTH_SHORT).show();
        }else {
            // DatePicker months start at 0, hence the +1; parts are not zero-padded, so month 0,
            // day 7 is written as year-1-7.
            edtStartdate.setText(year + "-" + (month + 1) + "-" + day);
        }
    }
}
