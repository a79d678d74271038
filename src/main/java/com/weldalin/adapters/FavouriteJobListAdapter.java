/*
 * Shows saved jobs as cards with title, content, qualification, last date and saved date. It
 * reports two kinds of tap back to the caller: opening a job and removing it. Data comes in
 * through setData, which replaces the adapter's own list and redraws every row. Both callbacks
 * receive the position captured when the row was bound.
 */
package com.weldalin.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldalin.beans.JobsModal;
import com.weldalin.paras.R;

import java.util.ArrayList;

public class FavouriteJobListAdapter extends RecyclerView.Adapter<FavouriteJobListAdapter.ViewHolder> {

    private Context context;
    /**
     * Owned by the adapter and starts empty, so getItemCount returns 0 until setData is first
     * called.
     */
    private ArrayList<JobsModal> jobData = new ArrayList<>();
    private OnItemClickListener listener;
    private OnItemRemove removeListener;
    public FavouriteJobListAdapter(Context context,OnItemClickListener listener, OnItemRemove removeListener) {
        this.context = context;
        this.listener=listener;
        this.removeListener=removeListener;
    }

    /**
     * Copies the entries into the internal list rather than keeping the caller's list. Later
     * changes to the argument are not shown until setData is called again, and passing null throws
     * NullPointerException in addAll.
     */
    public void setData(ArrayList<JobsModal> jobData){
        this.jobData.clear();
        this.jobData.addAll(jobData);
        // notifyDataSetChanged rebinds all visible rows, which also refreshes the positions
        // captured by their click listeners.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_jobs_favourite, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Labels are built by string concatenation, so a getter that returns null makes the row
        // show the word "null".
        holder.txtQualification.setText("Qualification: " + jobData.get(position).getQualification());
        holder.txtLastDate.setText("Last Date:" + jobData.get(position).getLast_Date());
        holder.txtPostTitle.setText(jobData.get(position).getPost_Title());
        holder.txtContent.setText(jobData.get(position).getContent());
        holder.txtsavedDate.setText("Saved on "+jobData.get(position).getSavedDate());
        // The whole card opens the job, while txtRemove asks for removal. Both listeners must be
        // non-null, because they are called without a check.
        holder.relClickable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.itemClickListener(position);
            }
        });

        holder.txtRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeListener.itemRemoveClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return jobData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtPostTitle, txtCreatedDate, txtContent, txtQualification, txtLastDate, txtReadMore,txtsavedDate, txtRemove;
        LinearLayout relClickable;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtPostTitle = itemView.findViewById(R.id.txtPostTitle);
            txtCreatedDate = itemView.findViewById(R.id.txtCreatedDate);
            txtContent = itemView.findViewById(R.id.txtContent);
            txtQualification = itemView.findViewById(R.id.txtQualification);
            txtLastDate = itemView.findViewById(R.id.txtLastDate);
            txtReadMore = itemView.findViewById(R.id.txtReadMore);
            txtsavedDate = itemView.findViewById(R.id.txtsavedDate);
            relClickable = itemView.findViewById(R.id.clickable);
            txtRemove=itemView.findViewById(R.id.txtRemove);
        }
    }

    public interface OnItemClickListener{
        void itemClickListener(int position);
    }

    public interface OnItemRemove{
        void itemRemoveClickListener(int position);
    }
}
