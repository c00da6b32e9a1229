package ixnozo.org.evaluationsystem.app.ui.view;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewPager that loops. The adapter given to setAdapter is wrapped with one extra page on each
 * side: raw page 0 shows the last real page and raw page n+1 the first, so the real page r sits at
 * raw position r+1. The pager starts at raw 1, and when a swipe settles on an extra page it jumps
 * silently to the same real page. Listeners get raw positions 1..n from onPageSelected (an extra
 * page is reported as the page it stands for); other callbacks get raw positions unchanged.
 */
public class LoopViewPager extends ViewPager {
    private LoopPagerAdapter mLoopAdapter;
    private Map<OnPageChangeListener, OnPageChangeListener> mListeners = new HashMap<>();

    public LoopViewPager(Context context) {
        super(context);
        init();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE) {
                    jumpFromExtraPage();
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        mLoopAdapter = adapter == null ? null : new LoopPagerAdapter(adapter);
        super.setAdapter(mLoopAdapter);
        if (mLoopAdapter != null && adapter.getCount() > 0) {
            setCurrentItem(1, false);
        }
    }

    @Override
    public void addOnPageChangeListener(final OnPageChangeListener listener) {
        OnPageChangeListener wrapper = new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(toLoopPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        };
        mListeners.put(listener, wrapper);
        super.addOnPageChangeListener(wrapper);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        OnPageChangeListener wrapper = mListeners.remove(listener);
        super.removeOnPageChangeListener(wrapper != null ? wrapper : listener);
    }

    /**
     * Raw 0 stands for raw n and raw n+1 for raw 1; the others are returned as they are.
     */
    private int toLoopPosition(int rawPosition) {
        if (mLoopAdapter == null) {
            return rawPosition;
        }
        int count = mLoopAdapter.getRealCount();
        if (count == 0) {
            return rawPosition;
        }
        if (rawPosition == 0) {
            return count;
        }
        if (rawPosition == count + 1) {
            return 1;
        }
        return rawPosition;
    }

    private void jumpFromExtraPage() {
        if (mLoopAdapter == null) {
            return;
        }
        int current = getCurrentItem();
        int loopPosition = toLoopPosition(current);
        if (loopPosition != current) {
            setCurrentItem(loopPosition, false);
        }
    }

    /**
     * Wraps the real adapter with the two extra pages; every call is passed on with the real
     * position.
     */
    private static class LoopPagerAdapter extends PagerAdapter {
        private PagerAdapter mAdapter;

        LoopPagerAdapter(PagerAdapter adapter) {
            mAdapter = adapter;
        }

        int getRealCount() {
            return mAdapter.getCount();
        }

        private int toRealPosition(int rawPosition) {
            int count = getRealCount();
            int position = (rawPosition - 1) % count;
            if (position < 0) {
                position += count;
            }
            return position;
        }

        @Override
        public int getCount() {
            int count = getRealCount();
            return count == 0 ? 0 : count + 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return mAdapter.instantiateItem(container, toRealPosition(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mAdapter.destroyItem(container, toRealPosition(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return mAdapter.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            mAdapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            mAdapter.finishUpdate(container);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            mAdapter.setPrimaryItem(container, toRealPosition(position), object);
        }

        @Override
        public Parcelable saveState() {
            return mAdapter.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            mAdapter.restoreState(state, loader);
        }
    }
}
