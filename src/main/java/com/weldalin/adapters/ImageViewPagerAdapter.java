/*
 * Pages a list of ADDSModal images in a ViewPager, one full-width page per item. Each page is
 * inflated from adds_pager_item, and Picasso loads its image from getImage(). Each page's view is
 * also its key object, and no pager state is saved.
 */
package com.weldalin.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weldalin.beans.ADDSModal;
import com.weldalin.paras.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImageViewPagerAdapter extends PagerAdapter {

    Activity activity;
    ArrayList<ADDSModal> ary;
    LayoutInflater inflater;

    /**
     * Holds the image view of the page built most recently; each instantiateItem call overwrites
     * it.
     */
    ImageView imgflag;

    public ImageViewPagerAdapter(Activity act, ArrayList<ADDSModal> adl) {
        this.activity = act;
        this.ary = adl;
    }

    @Override
    public int getCount() {
        return ary.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    @Override
    public float getPageWidth(int position) {
        return 1f;
    }

    /**
     * Inflates with attachToRoot false and then adds the view to the pager itself, so the view is
     * attached once. The same view is returned as the page key and later handed to destroyItem for
     * removal.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = null;
        try {
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.adds_pager_item, container,
                    false);

            imgflag = (ImageView) itemView.findViewById(R.id.imgPager);

            Picasso.with(activity).load(ary.get(position).getImage()).into(imgflag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((ViewPager) container).addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * Returning null means the pager keeps no adapter state when it is recreated.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
