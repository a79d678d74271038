/*
 * Presents a list of Papers as rows with test name, course, trade, subject and year, plus a link
 * that opens the paper's PDF in OpenPdf through the "URL" intent extra. getView inflates
 * paper_items for new rows and caches the six labels in a ViewHolder. When data is non-empty, it
 * binds the fields and the link for the position. showPdf is separate: it opens a fixed file from
 * external storage with an activity that views PDFs.
 */
package com.weldalin.adapters;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.weldalin.beans.Papers;
import com.weldalin.paras.OpenPdf;
import com.weldalin.paras.R;

import java.io.File;
import java.util.List;

public class PaperAdapter extends BaseAdapter {
    public Resources res;
    /**
     * Scratch reference that each getView call with data reassigns to the row's Papers item.
     */
    Papers tempValues = null;
    int index = 0;
    private Activity activity;
    private List<Papers> data;
    /**
     * Static, so all PaperAdapter instances share one inflater, and each construction replaces it
     * with one from the newest activity.
     */
    private static LayoutInflater inflater = null;

    public PaperAdapter(Activity activity, List<Papers> data, Resources res) {
        this.activity = activity;
        this.data = data;
        this.res = res;

        inflater = (LayoutInflater) this.activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    // Reports one row even when there is no data
    public int getCount() {

        if(data.size()<=0){
            // With empty data the one row is inflated but keeps its layout's default texts and
            // gets no click handler, because getView binds only when data is non-empty.
            return 1;
        }
        return data.size();
    }

    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the Papers item.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        public TextView TestUniversitry;
        public TextView Course;
        public TextView Trade;
        public TextView Subject;
        public TextView Year;
        public TextView ViewDetails;

    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.paper_items, null);
            holder = new ViewHolder();
            holder.TestUniversitry =  convertView.findViewById(R.id.lblTestUniversity);
            holder.Course = convertView.findViewById(R.id.lblCourse);
            holder.Trade = convertView.findViewById(R.id.lblTrade);
            holder.Subject = convertView.findViewById(R.id.lblSubject);
            holder.Year = convertView.findViewById(R.id.lblYear);
            holder.ViewDetails = convertView.findViewById(R.id.lblViewDetails);
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder) convertView.getTag();


        if (data.size() > 0) {
            tempValues = null;
            tempValues = (Papers) data.get(position);
            holder.TestUniversitry.setText(tempValues.getTestName());
            holder.Course.setText(tempValues.getCourse());
            holder.Trade.setText(tempValues.getTrade());
            holder.Subject.setText(tempValues.getSubject());
            holder.Year.setText(tempValues.getYear());
            // A new listener replaces any earlier one on this recycled row. It reads data at the
            // captured position when tapped, so the URL comes from the list as it stands at click
            // time.
            holder.ViewDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("POSITION ",position+"");
                    Toast.makeText(activity,"OPEN PDF",Toast.LENGTH_LONG).show();
                    String PDF_URL=data.get(position).getPDF_URL();

                    Intent intent = new Intent(activity,OpenPdf.class);
                    intent.removeExtra("URL");
                    intent.putExtra("URL",PDF_URL);
                    activity.startActivity(intent);

                }
            });
        }
        return convertView;
    }

    public void showPdf()
    {
        // The path is the external storage root followed by Mypdf/Read.pdf, and a file Uri to it
        // is attached below with type application/pdf.
        File file = new File(Environment.getExternalStorageDirectory() + "/" + "Mypdf/Read.pdf");

        PackageManager packageManager = activity.getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType("application/pdf");
        packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        // startActivity throws ActivityNotFoundException if no installed app handles this PDF view
        // intent.
        activity.startActivity(intent);
    }

}
