/*
 * Collects a phone number and an address for PackageDateilActivity. A tap on the button checks, in
 * order, that the phone is present, that it passes CommunityUtil.isMobileNO, that the address is
 * present and that the network is up. The first failing check shows a toast and stops. When all
 * pass, both trimmed values go back as the "phone" and "addr" extras with RESULT_OK.
 */
package com.student.ijiaxiao_student;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.student.ijiaxiao_student.util.ActivityUtil;
import com.student.ijiaxiao_student.util.CommunityUtil;

public class PackageInfoActivity extends FragmentActivity implements View.OnClickListener{

    private TextView top_left;
    private EditText phone,addr;
    private Button btn;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.getInstance().addActivity(this);
        setContentView(R.layout.packageinfo_activity);
        initView();
    }

    private void initView(){
    	top_left=(TextView) findViewById(R.id.left);
        
        phone=(EditText) findViewById(R.id.phone);
        addr=(EditText) findViewById(R.id.addr);
        btn=(Button) findViewById(R.id.btn);
        top_left.setText("填写资料");
       
        btn.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Each failed check uses break to leave the switch, so no result is set and the screen
        // stays open for correction.
        switch (v.getId()) {
        case R.id.btn:
            String addrval=addr.getText().toString().trim();
            String phoneval=phone.getText().toString().trim();
            // Values are trimmed first, so input made only of spaces counts as empty.
            if (TextUtils.isEmpty(phoneval)) {
                Toast.makeText(PackageInfoActivity.this, "请输入您的手机号码", Toast.LENGTH_LONG).show();
                phone.requestFocus();
                break;
            }
            if (!CommunityUtil.isMobileNO(phoneval)) {
                Toast.makeText(PackageInfoActivity.this, "您输入手机号码有误", Toast.LENGTH_LONG).show();
                phone.requestFocus();
                break;
            }
            if (TextUtils.isEmpty(addrval)) {
                Toast.makeText(PackageInfoActivity.this, "请输入您的地址", Toast.LENGTH_LONG).show();
                addr.requestFocus();
                break;
            }
            if(!CommunityUtil.checkNetwork(this)){
                Toast.makeText(PackageInfoActivity.this,"网络连接失败，请检查你的网络情况", Toast.LENGTH_SHORT).show();
                break;
            }
            // The launching intent is reused to carry the result; the caller reads the extras back
            // by these same keys.
            Intent intent=getIntent();
            intent.putExtra("addr", addrval);
            intent.putExtra("phone", phoneval);
            setResult(RESULT_OK, intent);
            finish();
            break;

        default:
            break;
        }
    }
}
