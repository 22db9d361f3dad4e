package me.lormetor.xiaoquan.component.gallerypager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.widget.ProgressImageView2;
import me.lormetor.xiaoquan.util.DensityUtil;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;

public class GalleryPager extends FrameLayout {

	// 主要控件
	public HackyViewPager viewpager;

	// 数据成员---必须成员
	public List<String> mUrlList;
	public List<String> mThumbUrlList;
	// 数据成员---可选成员
	int startPostion;
	GalleryPagerListener galleryPagerListener;

	// Adapter
	SamplePagerAdapter simpleAdapter;

	// 作为View来使用
	public GalleryPager(Context context) {
		super(context);
		initUI();
	}

	// 作为布局来使用
	public GalleryPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI();
	}

	public void initUI() {
		inflate(getContext(), R.layout.cpnt_gallerypager, this);
		viewpager = (HackyViewPager) findViewById(R.id.viewpager);
		viewpager.setOffscreenPageLimit(9);
	}

	/**
	 * 
	 * @param position
	 * @param thumbUrlList
	 *            这里面的图也会被填充的
	 * @param urlList
	 * @param galleryPagerListener
	 */
	public void zoomImageFromThumb(int position, List<String> thumbUrlList, List<String> urlList, GalleryPagerListener galleryPagerListener) {
		// 合并参数
		this.startPostion = position;
		this.mUrlList = urlList;
		this.mThumbUrlList = thumbUrlList;
		this.galleryPagerListener = galleryPagerListener;
		// 构造适配器
		simpleAdapter = new SamplePagerAdapter(getContext());
		// 设置适配器
		viewpager.setAdapter(simpleAdapter);
		viewpager.setCurrentItem(position);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageSelected(int position) {
				Log.v("onPageSelected", "position==" + position);
				RelativeLayout rl = (RelativeLayout) viewpager.findViewWithTag(position);
				// 重启rl
				rl.setVisibility(View.GONE);
				rl.setVisibility(View.VISIBLE);

				ImageView ivSmall = (ImageView) (rl.getChildAt(0));
				ProgressImageView2 iv = (ProgressImageView2) (rl.getChildAt(1));

				ImageDisplayUtil.displaySquareSmall(ivSmall, mThumbUrlList.get(position));
				ImageDisplayUtil.displaySquareProgressTransparent(iv, mUrlList.get(position));

				if (galleryPagerListener != null) {
					galleryPagerListener.onPageChanged(position);
				}
			}
		});
		viewpager.setCurrentItem(position);
	}

	public int getPosition() {
		return viewpager.getCurrentItem();
	}

	public String getCurrentUrl() {
		return mUrlList.get(getPosition());
	}

	/**
	 * 内部类---adapter 针对ViewPager
	 */
	class SamplePagerAdapter extends PagerAdapter {
		Context mContext;

		public SamplePagerAdapter(Context c) {
			mContext = c;
		}

		@Override
		public int getCount() {
			return mUrlList.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			// 布局
			RelativeLayout rLayout = new RelativeLayout(getContext());
			rLayout.setTag(position);
			rLayout.setBackgroundColor(getResources().getColor(R.color.alpha_0x05_black));
			// 1 加入小图片显示
			ImageView ivSmall = new ImageView(getContext());
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtil.dip2px(100), DensityUtil.dip2px(100));
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			rLayout.addView(ivSmall, lp);
			// 2 加入大图片显示
			final ScaleProgressImageview iv = new ScaleProgressImageview(getContext());
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			lp = new RelativeLayout.LayoutParams(DensityUtil.getWidth(), DensityUtil.getHeight());
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			rLayout.addView(iv, lp);
			// 只有点击的图片需要设置图片
			if (position == startPostion) {
				ImageDisplayUtil.displaySquareSmall(ivSmall, mThumbUrlList.get(position));
				ImageDisplayUtil.displaySquareProgress99Transparent(iv, mUrlList.get(position));
			}
			// 设置监听事件
			rLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (galleryPagerListener != null) {
						galleryPagerListener.onExit();
					}
				}
			});
			// 图片精确结束监听
			iv.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

				@Override
				public void onPhotoTap(View view, float x, float y) {
					if (galleryPagerListener != null) {
						galleryPagerListener.onExit();
					}
				}
			});
			// 添加到容器中
			container.addView(rLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return rLayout;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE; // 重载此方法，使每次notifyDataSetChanged都会调用instantiateItem()方法
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	// 自定义接口
	public interface GalleryPagerListener {
		public void onExit();

		public void onPageChanged(int position);
	}
}
