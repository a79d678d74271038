/*
 * Binds a list of comments to rows that show the author, the text and a relative post time, with
 * an optional delete button. Selecting the delete popup's item hands the comment id and its
 * position to the hosting CommentsActivity, which is expected to remove it through its API call.
 */
package com.weldalin.adapters.discussion;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldalin.autoCompleteTextview.ContactsCompletionView;
import com.weldalin.modals.ModalComment;
import com.weldalin.paras.CommentsActivity;
import com.weldalin.paras.R;
import com.github.curioustechizen.ago.RelativeTimeTextView;

import java.util.ArrayList;

public class AdapterComment extends RecyclerView.Adapter<AdapterComment.MyViewHolder> {
    ArrayList<ModalComment> arrayList;
    /**
     * Set once by the constructor: when true, every row shows the popup trigger; when false, every
     * row hides it.
     */
    boolean IsAccessDeleteComment;
    Context context;

    public AdapterComment(Context context, ArrayList<ModalComment> arrayList, boolean IsAccessDeleteComment) {
        this.context = context;
        this.arrayList = arrayList;
        this.IsAccessDeleteComment = IsAccessDeleteComment;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_comment, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder,final int position) {
        // Holders are kept out of the recycle pool, so each row is bound once on a freshly
        // inflated view and never shows an earlier comment's data.
        holder.setIsRecyclable(false);
        ModalComment modalComment = arrayList.get(position);
        holder.tv_username.setText(modalComment.getUserName());
        holder.tv_comment.setText(modalComment.getCommentDesc());
        // The stored time is a numeric string parsed as a long; a non-numeric or null value throws
        // here and the bind fails.
        holder.tv_post_time.setReferenceTime(Long.parseLong(modalComment.getTimeofComment()));
        if(IsAccessDeleteComment)
            holder.show_popup.setVisibility(View.VISIBLE);
        else
            holder.show_popup.setVisibility(View.GONE);
        // The position is captured at bind time, so the popup acts on whatever comment sits at
        // that index when it is clicked.
        holder.show_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopUpMenu(v,position);
            }
        });
    }


    /**
     * The delete menu has no item check: any item selected calls the delete API. The context must
     * be a CommentsActivity or the cast throws a ClassCastException. Returning false leaves the
     * click unreported as consumed.
     */
    private void showPopUpMenu(View view,final int pos){
        PopupMenu popupMenu = new PopupMenu(context,view);
        popupMenu.inflate(R.menu.delete_menu);
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ((CommentsActivity)context).deletCommentApi(arrayList.get(pos).getId(),pos);
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_username;
        TextView tv_comment;
        RelativeTimeTextView tv_post_time;
        ContactsCompletionView completionView;
        LinearLayout show_popup;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_username = (TextView) itemView.findViewById(R.id.tv_username);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
            tv_post_time = (RelativeTimeTextView) itemView.findViewById(R.id.tv_post_time);
            completionView = (ContactsCompletionView) itemView.findViewById(R.id.completionView);
            show_popup = (LinearLayout) itemView.findViewById(R.id.show_popup);

        }
    }
}
