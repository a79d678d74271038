/*
 * Shows a list of strings as clickable cards. When a card is tapped, the string itself, not its
 * position, is handed back to the caller through OnItemClickListener.
 */
package com.weldalin.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldalin.paras.R;

import java.util.ArrayList;

public class FavouriteJobAdapter extends RecyclerView.Adapter<FavouriteJobAdapter.ViewHolder> {

    private OnItemClickListener listener;
    private Context context;
    private ArrayList<String> data;
    /**
     * The list is kept by reference, so after changing it the caller must notify the adapter
     * before rows update.
     */
    public FavouriteJobAdapter(Context context, ArrayList<String> data,OnItemClickListener listener) {
        this.context=context;
        this.data=data;
        this.listener=listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_fabourite_row, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.mText.setText(data.get(position));
        // The click target is the card rather than the text. data.get(position) runs at click time
        // with the position from bind, so the list must still hold that index when the card is
        // tapped.
        holder.mClickable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.itemClickListener(data.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mText;
        CardView mClickable;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mText = itemView.findViewById(R.id.text);
            mClickable = itemView.findViewById(R.id.clickable);
        }
    }

    public interface OnItemClickListener{
        /**
         * Receives the string shown in the tapped row.
         */
        void itemClickListener(String data);
    }
}
