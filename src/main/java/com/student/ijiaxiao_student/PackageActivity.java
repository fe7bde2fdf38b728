/*
 * Lists the mall entries of one type, taken from the "type" extra, and lets the user open one.
 * getData sends the type and the logged-in user id, and mHandler parses the reply into the
 * packages list. The adapter shares that list, so notifyDataSetChanged redraws it. Pull-to-refresh
 * resets the paging fields and reloads. onLoad would append to the list, but loading more is
 * switched off in onCreate. Taps reach handler with the item index and open PackageDateilActivity
 * for a result, and a RESULT_OK back from it refreshes the list.
 */
package com.student.ijiaxiao_student;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.student.ijiaxiao_student.adapter.PackageAdapter;
import com.student.ijiaxiao_student.bean.PackageVo;
import com.student.ijiaxiao_student.util.ActivityUtil;
import com.student.ijiaxiao_student.util.HttpUtil;
import com.student.ijiaxiao_student.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class PackageActivity extends FragmentActivity implements AutoListView.OnRefreshListener,AutoListView.OnLoadListener{
    
    public static String TAG="PackageActivity";
    private String Type;//根据跳转过来的type来显示不同的数据
    private TextView left;
    private AutoListView listview;
    private PackageAdapter adapter;
    /**
     * Shared by reference with the adapter; mHandler only ever clears or appends to it, so the
     * adapter sees every change.
     */
    private List<PackageVo.PackageDetailVo> packages=new  ArrayList<PackageVo.PackageDetailVo>();
    
    private LoadingFragment loading=new LoadingFragment();
    /**
     * Set by the first request's onStart and never cleared in this class, so the loading dialog is
     * shown for that first load only.
     */
    private boolean dialogIsShow=false;
    private int CurrentPage=0;//当前页
    /**
     * 0 makes the next successful reply replace the list, and 1 makes it append.
     */
    private int CurrentStart=0;//是否刷新
    private static final int requestCode_Change=0x23;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package);
        ActivityUtil.getInstance().addActivity(this);
        Type=getIntent().getStringExtra("type");
        listview=(AutoListView) findViewById(R.id.listview);
        adapter=new PackageAdapter(this, packages, handler, Type);
        listview.setAdapter(adapter);
        listview.setLoadEnable(false);
        listview.setOnRefreshListener(this);
        listview.setOnLoadListener(this);
        
        left=(TextView) findViewById(R.id.left);
        // The title follows the type; any other value leaves the layout's text in place.
        if("1".equals(Type)){
            left.setText("速约礼包");
        }else if("2".equals(Type)){
            left.setText("速约商城");
        }else if("3".equals(Type)){
            left.setText("速约沙龙");
        }
        left.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        getData();
    }
    
    public void getData(){
        RequestParams params=new RequestParams();
        params.put("action", "mall");
        params.put("type", Type);
       
        params.put("yhid", MyApplication.context().getLoginUid());
        HttpUtil.get("http://203.0.113.10/jx/phonelogin.do",params, mHandler);
    }
    
    
    
    
    TextHttpResponseHandler mHandler=new TextHttpResponseHandler() {
        
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            Gson gson=new Gson();
            loading.dismissAllowingStateLoss();
            PackageVo model=gson.fromJson(responseString, PackageVo.class);
            // A non-zero error shows the server's info text and leaves the list as it was. Either
            // way, the list view's refresh state is ended and the adapter is told to redraw.
            if(model.getError()==0){
                if(CurrentStart==0){
                    packages.clear();
                }
                packages.addAll(model.getMall());
            }else{
                Toast.makeText(PackageActivity.this, model.getInfo(), Toast.LENGTH_SHORT).show();
            }
            listview.onRefreshComplete();
            listview.setResultSize(packages.size());
            adapter.notifyDataSetChanged();
        }
        
        @Override
        public void onStart() {
            if(!dialogIsShow){
                dialogIsShow=true;
                loading.setLoadMessage("正在加载\n请稍候...");
                loading.show(getSupportFragmentManager(), TAG);
            }
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            loading.dismissAllowingStateLoss();
            // Undoes the increment from onLoad without going below zero, so a failed request does
            // not advance the counter.
            if(CurrentPage>0){
                CurrentPage--;
            }
            listview.onRefreshComplete();
            listview.setResultSize(packages.size());
            adapter.notifyDataSetChanged();
            Toast.makeText(PackageActivity.this, "获取失败，请重试", Toast.LENGTH_SHORT).show();
        }
    };
    
    
    private Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // what 0 is an item tap; arg1 must be a valid index into packages. That entry goes to
            // the detail screen as a Serializable together with the type.
            case 0:
                //点击事件
                Intent intent=new Intent();
                intent.setClass(PackageActivity.this, PackageDateilActivity.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("detail", packages.get(msg.arg1));
                bundle.putString("type", Type);
                intent.putExtras(bundle);
                startActivityForResult(intent, requestCode_Change);
                break;

            default:
                break;
            }
        }
    };

    @Override
    public void onLoad() {
        // Append mode: the reply will be added after the current entries.
        CurrentStart=1;
        CurrentPage++;
        getData();
    }

    @Override
    public void onRefresh() {
        // Replace mode from the first page, so a refresh never duplicates entries.
        CurrentPage=0;
        CurrentStart=0;
        getData();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case requestCode_Change:
            // The detail screen sets RESULT_OK only after a successful claim, so the list reloads
            // just when a count or state has changed.
            if(resultCode==RESULT_OK){
                listview.onRefresh();
            }
            break;

        default:
            break;
        }
    }
}
