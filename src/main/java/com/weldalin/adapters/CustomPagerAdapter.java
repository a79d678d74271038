/*
 * Feeds a ViewPager a fixed set of four image pages. Each page inflates the pager_item layout,
 * shows the drawable at its position in mResources, is added to the container, and is returned
 * itself as the page key.
 */
package com.weldalin.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weldalin.paras.R;

public class CustomPagerAdapter extends PagerAdapter {

    Context mContext;
    LayoutInflater mLayoutInflater;
    int[] mResources = {
            R.drawable.vp1,
            R.drawable.vp2,
            R.drawable.vp3,
            R.drawable.vp4
    };

    public CustomPagerAdapter(Context context){
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mResources.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the inflated view, so an identity comparison is enough. The cast
        // requires the root of pager_item to be a LinearLayout, otherwise it throws
        // ClassCastException.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.itemPagerAdapterImage);
        imageView.setImageResource(mResources[position]);

        // inflate was called with attachToRoot false, so instantiateItem must add the view to the
        // container itself.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);

    }

}
