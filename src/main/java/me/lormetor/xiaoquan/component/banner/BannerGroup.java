/*
 * Shows banners in a ViewPager with a DotGroup laid over its bottom centre, and a page change
 * listener moves the selected dot. updateUI stores the list, gives the pager a new adapter that
 * builds one image page per banner, and rebuilds the dots. Each page loads its image and, when
 * tapped, passes the banner's link to ListenerFactory.smartMthod.
 */
package me.lormetor.xiaoquan.component.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.listener.ListenerFactory;
import me.lormetor.xiaoquan.act.widget.DotGroup;
import me.lormetor.xiaoquan.model.DCBanner;
import me.lormetor.xiaoquan.util.DensityUtil;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;

/**
 * A swipeable row of banner images (5:2, full width) with page dots; a tap opens the banner's
 * DoUrl. updateUI rebuilds it, so it can be reused as a list row.
 */
public class BannerGroup extends FrameLayout {
    private ViewPager viewPager;
    private DotGroup dotGroup;
    private List<DCBanner> bannerList = new ArrayList<DCBanner>();

    public BannerGroup(Context context) {
        super(context);
        init();
    }

    public BannerGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        viewPager = new ViewPager(getContext());
        // Height is DensityUtil.getWidth() * 2 / 5, e.g. 1080 gives 432, for the 5:2 shape.
        addView(viewPager, LayoutParams.MATCH_PARENT, DensityUtil.getWidth() * 2 / 5);
        dotGroup = new DotGroup(getContext());
        LayoutParams lpDots = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The FrameLayout lays the dots over the images, 8dp above the bottom edge.
        lpDots.bottomMargin = DensityUtil.dip2px(8);
        addView(dotGroup, lpDots);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                dotGroup.setCurrentItem(position);
            }
        });
    }

    public void updateUI(List<DCBanner> list) {
        // The list is kept as given and read by the adapter later; it must not be null.
        bannerList = list;
        // A new adapter makes the pager drop its old pages and start again at page 0.
        viewPager.setAdapter(new BannerAdapter());
        // Dots are rebuilt at 6dp each, with the first one selected to match page 0.
        dotGroup.init(list.size(), 0, DensityUtil.dip2px(6), R.drawable.shape_circle_grey4, R.drawable.shape_circle_yellow2);
        // A single banner, or none, shows no dots.
        dotGroup.setVisibility(list.size() > 1 ? VISIBLE : GONE);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return bannerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final DCBanner banner = bannerList.get(position);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageDisplayUtil.displaySquareTransparent(imageView, banner.getImage().getImageUrl());
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListenerFactory.smartMthod(getContext(), banner.getImageDourl());
                }
            });
            // Each page is a new ImageView added to the pager here and removed again in
            // destroyItem.
            container.addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
