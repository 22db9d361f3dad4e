/*
 * Shows a four-page swipeable introduction with a dot indicator that follows the current page. It
 * records in shared preferences that guide version 2 has been seen. The page views are inflated
 * once in onCreate and handed out by the adapter, and the page listener keeps the dots in step.
 * The user leaves through onStartClick or the back key, which asks for confirmation first.
 */
package me.lormetor.xiaoquan.act.activity.assist.guide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.widget.DotGroup;
import me.lormetor.xiaoquan.constants.SpKey;
import me.lormetor.xiaoquan.util.SpUtil;

/**
 * 引导页
 */
public class GuideActivity extends ParentActivity {

    DotGroup dotGroup;
    ViewPager viewpager;

    /** View Pager 资源库 */
    View[] imageList;

    LayoutInflater mInflater;

    /** Pager 适配器 */
    PagerAdapter mPagerAdapter = new PagerAdapter() {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View view = imageList[position];
            // Hands out the prebuilt view for each position instead of inflating a new one, so a
            // page keeps its state when revisited.
            container.addView(view, position);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {

            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return imageList.length;
        }
    };

    /** viewpager 页面改变监听器 */
    ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {
            dotGroup.setCurrentItem(arg0);
        }


        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imageList = new View[4];
        // The seen flag is saved as soon as the guide opens, before any page is viewed, so leaving
        // early still counts as seen.
        SpUtil.saveInt(SpKey.GUIDE_VERSION_SEEN, 2);
        setContentView(R.layout.act_guide);
        setStatusbarColor(0xFF000000);

        mInflater = LayoutInflater.from(this);

        imageList[0] = mInflater.inflate(R.layout.page_guide_1, null);
        imageList[1] = mInflater.inflate(R.layout.page_guide_2, null);
        imageList[2] = mInflater.inflate(R.layout.page_guide_3, null);
        imageList[3] = mInflater.inflate(R.layout.page_guide_4, null);

        viewpager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 6 covers all neighbours of any of the 4 pages, so every page stays attached
        // once created.
        viewpager.setOffscreenPageLimit(6);
        viewpager.setId("vp".hashCode());
        viewpager.setAdapter(mPagerAdapter);

        dotGroup = (DotGroup) findViewById(R.id.dotGroup);
        // The dots are sized to the page count (4) and start on page 0, with 8 dp between them.
        dotGroup.init(imageList.length, 0, dp2px(8), R.drawable.shape_circle_grey4, R.drawable.shape_circle_yellow2);
        viewpager.setOnPageChangeListener(mPageChangeListener);
    }

    /**
     * Has the public void (View) shape that a layout android:onClick attribute needs; it simply
     * closes the guide.
     */
    public void onStartClick(View view) {
        finish();
    }

    /**
     * Back opens a dialog instead of leaving, and returning true consumes the key. Other keys
     * return false without being passed to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsume = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            new AlertDialog.Builder(this).setMessage("设计师作图不易，且看且珍惜")
                                         .setNegativeButton("不看了", new DialogInterface.OnClickListener() {

                                             @Override
                                             public void onClick(DialogInterface dialog, int which) {
                                                 // Only the negative choice leaves; the positive
                                                 // button has no listener and just closes the dialog.
                                                 finish(0);
                                             }
                                         })
                                         .setPositiveButton("继续看", null)
                                         .create()
                                         .show();
            isConsume = true;
        }
        return isConsume;
    }

}
