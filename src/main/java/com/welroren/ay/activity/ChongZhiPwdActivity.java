package com.welroren.ay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welroren.ay.R;
import com.welroren.ay.app.AppManager;
import com.welroren.ay.app.MyApplication;
import com.welroren.ay.net.PostFindPwdTwo;
import com.fenrilio.helper.http.AsyCallBack;

/**
 * Form that sets a new password for the phone number passed in as the "mobile" intent extra. It
 * checks the two entries locally, then sends the number and a doubly hashed password with
 * PostFindPwdTwo. On success it closes both this screen and ForgetPwdActivity.
 */
public class ChongZhiPwdActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout title_bar_left;
    private TextView title_bar_text;
    private EditText edit_new_pwd;
    private EditText edit_pwd_again;
    private TextView finish_xiugai;
    private String mobile = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chongzhi_pwd);
        // getStringExtra returns null when the extra is missing, replacing the empty default.
        mobile = getIntent().getStringExtra("mobile");
        initView();
        initListener();
    }

    private void initListener() {
        title_bar_left.setOnClickListener(this);
        finish_xiugai.setOnClickListener(this);
    }

    private void initView() {
        title_bar_left = (LinearLayout) findViewById(R.id.title_bar_left);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("");
        title_bar_left.setVisibility(View.VISIBLE);
        edit_new_pwd = (EditText) findViewById(R.id.edit_new_pwd);
        edit_pwd_again = (EditText) findViewById(R.id.edit_pwd_again);
        finish_xiugai = (TextView) findViewById(R.id.finish_xiugai);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_bar_left:
                finish();
                break;
            case R.id.finish_xiugai:
                // Both entries are trimmed, so leading or trailing spaces do not count toward
                // length or matching.
                String new_pwd = edit_new_pwd.getText().toString().trim();
                String again_pwd = edit_pwd_again.getText().toString().trim();
                if (new_pwd.equals("")){
                    Toast.makeText(this,"",Toast.LENGTH_SHORT).show();
                    break;
                }
                // Accepts 6 to 22 characters inclusive: "abc12" (5) is rejected, and 22 characters
                // pass.
                if (new_pwd.length()<6||new_pwd.length()>22){
                    Toast.makeText(this,"",Toast.LENGTH_SHORT).show();
                    break;
                }
                if (again_pwd.equals("")){
                    Toast.makeText(this,"",Toast.LENGTH_SHORT).show();
                    break;
                }
                // Each failed check shows a toast and breaks out, so no request is sent.
                if (!new_pwd.equals(again_pwd)){
                    Toast.makeText(this,"两次密码不一致",Toast.LENGTH_SHORT).show();
                    break;
                }
                // getMD5Str32 is applied twice, so the request carries the hash of the hash, never
                // the typed text.
                new PostFindPwdTwo(mobile, MyApplication.getMD5Str32(MyApplication.getMD5Str32(new_pwd)), new AsyCallBack(){
                    @Override
                    public void onSuccess(String toast, int type, Object o) throws Exception {
                        super.onSuccess(toast, type, o);
                        ChongZhiPwdActivity.this.finish();
                        // ForgetPwdActivity is closed as well, so the user does not land back on
                        // the earlier reset step.
                        AppManager.getAppManager().finishActivity(ForgetPwdActivity.class);
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        // The server's toast is shown in onEnd, whether or not onSuccess ran.
                        Toast.makeText(ChongZhiPwdActivity.this,toast,Toast.LENGTH_SHORT).show();
                    }
                }).execute(this);
                break;
        }
    }
}
