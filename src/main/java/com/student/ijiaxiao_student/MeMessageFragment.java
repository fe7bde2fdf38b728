/*
 * Shows the student's personal-center screen: one cached layout with the avatar, the name and rows
 * that open other screens, most of them only after a login check that otherwise sends the user to
 * LoginActivity. Tapping the avatar opens a bottom dialog offering camera or album, and either
 * choice goes through a system crop request. onActivityResult then compresses the cropped bitmap,
 * writes it to the shared temp file and calls postData, which sends it as Base64 inside the JSON
 * built by getPicParams. detailHandler reports the upload; on success it clears the image caches
 * and broadcasts "ChangeInfo", and on failure it reloads the saved avatar.
 */
package com.student.ijiaxiao_student;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbFileUtil;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.student.ijiaxiao_student.bean.BaseVO;
import com.student.ijiaxiao_student.bean.User;
import com.student.ijiaxiao_student.util.HttpUtil;
import com.student.ijiaxiao_student.util.TDevice;
import com.student.ijiaxiao_student.view.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

// 个人中心
public class MeMessageFragment extends Fragment implements View.OnClickListener {

	/**
	 * Avatar view; its tag also receives the compressed JPEG bytes of the last crop.
	 */
	private CircleImageView me_img;
	private LinearLayout lin_myinfo;
	private LinearLayout lin_meresver;
	private LinearLayout lin_feedback;
	private LinearLayout lin_aboutwe;
	private LinearLayout lin_mysignup;
	private LinearLayout lin_activity;
	private TextView me_name;
	/**
	 * Bottom dialog with camera, album and cancel buttons; built in initView and rebuilt in
	 * onClick if it is null.
	 */
	private Dialog ChoseImageDialog;
	/**
	 * Progress dialog that cannot be cancelled, shown while the avatar upload runs.
	 */
	private LoadingFragment loading;

	/**
	 * Kept across view recreation so the layout is inflated and wired only once per fragment
	 * instance.
	 */
	private View rootView;

	/**
	 * Details of the logged-in user, set in initView only when logged in; they stay null for a
	 * guest, which hides the password link.
	 */
	private User.UserDateil detail;

	// 显示的图片
	private DisplayImageOptions options;

