/*
 * Lists JobsModal entries, one row each, with views reused through a ViewHolder kept in the row
 * tag. Each row shows the post title, a reformatted creation date, the content, the qualification
 * and the last date. The date text is rebuilt from getCreatedDate, with Utilites.getMonthName
 * supplying the month.
 */
package com.weldalin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldalin.beans.JobsModal;
import com.weldalin.paras.R;
import com.weldalin.utils.Utilites;

import java.util.ArrayList;

public class JobsAdapter extends BaseAdapter
{
    public Context context;
    public ArrayList<JobsModal> modalList;
    Utilites utilites;
    public JobsAdapter(Context c, ArrayList<JobsModal> jobsModals) {
        this.context = c;
        this.modalList = jobsModals;
    }

    @Override
    public int getCount() {
        return this.modalList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.modalList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh Utilites is made on each bind and used here only for getMonthName.
        utilites=new Utilites();

        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(convertView==null)
        {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_jobs, null);
            holder.txtPostTitle=(TextView)convertView.findViewById(R.id.txtPostTitle);
            holder.txtCreatedDate=(TextView)convertView.findViewById(R.id.txtCreatedDate);
            holder.txtContent=(TextView)convertView.findViewById(R.id.txtContent);
            holder.txtQualification=(TextView)convertView.findViewById(R.id.txtQualification);
            holder.txtLastDate=(TextView)convertView.findViewById(R.id.txtLastDate);
            holder.txtReadMore=(TextView)convertView.findViewById(R.id.txtReadMore);
            convertView.setTag(holder);
        }
        else
        {
            holder=(ViewHolder) convertView.getTag();
        }
        JobsModal modal=(JobsModal)getItem(position);
        holder.txtPostTitle.setText(modal.getPost_Title());
        // Created date arrives as "yyyy-MM-dd time"; shown as "dd MonthName yyyy"
        String date = modal.getCreatedDate();
        String[] dateTime = date.split(" ");
        String d = dateTime[0];
        // A value without a space leaves the time empty.
        String t=dateTime.length>1?dateTime[1]:"";
        // For a value shaped "Y-M-D T", d is "Y-M-D", and its three parts go to year, month and
        // day. The text becomes D, then the month name for M, then Y. The date part needs at least
        // two dashes, or dnt[2] throws ArrayIndexOutOfBoundsException.
        String[] dnt=d.split("-");
        String year=dnt[0];
        String month=dnt[1];
        String day=dnt[2];
        // month is passed as the raw text from the date, including any leading zero.
        String mn=utilites.getMonthName(month);
        String dMonthYear=day+" "+mn+" "+year;
        holder.txtCreatedDate.setText(dMonthYear);
        holder.txtContent.setText(modal.getContent());
        // The labels are added here; the modal values are shown as they are.
        holder.txtQualification.setText("Qualification: "+modal.getQualification());
        holder.txtLastDate.setText("Last Date:"+modal.getLast_Date());
        return convertView;
    }

    public class ViewHolder
    {
        TextView txtPostTitle;
        TextView txtCreatedDate;
        TextView txtContent;
        TextView txtQualification;
        TextView txtLastDate;
        TextView txtReadMore;
    }
}
