/*
 * Hosts the app's main screen. It has a three-tab bar whose tabs show Main_KG, ReservationFragment
 * and MeMessageFragment, under a header that holds the current city, a round avatar and a login
 * link. onCreate registers the broadcast receiver, builds the views, then configures and starts
 * the application-wide location client, whose listener writes each found city into the header. A
 * city picked by hand replaces that text and is passed on as the sticky CityChang broadcast. Other
 * screens switch tabs or refresh the avatar by broadcast, and onDestroy undoes both registrations
 * made in onCreate.
 */
package com.student.ijiaxiao_student;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.student.ijiaxiao_student.bean.User;
import com.student.ijiaxiao_student.util.ActivityUtil;
import com.student.ijiaxiao_student.util.StringUtils;
import com.student.ijiaxiao_student.view.CircleImageView;
import com.student.ijiaxiao_student.view.MainTabFragmentHost;

/**
 * @Description: 主界面
 */
public class MainTabActivity extends FragmentActivity {
    /**
     * Request code for SelectCityActivity; onActivityResult acts only on results that carry it.
     */
    private static final int City_requestCode = 33;
    /**
     * Static flag, true only between onResume and onPause of this activity, and readable from
     * other classes without a reference to the activity.
     */
    public static boolean isForeground = false;
    /**
     * Action accepted by mbroadcast; with KEY_MESSAGE and KEY_EXTRAS it names the intent and the
     * string extras a message broadcast carries.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.student.ijiaxiao_student.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    //定位客户端
    private LocationClient mLocationClient;

    private MainTabFragmentHost mTabHost;
    //定义一个布局
    private LayoutInflater layoutInflater;
    private TextView tv_location;
    private TextView login;

    //定义数组来存放Fragment界面
    private Class fragmentArray[] = {Main_KG.class, ReservationFragment.class,
            MeMessageFragment.class};

    //图片数组
    private int mImageViewArray[] = {R.drawable.sel_main_button_fister, R.drawable.sel_main_button_rever,
            R.drawable.sel_main_button_me};

    //选项卡文本
    private String mTextArray[] = {"驾校", "预约", "我的"};
    private CircleImageView profile_image;
    /**
     * Logged-in user fetched from MyApplication in initView and again on each ChangeInfo
     * broadcast; only its avatar path is used here.
     */
    private User.UserDateil detail;
    /**
     * Built in initView only when a user is logged in at that moment; the ChangeInfo branch of
     * mbroadcast reuses the same instance.
     */
    private DisplayImageOptions options;
    /**
     * 定位监听器
     */
    public MyLocationListener mMyLocationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.getInstance().addActivity(this);
        setContentView(R.layout.main_tab_layout);
        // Registered before initView; a receiver registered this way runs on the main thread, so
        // no broadcast can reach mbroadcast before onCreate returns and mTabHost is set.
        registerBroadcast();
        initView();
        //定位初始化
        mLocationClient = ((MyApplication) getApplication()).mLocationClient;
        InitLocation();
        mLocationClient.start();
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
    }

    /**
     * 初始化组件
     */
    private void initView() {
        profile_image = (CircleImageView) findViewById(R.id.profile_image);
        tv_location = (TextView) findViewById(R.id.location);
        login = (TextView) findViewById(R.id.login);
        // Login state is read once here, so either the avatar or the login link is shown for the
        // life of this activity; a ChangeInfo broadcast reloads only the picture.
        if (((MyApplication) getApplication()).isLogin()) {
            profile_image.setVisibility(View.VISIBLE);
            login.setVisibility(View.GONE);
            detail = MyApplication.context().getLoginUser();
            options = new DisplayImageOptions.Builder().
                    showImageOnLoading(R.drawable.default_tx).
                    showImageForEmptyUri(R.drawable.default_tx).
                    showImageOnFail(R.drawable.default_tx).
                    cacheInMemory(true). // 缓存在内存中
                    cacheOnDisk(true). // 缓存在SD卡
                    considerExifParams(true).
                            build();
            // The avatar URL is AppConfig.HttpTop with the user's stored path appended; default_tx
            // is shown while the image loads, for an empty URI and when loading fails.
            ImageLoader.getInstance().
                    displayImage(AppConfig.HttpTop + detail.getXtgxtx(), profile_image, options);
        } else {
            profile_image.setVisibility(View.GONE);
            login.setVisibility(View.VISIBLE);
        }
        layoutInflater = LayoutInflater.from(this);
        // setup must run before any addTab call; R.id.tabcontent is the container that the tab
        // fragments are placed into.
        mTabHost = (MainTabFragmentHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.tabcontent);
        // The count comes from fragmentArray, so mTextArray and mImageViewArray need at least as
        // many entries in the same order. Tab i pairs text i, icon i and fragment i, each text is
        // also the tab's tag, and the null bundle gives the fragments no arguments.
        int count = fragmentArray.length;

        for (int i = 0; i < count; i++) {
            //为每一个Tab按钮设置图标，文字和内容
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextArray[i]).
                    setIndicator(getTabItemView(i));
            //将Tab按钮添加进Tab选项卡中
            mTabHost.addTab(tabSpec, fragmentArray[i], null);
            //设置Tab按钮的背景
            mTabHost.getTabWidget().getChildAt(i).
                    setBackgroundColor(getResources().getColor(R.color.white));
        }
        // Opens the city picker for a result, which comes back through onActivityResult under
        // City_requestCode.
        tv_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainTabActivity.this, SelectCityActivity.class);
                startActivityForResult(intent, City_requestCode);
            }
        });

        profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 2 is the third tab, MeMessageFragment (我的).
                mTabHost.setCurrentTab(2);

            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainTabActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });

    }


    /**
     * 给Tab按钮设置图标和文字
     */
    private View getTabItemView(int index) {
        // Inflated without a parent, so layout attributes on the root of tab_item_other_view are
        // not applied; index must be 0 to 2 to stay inside both arrays.
        View view = layoutInflater.inflate(R.layout.tab_item_other_view, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        imageView.setImageResource(mImageViewArray[index]);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(mTextArray[index]);
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case City_requestCode:
                // data and its extras are read only when the result is RESULT_OK.
                if (resultCode == RESULT_OK) {
                    // The extras are read as a String and a long and forwarded under the same keys
                    // in the CityChang broadcast. It is sticky, so that a school list opened later
                    // starts on the picked city.
                    String citystr = data.getExtras().getString("cityname");
                    long cityid = data.getExtras().getLong("citycode");
                    // A hand-picked city stays in the header only until the location listener
                    // receives its next fix that has a city, which then overwrites it.
                    tv_location.setText(citystr);
                    Intent i = new Intent("CityChang");
                    i.putExtra("cityname", citystr);
                    i.putExtra("citycode", cityid);
                    sendStickyBroadcast(i);
                }
                break;

            default:
                break;
        }
    }


    /**
     * Called by the location client with each fix; a fix whose getCity() is null leaves the header
     * text as it is.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location.getCity() != null)
                tv_location.setText(location.getCity());
        }
    }

    /**
     * 初始化定位
     */
    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("gcj02");// 设置定位结果类型
        option.setScanSpan(60000);// 设置发起定位请求的时间间隔为60000ms
        option.setAddrType("all");
        // Address lookup is switched on here; MyLocationListener reads only the city from the
        // result.
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("MainChang_Rever");
        filter.addAction("ChangeInfo");
        // Priority only orders delivery of ordered broadcasts among receivers; it does not change
        // which actions match.
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mbroadcast, filter);
    }

    private BroadcastReceiver mbroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter lets through only intents with one of the three actions, so action is not
            // null. Each action is then tested with its own if rather than else-if.
            final String action = intent.getAction();

            if (action.equals("MainChang_Rever")) {
                // Index 1 is ReservationFragment; Main_KG sends this action from its iv_lc button.
                mTabHost.setCurrentTab(1);
            }
            if (action.equals("ChangeInfo")) {
                // The user saved now (one may have logged in since initView), with the options of initView.
                detail = MyApplication.context().getLoginUser();
                ImageLoader.getInstance().displayImage(AppConfig.HttpTop + detail.getXtgxtx(),
                        profile_image, options);
            }
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String message = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                // The message and, when StringUtils.isJpushEmpty returns false for extras, the
                // extras are joined as "key : value" lines.
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(KEY_MESSAGE + " : " + message + "\n");
                if (!StringUtils.isJpushEmpty(extras)) {
                    showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                }
            }
        }
    };
    @Override
    protected void onDestroy() {
        // Pairs with registerBroadcast in onCreate; a receiver left registered would keep this
        // destroyed activity reachable.
        unregisterReceiver(mbroadcast);
        // The client is the application's: it keeps no listener of a screen that is gone.
        mLocationClient.unRegisterLocationListener(mMyLocationListener);
        super.onDestroy();
    }
}
