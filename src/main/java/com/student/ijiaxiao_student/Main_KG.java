/*
 * Shows the driving-school home tab as five image buttons, built once per fragment instance and
 * reused across onCreateView calls. One button asks MainTabActivity by broadcast to switch to the
 * reservation tab, and one opens the school list. Three others open PackageActivity with a type of
 * "1", "2" or "3", or open LoginActivity when no user is logged in. Those three buttons share one
 * Intent, and only its type extra changes between clicks.
 */
package com.student.ijiaxiao_student;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * @Description: 驾校界面
 */
public class Main_KG extends Fragment implements View.OnClickListener {
    public static String TAG = "Main_KG";
    private View rootView;

    private ImageView iv_lc;
    private ImageView iv_lb;
    private ImageView iv_sc;
    private ImageView tv_xq;
    private ImageView iv_sl;
    private Intent intent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only on the first call; later calls, such as when the tab host
        // recreates the fragment's view, return the same tree with its listeners.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main_kg, null);
            initView(rootView);
        }
        // A view can have only one parent, so the cached tree is detached from its old container
        // before the framework adds it again; adding it while still attached would throw.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * 初始化布局组件们
     */
    private void initView(View view) {
        // Built once here; each login-gated button overwrites the type extra before starting it.
        intent = new Intent();
        intent.setClass(getActivity(),PackageActivity.class);
        iv_lc = (ImageView) view.findViewById(R.id.iv_lc);
        iv_lb = (ImageView) view.findViewById(R.id.iv_lb);
        iv_sc = (ImageView) view.findViewById(R.id.iv_sc);
        tv_xq = (ImageView) view.findViewById(R.id.tv_xq);
        iv_sl = (ImageView) view.findViewById(R.id.iv_sl);

        iv_lc.setOnClickListener(this);
        iv_lb.setOnClickListener(this);
        iv_sc.setOnClickListener(this);
        tv_xq.setOnClickListener(this);
        iv_sl.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_lc:
                // MainTabActivity's receiver answers this action by selecting its tab 1.
                Intent i = new Intent("MainChang_Rever");
                getActivity().sendBroadcast(i);
                break;
            case R.id.iv_lb:
                if (MyApplication.context().isLogin()) {
                    intent.putExtra("type","1");
                    startActivity(intent);
                } else {
                    // With FLAG_ACTIVITY_CLEAR_TOP, if a LoginActivity is already in the task, the
                    // activities above it are finished and it is brought forward instead of
                    // another being stacked.
                    Intent tointent = new Intent(getActivity(),LoginActivity.class);
                    tointent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(tointent);
                }
                break;
            case R.id.iv_sc:
                if (MyApplication.context().isLogin()) {
                    intent.putExtra("type","2");
                    startActivity(intent);
                } else {
                    Intent tointent = new Intent(getActivity(),LoginActivity.class);
                    tointent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(tointent);
                }
                break;
            case R.id.tv_xq:
                // Unlike the other buttons, the school list opens without a login check.
                Intent jxintent = new Intent(getActivity(),DrivingSchoolListActivity.class);
                startActivity(jxintent);
                break;
            case R.id.iv_sl:
                if (MyApplication.context().isLogin()) {
                    intent.putExtra("type","3");
                    startActivity(intent);
                } else {
                    Intent tointent = new Intent(getActivity(),LoginActivity.class);
                    tointent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(tointent);
                }
                break;
        }

    }

}
