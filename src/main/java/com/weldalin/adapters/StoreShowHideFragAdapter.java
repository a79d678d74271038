/*
 * Shows a checklist of store tabs and saves each check change. Each row binds a title and a
 * CheckBox from the model. Toggling the box updates the model at that position, serializes the
 * whole list into shared preferences under "store_array_list", commits it, refreshes the list, and
 * then calls StoreFragment's static addTab or removeTab. The model list, the editor and those
 * static tab calls are shared state that the check listener changes in exactly that order.
 */
package com.weldalin.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.weldalin.beans.StoreShowHideFragModal;
import com.weldalin.fragments.StoreFragment;
import com.weldalin.paras.R;
import com.weldalin.utils.ObjectSerializer;
import com.weldalin.utils.Utilites;

import java.util.ArrayList;

public class StoreShowHideFragAdapter extends BaseAdapter {

    Context context;
    ArrayList<StoreShowHideFragModal> modalArrayList;
    /**
     * The editor is created once in the constructor and used by every row's check listener for all
     * writes.
     */
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    Utilites utilites;

    public StoreShowHideFragAdapter(Context context, ArrayList<StoreShowHideFragModal> arrayList) {

        this.context = context;

        this.modalArrayList = arrayList;

        utilites = new Utilites();
        prefs = Utilites.getSharedPreferences(context);
        editor = prefs.edit();
    }

    @Override
    public int getCount() {
        return modalArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return modalArrayList.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Utilities and preferences are fetched again on each bind, but writes still go through
        // the editor made in the constructor.
        utilites = new Utilites();
        prefs = Utilites.getSharedPreferences(context);

        // The holder is a local variable here, unlike in the other adapters, so each call binds
        // only its own row's views.
        ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_showhidelist, null);
            holder = new ViewHolder();

            holder.lst_Title = (TextView) convertView.findViewById(R.id.lst_Title);
            holder.lst_Checked = (CheckBox) convertView.findViewById(R.id.lst_Checked);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StoreShowHideFragModal modal = (StoreShowHideFragModal) getItem(position);

        holder.lst_Title.setText(modal.getTabTitle());
        // Detach the listener of a recycled row so setting the state does not fire it for another position
        holder.lst_Checked.setOnCheckedChangeListener(null);
        // The box is set while no listener is attached, so this restores the saved state without
        // saving or changing tabs.
        if (modal.getIsChecked()) {
            holder.lst_Checked.setChecked(true);
        } else {
            holder.lst_Checked.setChecked(false);
        }

        // A new listener is attached on each bind and captures this call's final position, so a
        // recycled row updates the model entry it shows now.
        holder.lst_Checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    modalArrayList.get(position).setIsChecked(true);
                    try {
                        // The whole list is stored, not only the changed entry, so the saved value
                        // holds every tab's state; if serialize throws, putString is skipped and
                        // the commit saves no new value for this key.
                        editor.putString("store_array_list",
                                ObjectSerializer.serialize(modalArrayList));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // commit writes before the refresh and the tab change, so the stored list is
                    // already updated when StoreFragment.addTab runs.
                    editor.commit();
                    notifyDataSetChanged();
                    // Runs last, after the model, the preferences and the list view all reflect
                    // the new checked state.
                    StoreFragment.addTab();

                } else {
                    modalArrayList.get(position).setIsChecked(false);
                    try {
                        // This is the same save as in the checked branch, but it records the entry
                        // as unchecked.
                        editor.putString("store_array_list",
                                ObjectSerializer.serialize(modalArrayList));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    editor.commit();
                    notifyDataSetChanged();
                    // Runs after the unchecked state has been saved and the list refreshed,
                    // mirroring the addTab order above.
                    StoreFragment.removeTab();
                }
            }
        });

        return convertView;
    }

    public class ViewHolder {
        TextView lst_Title;
        CheckBox lst_Checked;
    }
}
