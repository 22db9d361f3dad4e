/*
 * Connects a ViewPager to a SlidingTab row, with each page's view and tab title taken from a
 * TabPagerSpec array. Call init once, before any other method. It installs the adapter and the
 * internal page listener, then hands the pager to the tab row. The internal listener records the
 * selected index in currentPageIndex and then forwards every event to the caller's listener, if
 * one was given.
 */
package me.lormetor.xiaoquan.component.sliding;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public class SlidingPager {

    /**
     * optional listener that receives the pager's page change events
     */
    ViewPager.OnPageChangeListener pageChangeListener;

    protected SlidingTab mSlidingTab;
    protected ViewPager mViewPager;
    protected TabPagerSpec[] mTabSpecList;
    protected int mPageCount = 0;

    /**
     * Updated only by onPageSelected, so it stays 0 until the first selection event arrives.
     */
    public int currentPageIndex = 0;

    public void init(TabPagerSpec[] specs,
                     SlidingTab stab,
                     ViewPager vp,
                     ViewPager.OnPageChangeListener listener) {
        // init global fields
        mViewPager = vp;
        mSlidingTab = stab;
        pageChangeListener = listener;

        mTabSpecList = specs;
        // specs must be non-null; an empty array gives a pager and a tab row with no pages.
        mPageCount = mTabSpecList.length;

        // init
        mViewPager.setOffscreenPageLimit(4);
        // Uses a fixed id derived from the string's hash, so the id is the same on every run.
        mViewPager.setId("vp".hashCode());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        // Must come after setAdapter, because SlidingTab reads the adapter's count and page titles
        // to build its tabs.
        mSlidingTab.setViewPager(mViewPager, onPageChangeListener);


    }

    public SlidingTab getSlidingTab() {
        return mSlidingTab;
    }

    public void setCurrentItem(int index) {
        mViewPager.setCurrentItem(index);
    }

    /**
     * Each page object is the spec's own view, so the same view instance is added back whenever
     * its page is instantiated again.
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return mTabSpecList.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = mTabSpecList[position].content;
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison works because instantiateItem returns the view itself as the
            // key.
            return arg0 == arg1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab row shows these indicator strings through getPageTitle.
            return mTabSpecList[position].indicator;
        }
    };

    /**
     * Null checks make the external listener optional.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int index) {
            currentPageIndex = index;
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(index);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }
    };

    public interface ISlidingPager {
        /**
         * to give tab spec
         */
        public TabPagerSpec[] giveTabSpec();
    }
}
