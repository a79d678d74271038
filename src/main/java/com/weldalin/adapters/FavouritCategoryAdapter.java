/*
 * Lists category strings in a RecyclerView. A tap on a category's text is reported to the caller
 * through onItemClickListener with the row position.
 */
package com.weldalin.adapters;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldalin.paras.R;

import java.util.ArrayList;

public class FavouritCategoryAdapter extends RecyclerView.Adapter<FavouritCategoryAdapter.ViewHolder> {

    private FragmentActivity activity;
    private ArrayList<String> categories;
    /**
     * Must not be null, because every tap calls it without a check.
     */
    private onItemClickListener listener;
    public FavouritCategoryAdapter(FragmentActivity activity, ArrayList<String> categories,onItemClickListener listener) {
        this.activity = activity;
        this.categories = categories;
        this.listener=listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the layout params come from the
        // RecyclerView, which then adds the view itself.
        View v = LayoutInflater.from(activity).inflate(R.layout.item_favourit, parent,false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.mCategory.setText(categories.get(position));
        // Each bind sets a new listener, replacing the one from the row's previous position. The
        // position passed to the caller is the one captured at bind time.
        holder.mCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mCategory;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mCategory = itemView.findViewById(R.id.category);
        }
    }

    public interface onItemClickListener{
        void onItemClick(int position);
    }
}
