/*
 * Shows all-India test series as list rows with day, month name, series name and publisher, plus a
 * status label that doubles as a button. The label depends on how the exam date compares with the
 * current time and on the item's status flag. Tapping it opens either the registration screen or
 * the test start screen with the row's model attached. Each exam date string is used twice: it is
 * split by hand for display and converted to a Date through Utilites for the timing check.
 */
package com.weldalin.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldalin.beans.AllIndiaTest_Modal;
import com.weldalin.paras.AllIndiaTestSeries_RegisterNow;
import com.weldalin.paras.R;
import com.weldalin.paras.StartTestSeriesActivity;
import com.weldalin.utils.Utilites;

import java.util.ArrayList;
import java.util.Date;

public class AllIndiaTest_Adapter extends BaseAdapter {

    Context context;
    ArrayList<AllIndiaTest_Modal> modalArrayList;
    Resources resources;
    Utilites utilites;
    Date actualDate;
    /**
     * These are shared across rows, and each bind overwrites them for the row being drawn.
     */
    long actualTestSeriesTime,currentSystemTime;

    public AllIndiaTest_Adapter(Context context, ArrayList<AllIndiaTest_Modal> modalArrayList,Resources resources) {
        this.context = context;
        this.modalArrayList = modalArrayList;
        this.resources=resources;
        utilites = new Utilites();
    }

    @Override
    public int getCount() {
        return modalArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return modalArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // Recycled rows keep their ViewHolder in the view tag, so the label text and its click
        // listener are set again on every bind.
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.item_allindiatestserieslst, null);

            viewHolder.txtMonth = (TextView) convertView.findViewById(R.id.txtMonth);
            viewHolder.txtDateDayNumber = (TextView) convertView.findViewById(R.id.txtDateDayNumber);
            viewHolder.txtSeriesName= (TextView) convertView.findViewById(R.id.txtSeriesName);
            viewHolder.txtPublisher= (TextView) convertView.findViewById(R.id.txtPublisher);
            viewHolder.txtRegister= (TextView) convertView.findViewById(R.id.txtRegister);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final AllIndiaTest_Modal items = (AllIndiaTest_Modal) getItem(i);
        // The exam date is split on hyphens and read as day-month-year, so a date with fewer than
        // three parts throws. The numeric month is turned into a name by getMonthName, and the
        // year part is not displayed.
        String examDateString=items.getExamDate();
        String[] examDateStringArray=examDateString.split("-");
        String day=examDateStringArray[0];
        String month=examDateStringArray[1];
        month=utilites.getMonthName(month);
        String year=examDateStringArray[2];

        viewHolder.txtSeriesName.setText(items.getSeriestName());
        viewHolder.txtMonth.setText(month);
        viewHolder.txtDateDayNumber.setText(day);
        viewHolder.txtPublisher.setText(items.getPublisher());

        // The parsed exam date, in epoch milliseconds, drives the label choice below, and a parse
        // failure is only logged.
        try {
            actualDate= utilites.ConvertToDate(items.getExamDate());
            actualTestSeriesTime=actualDate.getTime();
        }
        catch (Exception e){
            e.printStackTrace();
        }

        currentSystemTime=System.currentTimeMillis();



        // The label is chosen by time and status. Once the exam time has passed it shows closed.
        // When the exam is more than 86,400,000 ms (1000*60*60*24, one day) ahead, it shows
        // registered for status "1" and register now for status "0". Anything else is cleared, for
        // example an exam less than a day away or another status value. For instance, an exam 30
        // hours away with status "0" gives register now.
        if(currentSystemTime>actualTestSeriesTime){
            viewHolder.txtRegister.setText(resources.getString(R.string.closed));
            viewHolder.txtRegister.setTextColor(resources.getColor(R.color.red));
        }
        else if(currentSystemTime+(1000*60*60*24)<actualTestSeriesTime && items.getStatus().equals("1")){
            viewHolder.txtRegister.setText(resources.getString(R.string.registered));
            viewHolder.txtRegister.setTextColor(resources.getColor(R.color.greencolor));

        }
        else if(currentSystemTime+(1000*60*60*24)<actualTestSeriesTime && items.getStatus().equals("0")){
            viewHolder.txtRegister.setText(resources.getString(R.string.registernow));
            viewHolder.txtRegister.setTextColor(resources.getColor(R.color.dark_blue));
        }
        else {
            viewHolder.txtRegister.setText("");
        }






        final ViewHolder finalHolder = viewHolder;
        viewHolder.txtRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click reads back the label text, so only the register now and registered
                // states launch an activity, each getting the row's model as the
                // All_India_Test_Series_Modal extra. A closed or blank label does nothing.
                if (finalHolder.txtRegister.getText().toString().equals(resources.getString(R.string.registernow))) {
                    Intent intent = new Intent(context, AllIndiaTestSeries_RegisterNow.class);
                    intent.putExtra("All_India_Test_Series_Modal",items);
                    context.startActivity(intent);
                }
                if (finalHolder.txtRegister.getText().toString().equals(resources.getString(R.string.registered))) {
                    Intent intent = new Intent(context,StartTestSeriesActivity.class);
                    intent.putExtra("All_India_Test_Series_Modal",items);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }
    public class ViewHolder {
        TextView txtMonth,txtDateDayNumber,txtSeriesName,txtPublisher,txtRegister;
    }
}
