/*
 * Pages through a fixed array of prebuilt views. Each page object is the view itself, which
 * isViewFromObject checks by identity.
 */
package ixnozo.org.evaluationsystem.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class HomePagerAdapter extends PagerAdapter {
    private View[] mViews;

    public HomePagerAdapter(View[] views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // destroyItem leaves pages attached, so a view may still sit in a container. It is
        // detached first because adding a view that already has a parent throws
        // IllegalStateException.
        if (mViews[position].getParent() != null) {
            ((ViewGroup) mViews[position].getParent()).removeView(mViews[position]);
        }
        container.addView(mViews[position]);
        return mViews[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
