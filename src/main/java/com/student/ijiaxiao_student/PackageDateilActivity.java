/*
 * Shows one entry handed over by PackageActivity and lets the user claim it. The entry and the
 * type come in as extras, and initView fills the screen and sets the button's label and enabled
 * state from getXtcjzt(). For type "3" the button sends the claim straight away with no phone or
 * address. Other types first open PackageInfoActivity and send the claim with the phone and
 * address it returns. A successful claim lowers the shown count, locks the button and sets
 * IsChange, which makes leaving by the title or the back key report RESULT_OK so the list screen
 * reloads.
 */
package com.student.ijiaxiao_student;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.student.ijiaxiao_student.bean.BaseVO;
import com.student.ijiaxiao_student.bean.PackageVo;
import com.student.ijiaxiao_student.util.ActivityUtil;
import com.student.ijiaxiao_student.util.HttpUtil;
import com.student.ijiaxiao_student.util.TimeUtils;
import com.student.ijiaxiao_student.view.ImageCarouselView;

import org.apache.http.Header;

public class PackageDateilActivity extends FragmentActivity{
    public static String TAG="PackageDateilActivity";
    private static final int requestCode_Info=0x32;
    private PackageVo.PackageDetailVo detail;
    private LoadingFragment loading;
    private String Type;
    
    private TextView left,title,number,endtime,content;
    private ImageCarouselView image;
    private Button btn;
    /**
     * Turns true only after a successful claim; both exit paths check it to decide whether to
     * report RESULT_OK.
     */
    private boolean IsChange=false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.getInstance().addActivity(this);
        setContentView(R.layout.actiivty_packagedateil);
        loading=new LoadingFragment();
        initData();
        // initData must run first, because initView reads detail and Type.
        initView();
    }
    private void initData(){
        Intent intent=getIntent();
        detail=(PackageVo.PackageDetailVo) intent.getSerializableExtra("detail");
        Type=intent.getStringExtra("type");
    }
    private void initView(){
        title=(TextView) findViewById(R.id.title);
        number=(TextView) findViewById(R.id.number);
        endtime=(TextView) findViewById(R.id.endtime);
        content=(TextView) findViewById(R.id.content);
        image=(ImageCarouselView) findViewById(R.id.image);
        
        btn=(Button) findViewById(R.id.btn);
        boolean isSignup;
        // isSignup is true for any value other than "" and "N". An empty value leaves the button
        // enabled with the plain label. "N" gives the plain label but a disabled button. Any other
        // value, say "Y", gives the done label and a disabled button. So a claim can only start
        // when the value is empty.
        if(!detail.getXtcjzt().equals("")&&!detail.getXtcjzt().equals("N")){
            isSignup=true;
        }else{
            isSignup=false;
        }
        btn.setEnabled(!isSignup);
        if("N".equals(detail.getXtcjzt())){
           btn.setEnabled(false);
        }
        
        // A type other than 1 to 3 keeps the layout's button text.
        if(Type.equals("1")){
            if(isSignup){
                btn.setText("  已领取  ");
            }else{
                btn.setText("  领取  ");
            }
        }else if(Type.equals("2")){
            if(isSignup){
                btn.setText("  已兑换  ");
            }else{
                btn.setText("  兑换  ");
            }
        }else if(Type.equals("3")){
            if(isSignup){
                btn.setText("  已参与  ");
            }else{
                btn.setText("  参与  ");
            }
        }
        
        left=(TextView) findViewById(R.id.left);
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
                // The result must be set before finish so that the caller's onActivityResult sees
                // RESULT_OK.
                if(IsChange){
                    Intent intent=getIntent();
                    setResult(RESULT_OK,intent);
                }
                finish();
            }
        });
        
        image.setImagUrl(detail.getImageurl());
        title.setText(detail.getXthdbt());
        // Shows getXtspsl() and getXtsysl() separated by a slash; only the second number changes
        // after a claim.
        number.setText(detail.getXtspsl()+"/"+detail.getXtsysl());
        String a_date=TimeUtils.DealDateNoWake(detail.getXtksrq());
        String b_date=TimeUtils.DealDateNoWake(detail.getXtjsrq());
        String a_time=TimeUtils.DealTime(detail.getXtkssj());
        String b_time=TimeUtils.DealTime(detail.getXtjssj());
        endtime.setText(a_date+" "+a_time+"~"+b_date+" "+b_time);
        content.setText(detail.getXthdnr());
        
        btn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
               // Type 3 needs no contact details, so the request goes out with null phone and
               // addr.
               if("3".equals(Type)){
                   getData(null,null);
               }else{
                   Intent intent=new Intent();
                   intent.setClass(PackageDateilActivity.this, PackageInfoActivity.class);
                   startActivityForResult(intent, requestCode_Info);
               }
            }
        });
    }
    
    public void getData(String phone,String addr){
        RequestParams params=new RequestParams();
        params.put("action", "getmall");
        params.put("id", detail.getXthdid());
        params.put("type",Type);
        params.put("phone", phone);
        params.put("addr", addr);
        params.put("yhid", MyApplication.context().getLoginUid());
        HttpUtil.get("http://203.0.113.10/jx/phonelogin.do", params, mHandler);
    }
    
    
    TextHttpResponseHandler mHandler=new TextHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            Gson gson=new Gson();
            loading.dismissAllowingStateLoss();
            BaseVO model=gson.fromJson(responseString, BaseVO.class);
            // error 0 means the claim went through; the server's info text is shown in both
            // branches.
            if(model.getError()==0){
                Toast.makeText(PackageDateilActivity.this, model.getInfo(), Toast.LENGTH_SHORT).show();
                // getXtsysl() must parse as an int. Only the label is lowered, e.g. 10/4 becomes
                // 10/3, while detail keeps the old value. The button is disabled right after, and
                // the list reloads on return.
                int sysl=Integer.valueOf(detail.getXtsysl());
                number.setText(detail.getXtspsl()+"/"+(sysl-1));
                IsChange=true;
                btn.setEnabled(false);
                if(Type.equals("1")){
                    btn.setText("  已领取  ");
                }else if(Type.equals("2")){
                    btn.setText("  已兑换  ");
                }else if(Type.equals("3")){
                    btn.setText("  已参与  ");
                }
            }else{
                Toast.makeText(PackageDateilActivity.this, model.getInfo(), Toast.LENGTH_SHORT).show();
            }
           
        }
        
        @Override
        public void onStart() {
            // The dialog is shown on every request and is dismissed in both onSuccess and
            // onFailure.
            loading.setLoadMessage("正在处理\n请稍候...");
            loading.show(getSupportFragmentManager(), TAG);
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            loading.dismissAllowingStateLoss();
            Toast.makeText(PackageDateilActivity.this, "处理失败，请重试", Toast.LENGTH_SHORT).show();
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case requestCode_Info:
            // PackageInfoActivity returns RESULT_OK only after checking that both fields are
            // non-empty, so addr and phone carry trimmed, non-empty values here.
            if(resultCode==RESULT_OK){
                //获取传递过来的数据
                String addr=data.getStringExtra("addr");
                String phone=data.getStringExtra("phone");
                getData(phone,addr);
            }
            break;

        default:
            break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets the result before super handles the key and closes the screen, the same as the
        // title click.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if(IsChange){
                Intent intent=getIntent();
                setResult(RESULT_OK,intent);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
