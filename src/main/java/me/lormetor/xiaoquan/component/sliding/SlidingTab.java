package me.lormetor.xiaoquan.component.sliding;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.util.DensityUtil;

/**
 * Draws one row of clickable text tabs above a ViewPager and keeps their colors matched to the
 * selected page. setViewPager must be called after the pager has its adapter, because it reads the
 * adapter's count and each page title. Clicking a tab moves the pager to that page. The pager's
 * selection event then recolors every tab through extendListener, so tabs and pages stay in step
 * in both directions.
 */
public class SlidingTab extends RelativeLayout {

    private LinearLayout llTab;
    private ViewPager viewPager;

    /**
     * Both fields hold color resource ids; they are resolved with getColor each time a tab changes
     * state.
     */
    private int indicatorTextUnchooseColor = R.color.blue4;
    private int indicatorTextChoosedColorResId = R.color.white;

    /**
     * Field initializers run after the RelativeLayout constructor, so getResources is available
     * here. For example, a dp_unit of 3px gives a tab height of 144px.
     */
    private int tabHeight = getResources().getDimensionPixelSize(R.dimen.dp_unit) * 48;
    private int tabWidth = getResources().getDimensionPixelSize(R.dimen.dp_unit) * 64;

    public SlidingTab(Context context) {
        super(context);
        init();
    }

    public SlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Returns null when the child at index is not a Tab; an out-of-range index also gives null,
     * from getChildAt.
     */
    public Tab getTab(int index){
        Tab res = null;
        try {
            res = (Tab)llTab.getChildAt(index);
        }catch (Exception e){
            e.printStackTrace();
        }

        return res;
    }

    private void init() {
        llTab = new LinearLayout(getContext());
        llTab.setGravity(Gravity.CENTER);
        addView(llTab, LayoutParams.MATCH_PARENT, tabHeight);
    }

    public void setViewPager(ViewPager vp, ViewPager.OnPageChangeListener listener) {
        this.viewPager = vp;
        viewPager.addOnPageChangeListener(extendListener);
        // Replaces the width computed from dp_unit with 54dp converted to pixels; only tabs
        // created after this line use it.
        tabWidth = DensityUtil.dip2px(54);
        // getCount returns 0 until viewPager is set, so the assignment above must come first.
        for (int i = 0; i < getCount(); i++) {
            Tab tab = new Tab(getContext(), i);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tabWidth, tabHeight);
            llTab.addView(tab, lp);

            // update choose
            tab.updateChooseState(i == 0);
        }
    }

    View.OnClickListener onTabButtonClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the index stored by the Tab constructor.
            int index = (Integer) v.getTag();
            // Changing the item makes the pager fire onPageSelected, and extendListener recolors
            // the tabs there; this click handler changes no colors itself.
            viewPager.setCurrentItem(index);
        }
    };

    public int getCount() {
        return viewPager == null ? 0 : viewPager.getAdapter().getCount();
    }

    ViewPager.OnPageChangeListener extendListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int index) {
            // update tab choose state
            for (int i = 0; i < llTab.getChildCount(); i++) {
                Tab tab = (Tab) llTab.getChildAt(i);
                tab.updateChooseState(i == index);
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }
    };

    /**
     * An inner class, so each Tab uses the enclosing view's pager and click listener.
     */
    public class Tab extends RelativeLayout {
        TextView tvIndicate, tvUnread;

        public Tab(Context context, int index) {
            super(context);
            setTag(index);

            inflate(getContext(), R.layout.layout_tiny_slidingtab_tab, this);
            tvIndicate = (TextView) findViewById(R.id.tvIndicate);
            tvUnread = (TextView) findViewById(R.id.tvUnread);

            // init
            setOnClickListener(onTabButtonClickListener);
            // viewPager must already be set and have an adapter when a Tab is constructed.
            tvIndicate.setText(viewPager.getAdapter().getPageTitle(index));
        }

        public void updateChooseState(boolean isChoose) {
            if (isChoose) {
                tvIndicate.setTextColor(getResources().getColor(indicatorTextChoosedColorResId));
            } else {
                tvIndicate.setTextColor(getResources().getColor(indicatorTextUnchooseColor));
            }
        }

        public void updateUnreadCount(int count) {
            // A count of 0 hides the badge; any other value, negative ones included, is shown as
            // text.
            if (count == 0) {
                tvUnread.setVisibility(View.GONE);
            } else {
                tvUnread.setVisibility(View.VISIBLE);
                tvUnread.setText("" + count);
            }
        }
    }
}
