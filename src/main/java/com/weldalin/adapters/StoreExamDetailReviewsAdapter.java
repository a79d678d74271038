/*
 * Lists reviews of a store exam, showing for each the user name, the comment, the date part of its
 * timestamp and a star rating. A new row caches its views in a ViewHolder and has its rating bar
 * made read-only once, when it is created; recycled rows keep that setting and are only refilled.
 * setDisableRatingBar works through the shared holder field, so it must run after ratingBar is
 * assigned and before holder points to another row.
 */
package com.weldalin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldalin.beans.StoreExamDetailModal;
import com.weldalin.paras.R;
import com.weldalin.views.ColoredRatingBar;

import java.util.ArrayList;

public class StoreExamDetailReviewsAdapter extends BaseAdapter {
    ArrayList<StoreExamDetailModal> arrayList;
    Context context;
    LayoutInflater inflater;
    ViewHolder holder;

    public StoreExamDetailReviewsAdapter(
            ArrayList<StoreExamDetailModal> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.item_reviewlistview, null);

            holder.txtUserName = (TextView) convertView.findViewById(R.id.txtUserName);
            holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            holder.ratingBar = (ColoredRatingBar) convertView.findViewById(R.id.ratingBar);
            // This must follow the ratingBar lookup, because setDisableRatingBar reads the bar
            // from the holder field and would find it null if called earlier.
            setDisableRatingBar();
            holder.txtReview = (TextView) convertView.findViewById(R.id.txtReview);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StoreExamDetailModal modal = new StoreExamDetailModal();
        modal = arrayList.get(position);

        holder.txtUserName.setText(modal.getUsername());
        holder.txtReview.setText(modal.getComment());
        String datetime = modal.getTime();
        // The shown date is the text before the first space: a time of "A B" displays "A", and a
        // value with no space is displayed whole.
        String[] dateandtime = datetime.split(" ");
        String date = dateandtime[0];
        holder.txtDate.setText(date);
        // The rating string must be a whole number: "4" sets four stars, while "4.5" or an empty
        // string makes Integer.parseInt throw NumberFormatException.
        holder.ratingBar.setRating(Integer.parseInt(modal.getRating()));

        return convertView;
    }

    class ViewHolder {
        TextView txtUserName, txtDate, txtReview;
        ColoredRatingBar ratingBar;

    }

    /**
     * The touch listener returns true, so every touch is consumed before the bar can change its
     * rating, and taking away focus keeps key input from changing it.
     */
    private void setDisableRatingBar() {
        holder.ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        holder.ratingBar.setFocusable(false);
    }

}
