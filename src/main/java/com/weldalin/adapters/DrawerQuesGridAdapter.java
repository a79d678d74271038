/*
 * Renders a grid of question numbers in which each cell's circular background reflects the
 * question's status text. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.weldalin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldalin.beans.DrawerQuesModal;
import com.weldalin.paras.R;

import java.util.ArrayList;

public class DrawerQuesGridAdapter extends BaseAdapter {
    Context context;
    ArrayList<DrawerQuesModal> modalList;

    public DrawerQuesGridAdapter(Context context, ArrayList<DrawerQuesModal> modalList) {
        this.context = context;
        this.modalList = modalList;
    }

    @Override
    public int getCount() {
        return modalList.size();
    }

    @Override
    public Object getItem(int i) {
        return modalList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public class ViewHolder {
        TextView txtQuestionNo;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View rowView;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // Inflated without a parent, then tagged with its holder so a recycled row needs only
            // the tag lookup.
            rowView = inflater.inflate(R.layout.item_drawergrid, null);
            holder.txtQuestionNo = (TextView) rowView.findViewById(R.id.txtQuestionNo);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            rowView = view;
        }

        final DrawerQuesModal modal = (DrawerQuesModal) getItem(i);
        holder.txtQuestionNo.setText(modal.getIDQuestion());

        // Status strings are compared exactly, and a null getBgText throws NullPointerException
        // here. Checking "MarkedAndAnswered" before "Marked" does not matter, since equals never
        // confuses the two. Any value not listed sets no background, so the cell keeps whatever
        // background it already has.
        if (modal.getBgText().toString().equals("NotVisited")) {
            holder.txtQuestionNo.setBackgroundResource(R.drawable.circlenotvisited);
        } else if (modal.getBgText().toString().equals("NotAns")) {
            holder.txtQuestionNo.setBackgroundResource(R.drawable.circlenotans);
        } else if (modal.getBgText().toString().equals("MarkedAndAnswered")) {
            holder.txtQuestionNo.setBackgroundResource(R.drawable.circlemarkedandans);
        } else if (modal.getBgText().toString().equals("Marked")) {
            holder.txtQuestionNo.setBackgroundResource(R.drawable.circlemarked);
        } else if (modal.getBgText().toString().equals("Answered") || modal.getBgText().toString().equals("Correct")) {
            holder.txtQuestionNo.setBackgroundResource(R.drawable.circleans);
        } else if (modal.getBgText().toString().equals("Wrong")) {
            holder.txtQuestionNo.setBackgroundResource(R.drawable.circlewrong);

        }

        return rowView;
    }
}
