/*
 * Shows a grid of the images in the list passed under the extra "image", with the extra "name" as
 * the title. Each cell loads its picture through Universal Image Loader from a fixed server prefix
 * plus the item's path, showing the launcher icon while loading, for an empty path and on failure.
 * Tapping a cell opens ImageDetailsActivity with the same list and the tapped position; the two
 * screens share the keys "image" and "image_position".
 */
package com.student.ijiaxiao_student.drivingschool.environment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.student.ijiaxiao_student.R;
import com.student.ijiaxiao_student.bean.DVSC;
import com.student.ijiaxiao_student.util.ActivityUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 驾校环境：全部图片
 */
public class DrivingSchoolLookImageActivity extends FragmentActivity {

	/**
	 * Null when the intent lacks the extra; getCount then reports 0, so the grid stays empty.
	 */
	private List<DVSC.environment> Image;
	private DisplayImageOptions options;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtil.getInstance().addActivity(this);
		setContentView(R.layout.activity_lookimage);
		Image = (List<DVSC.environment>) getIntent().getSerializableExtra("image");
		// Images are cached in memory and on disk, so showing the same image again need not
		// download it again.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();

		TextView left = (TextView) findViewById(R.id.left);
		left.setText(getIntent().getStringExtra("name"));
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(new ImageAdapter());
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(DrivingSchoolLookImageActivity.this, ImageDetailsActivity.class);
				Bundle bundle = new Bundle();
				// The list goes out again as one Serializable extra, and the detail screen casts
				// it back to a list.
				bundle.putSerializable("image", (Serializable) Image);
				bundle.putInt("image_position", position);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	private class ImageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return Image == null ? 0 : Image.size();
		}

		@Override
		public Object getItem(int position) {
			return Image.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused as it is; only a new cell gets its size and scale type.
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(DrivingSchoolLookImageActivity.this);
				// The height is 110 dp converted to pixels: at density 2.0 that is 220 px. The
				// width fills the column.
				int size = (int) (110 * getResources().getDisplayMetrics().density);
				imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			ImageLoader.getInstance().displayImage("http://203.0.113.10/jx/" + Image.get(position).getXtljdz(), imageView, options);
			return imageView;
		}
	}
}