	/**
	 * Tag under which the loading dialog is shown in the child fragment manager.
	 */
	public static String TAG = "MeMessageFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate and wire the layout only on the first call; later calls reuse rootView.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_memessage, null);
			initView(rootView);
		}
		// A reused rootView can still be attached to the previous container, and a view that
		// already has a parent cannot be added again, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private TextView myinfo_chengpassword;

	private void initView(View view) {
		loading = new LoadingFragment();
		loading.setCancelable(false);
		initChoseImageDialog();
		myinfo_chengpassword = (TextView) view
				.findViewById(R.id.myinfo_chengpassword);
		// Wrapping the label in <u> renders it underlined, like a link.
		myinfo_chengpassword.setText(Html.fromHtml("<u>" + "修改密码" + "</u>"));
		if (MyApplication.context().isLogin()) {// 检查是否登录
			detail = MyApplication.context().getLoginUser();
			// Login type "5" hides the password link; this check runs only for a logged-in user.
			if (MyApplication.context().getLoginType().equals("5")) {
				myinfo_chengpassword.setVisibility(View.GONE);
			}
		}
		// 初始化图片
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_tx)
				.showImageForEmptyUri(R.drawable.default_tx)
				.showImageOnFail(R.drawable.default_tx).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		me_img = (CircleImageView) view.findViewById(R.id.me_img);

		lin_feedback = (LinearLayout) view.findViewById(R.id.lin_feedback);
		lin_feedback.setOnClickListener(this);

		lin_myinfo = (LinearLayout) view.findViewById(R.id.lin_myinfo);
		lin_myinfo.setOnClickListener(this);

		lin_aboutwe = (LinearLayout) view.findViewById(R.id.lin_aboutwe);
		lin_aboutwe.setOnClickListener(this);

		lin_mysignup = (LinearLayout) view.findViewById(R.id.lin_mysignup);
		lin_mysignup.setOnClickListener(this);

		lin_meresver = (LinearLayout) view.findViewById(R.id.lin_meresver);
		lin_meresver.setOnClickListener(this);

		lin_activity = (LinearLayout) view.findViewById(R.id.lin_activity);
		lin_activity.setOnClickListener(this);

		me_name = (TextView) view.findViewById(R.id.me_name);
		me_name.setOnClickListener(this);

		me_img.setOnClickListener(this);
		// A logged-in user with an empty name sees "暂未设置", and the avatar loads from the server
		// path joined with getXtgxtx(); for a guest the password link is hidden.
		if (detail != null) {
			me_name.setText(detail.getXtyhxm().equals("") ? "暂未设置" : detail
					.getXtyhxm());
			ImageLoader.getInstance().displayImage(
					"http://203.0.113.10/jx/" + detail.getXtgxtx(), me_img, options);
		} else {
			myinfo_chengpassword.setVisibility(View.GONE);
		}
		// The listener is set even when the link is hidden, and a GONE view receives no clicks.
		myinfo_chengpassword.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// The profile, reservation, package and sign-up rows send a guest to LoginActivity with
		// FLAG_ACTIVITY_CLEAR_TOP and break before opening their target; feedback and about-us
		// open without a check.
		switch (view.getId()) {
		// Tapping the name does something only for a guest; for a logged-in user nothing happens.
		case R.id.me_name: {
			if (!MyApplication.context().isLogin()) {
				Intent intentLogin = new Intent(getActivity(),
						LoginActivity.class);
				intentLogin
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentLogin);
			}

		}
			break;
		case R.id.me_img: {
			if (!MyApplication.context().isLogin()) {
				Intent tointent = new Intent(getActivity(), LoginActivity.class);
				tointent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(tointent);
				// This break leaves the switch early, so a guest never sees the image dialog.
				break;
			}
			if (ChoseImageDialog == null)
				initChoseImageDialog();
			ChoseImageDialog.show();
		}
			break;
		case R.id.myinfo_chengpassword: {// 修改密码
			Intent intent = new Intent(getActivity(),
					UpdatePasswordActivity.class);
			startActivity(intent);
		}
			break;
		// 我的资料
		case R.id.lin_myinfo: {
			if (!MyApplication.context().isLogin()) {
				Intent intentLogin = new Intent(getActivity(),
						LoginActivity.class);
				intentLogin
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentLogin);
				break;
			}
			startActivity(new Intent(getActivity(), MyInfoActivity.class));
		}
			break;
		// 我的预约
		case R.id.lin_meresver: {
			if (!MyApplication.context().isLogin()) {
				Intent intentLogin = new Intent(getActivity(),
						LoginActivity.class);
				intentLogin
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentLogin);
				break;
			}
			startActivity(new Intent(getActivity(), MeReviewActivity.class));
		}
			break;
		// 意见反馈
		case R.id.lin_feedback: {
			startActivity(new Intent(getActivity(), FeedbackActivity.class));
		}
			break;
		// 关于我们
		case R.id.lin_aboutwe: {
			startActivity(new Intent(getActivity(), AboutWeActivity.class));
		}
			break;
		// 返回
		case R.id.lin_back: {
			// Finishes the hosting activity.
			getActivity().finish();
		}
			break;
		// 套餐
		case R.id.lin_activity: {
			if (!MyApplication.context().isLogin()) {
				Intent tointent = new Intent(getActivity(), LoginActivity.class);
				tointent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(tointent);
				break;
			}
			Intent activityintent = new Intent(getActivity(),
					MyPackageActivity.class);
			startActivity(activityintent);
		}
			break;
		// 报名
		case R.id.lin_mysignup: {
			if (!MyApplication.context().isLogin()) {
				Intent tointent = new Intent(getActivity(), LoginActivity.class);
				tointent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(tointent);
				break;
			}
			Intent mysignupintent = new Intent();
			mysignupintent.setClass(getActivity(), MySignupActivity.class);
			startActivity(mysignupintent);
		}
			break;

		default:
			break;
		}

	}

	/**
	 * Builds the photo-source dialog and places it at the bottom of the screen at full width, with
	 * its own window animation.
	 */
	private void initChoseImageDialog() {
		View view = getActivity().getLayoutInflater()
				.inflate(R.layout.photo_choose_popwindown, null);
		ChoseImageDialog = new Dialog(getActivity(), R.style.activity_dialog);
		ChoseImageDialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		Button btn_cancel = (Button) view
				.findViewById(R.id.friendsmsg_dialog_cancel);
		Button btn_take = (Button) view
				.findViewById(R.id.friendsmsg_dialog_takephoto);
		Button btn_view = (Button) view
				.findViewById(R.id.friendsmsg_dialog_viewalbum);

		Window window = ChoseImageDialog.getWindow();
		window.setWindowAnimations(R.style.popupwindowAnimation_ChoeAddImage);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the full display height pushes the dialog to the bottom edge.
		wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		wl.width = WindowManager.LayoutParams.FILL_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Applies the changed attributes to the dialog's window.
		ChoseImageDialog.onWindowAttributesChanged(wl);
		ChoseImageDialog.setCanceledOnTouchOutside(true);

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChoseImageDialog.dismiss();
			}
		});
		btn_take.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChoseImageDialog.dismiss();
				// The camera writes the full image to temp.jpg under
				// AppConfig.DEFAULT_SAVE_IMAGE_PATH, and onActivityResult reads that same path for
				// TAKE_PHOTO_REQUEST_CODE, so both paths must match.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(AppConfig.DEFAULT_SAVE_IMAGE_PATH
								+ "/temp.jpg")));
				startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE);
			}
		});

		btn_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChoseImageDialog.dismiss();
				// The picked image comes back as a URI in data.getData().
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, OPEN_ALBUM_REQUEST_CODE);
			}
		});
	}

	/**
	 * Request codes that route results in onActivityResult: camera and album both lead to
	 * startPhotoZoom, and the crop result leads to the upload.
	 */
	private static final int TAKE_PHOTO_REQUEST_CODE = 10001;
	private static final int OPEN_ALBUM_REQUEST_CODE = 10002;
	private static final int ZOOM_PHOTO_REQUEST_CODE = 10003;

	/**
	 * Asks a crop activity for a square 1:1 crop scaled to 200 by 200 pixels; "return-data" set to
	 * true makes it return the bitmap in the result's "data" extra, which onActivityResult reads.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, ZOOM_PHOTO_REQUEST_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that are not RESULT_OK are ignored, so the avatar stays unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case TAKE_PHOTO_REQUEST_CODE:
				File temp = new File(AppConfig.DEFAULT_SAVE_IMAGE_PATH
						+ "/temp.jpg");
				startPhotoZoom(Uri.fromFile(temp));
				break;
			case OPEN_ALBUM_REQUEST_CODE:
				Uri uri = data.getData();
				startPhotoZoom(uri);
				break;
			case ZOOM_PHOTO_REQUEST_CODE:
				if (data != null) {
					// The cropped 200 by 200 bitmap is shown at once as a preview before it is
					// uploaded.
					Bitmap photo = data.getExtras().getParcelable("data");
					me_img.setImageBitmap(photo);
					// 这里进行图片数据上传操作
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					// JPEG quality 60 of 100; the bytes overwrite temp.jpg, the camera's capture
					// file, so postData reads the cropped image and not the full photo.
					photo.compress(Bitmap.CompressFormat.JPEG, 60, stream);// (0 -
																			// 100)压缩文件
					byte[] bytes = stream.toByteArray();
					me_img.setTag(bytes);
					String filePath = AppConfig.DEFAULT_SAVE_IMAGE_PATH
							+ "/temp.jpg";
					AbFileUtil.writeByteArrayToSD(filePath, bytes, true);
					postData(filePath);
				}
				break;
			}
		}
	}

	/**
	 * Builds the "myicon" JSON object: photoname is the login uid followed by 14 digits from the
	 * pattern yyyyMMddHHmmss, so uid 42 gives "42" plus those 14 digits; photo holds the Base64
	 * bytes, and suffix is "jpg".
	 */
	private JSONObject getPicParams(String filePath) {
		JSONObject jsonNote = new JSONObject();
		byte[] fileBytes = null;
		try {
			// A read failure is only logged.
			fileBytes = TDevice.getBytesFromFile(new File(filePath));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String fileBuffer = Base64.encode(fileBytes);
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		String dateString = formatter.format(currentTime);
		try {
			jsonNote.put("photoname", MyApplication.context().getLoginUid()
					+ dateString);
			jsonNote.put("photo", fileBuffer);
			jsonNote.put("suffix", "jpg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonNote;
	}

	/**
	 * Callback for the upload sent by postData; each method returns early once the fragment no
	 * longer has an activity.
	 */
	TextHttpResponseHandler detailHandler = new TextHttpResponseHandler() {

		@Override
		public void onStart() {
			if (getActivity() == null) return; // the screen was left before the request started
			loading.setLoadMessage("正在上传\n请稍候...");
			loading.show(getChildFragmentManager(), TAG);
		};

		@Override
		public void onSuccess(int statusCode, Header[] headers, String response) {
			if (getActivity() == null) return; // the screen was left before the answer
			// Unlike dismiss, dismissAllowingStateLoss does not throw when the state has already
			// been saved.
			loading.dismissAllowingStateLoss();
			Gson gson = new Gson();
			BaseVO basevo = gson.fromJson(response, BaseVO.class);
			// Error code 0 means success; any other code, or a null parse result, counts as a
			// failure.
			if (basevo != null && basevo.getError() == 0) {
				Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT)
						.show();
				// Clearing both caches makes later loads fetch the avatar from the server instead
				// of the old cached image.
				ImageLoader.getInstance().clearDiskCache();
				ImageLoader.getInstance().clearMemoryCache();
				// Other screens that listen for the "ChangeInfo" action can refresh on this
				// broadcast.
				Intent i = new Intent("ChangeInfo");
				getActivity().sendBroadcast(i);
			} else {
				Toast.makeText(getActivity(), "上传失败，请重试", Toast.LENGTH_SHORT)
						.show();
				// 显示图片 (of the user saved now: one may have logged in since initView)
				detail = MyApplication.context().getLoginUser();
				// Replaces the cropped preview shown earlier with the avatar stored on the server.
				ImageLoader.getInstance().displayImage(
						"http://203.0.113.10/jx/" + detail.getXtgxtx(), me_img,
						options);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String response, Throwable error) {
			if (getActivity() == null) return; // the screen was left before the answer
			loading.dismiss();
			Toast.makeText(getActivity(), "上传失败，请重试", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Sends action "modifymyicon", type "A", the user id and the picture JSON as form parameters,
	 * and hands the response to detailHandler.
	 */
	public void postData(String filePath) {
		RequestParams params = new RequestParams();
		params.put("action", "modifymyicon");
		params.put("type", "A");
		params.put("yhid", MyApplication.context().getLoginUid());
		params.put("myicon", getPicParams(filePath));
		HttpUtil.post("http://203.0.113.10/jx/phonelogin.do", params, detailHandler);
	}
}
