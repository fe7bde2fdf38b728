/*
 * Pages through the image list passed under "image", starting at the index given in
 * "image_position". Each page is a fresh ImageView filled by Universal Image Loader, and it is
 * removed when the pager destroys that page. The title bar, which also closes the screen, shows a
 * counter of the current page out of the total.
 */
package com.student.ijiaxiao_student.drivingschool.environment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.student.ijiaxiao_student.R;
import com.student.ijiaxiao_student.bean.DVSC;
import com.student.ijiaxiao_student.util.ActivityUtil;

import java.util.List;

/**
 * 驾校环境：单张图片，左右滑动切换
 */
public class ImageDetailsActivity extends FragmentActivity {

	private List<DVSC.environment> Image;
	private DisplayImageOptions options;
	private TextView left;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtil.getInstance().addActivity(this);
		setContentView(R.layout.activity_imagedetails);
		Image = (List<DVSC.environment>) getIntent().getSerializableExtra("image");
		// Defaults to the first image when the extra is absent.
		int position = getIntent().getIntExtra("image_position", 0);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();

		left = (TextView) findViewById(R.id.left);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);
		viewpager.setAdapter(new ImagePagerAdapter());
		viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		viewpager.setCurrentItem(position);
		// The counter is set directly as well, because selecting page 0 when it is already current
		// raises no page-change event.
		showIndex(position);
	}

	private void showIndex(int position) {
		// Example: position 2 of 5 images shows 3/5.
		left.setText((position + 1) + "/" + Image.size());
	}

	private class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return Image.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its ImageView, which is what instantiateItem returns.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(ImageDetailsActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageLoader.getInstance().displayImage("http://203.0.113.10/jx/" + Image.get(position).getXtljdz(), imageView, options);
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing the view here balances the addView in instantiateItem, so pages the pager
			// drops do not pile up in the container.
			container.removeView((View) object);
		}
	}
}
