/*
 * A ViewPager whose adapter reads the urls list. setImagUrl replaces the list, notifies the
 * adapter and jumps to the first page. Each page is a new ImageView that ImageLoader fills from
 * AppConfig.HttpTop followed by the stored path.
 */
package com.student.ijiaxiao_student.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.student.ijiaxiao_student.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager that shows one image at a time; the paths are relative to the server base.
 */
public class ImageCarouselView extends ViewPager {
	private final List<String> urls = new ArrayList<String>();

	public ImageCarouselView(Context context) {
		super(context);
		init();
	}

	public ImageCarouselView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as its key object.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(container.getContext());
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage(AppConfig.HttpTop + urls.get(position), image);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes notifyDataSetChanged drop and rebuild every existing page,
				// so a new list never leaves old images showing.
				return POSITION_NONE;
			}
		});
	}

	public void setImagUrl(List<String> list) {
		urls.clear();
		// A null list leaves the pager with no pages.
		if (list != null) {
			urls.addAll(list);
		}
		getAdapter().notifyDataSetChanged();
		// false jumps without the scroll animation.
		setCurrentItem(0, false);
	}
}
