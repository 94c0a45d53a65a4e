/*
 * Signs a user in by phone number and password, and opens HomeActivity both when a UID is already
 * stored and after a successful login. The login click checks the fields in order, sends a
 * GetLogin request, and on success stores the returned uid, the typed number and the returned
 * telephone in MyApplication.myPreferences before opening the home screen and setting the push
 * alias. The other two buttons open registration and password recovery.
 */
package com.welroren.ay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.welroren.ay.R;
import com.welroren.ay.app.MyApplication;
import com.welroren.ay.net.GetLogin;
import com.fenrilio.helper.http.AsyCallBack;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    public static boolean isForeground = false;
    private TextView title_bar_text;
    private EditText edit_tel, edit_pwd;
    private TextView text_login;
    private LinearLayout register_layout, forget_pwd_layout;
    private CountDownTimer timer;
    private String time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initView();
        initListener();

        // A non-empty stored UID counts as already signed in, so the home screen opens without
        // asking for credentials.
        if (!MyApplication.myPreferences.readUID().equals("")) {
            Intent intent = new Intent();
            intent.setClass(LoginActivity.this, HomeActivity.class);
            // The id extra is empty, the same value the post-login path sends.
            intent.putExtra("id", "");
            startActivity(intent);
        }
    }

    private void initListener() {
        text_login.setOnClickListener(this);
        register_layout.setOnClickListener(this);
        forget_pwd_layout.setOnClickListener(this);
    }

    private void initView() {
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("家政阿姨端");
        edit_tel = (EditText) findViewById(R.id.edit_tel);
        edit_pwd = (EditText) findViewById(R.id.edit_pwd);
        text_login = (TextView) findViewById(R.id.text_login);
        register_layout = (LinearLayout) findViewById(R.id.register_layout);
        forget_pwd_layout = (LinearLayout) findViewById(R.id.forget_pwd_layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_login:
                // Both inputs are trimmed, so whitespace-only entries count as empty. Checks run
                // empty number, number format, then empty password; the first failure shows its
                // toast and returns without sending anything.
                final String mobile = edit_tel.getText().toString().trim();
                String pwd = edit_pwd.getText().toString().trim();
                if (mobile.equals("")) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!MyApplication.isMobile(mobile)) {
                    Toast.makeText(this, "请输入正确格式的手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (pwd.equals("")) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The password goes through getMD5Str32 twice and only that result is passed to
                // GetLogin. mobile is final because the callback reads it later.
                GetLogin getLogin = new GetLogin(mobile, MyApplication.getMD5Str32(MyApplication.getMD5Str32(pwd)), new AsyCallBack<GetLogin.LoginInfo>() {
                    @Override
                    public void onSuccess(String toast, int type, GetLogin.LoginInfo loginInfo) throws Exception {
                        super.onSuccess(toast, type, loginInfo);
                        // These values are saved before HomeActivity starts, and the alias is
                        // taken from the UID just saved, so readUID returns loginInfo.uid at that
                        // point.
                        MyApplication.myPreferences.saveUID(loginInfo.uid);//存储id
                        MyApplication.myPreferences.saveTel(mobile);
                        MyApplication.myPreferences.savetelephone(loginInfo.telephone);
                        Intent intent = new Intent();
                        intent.setClass(LoginActivity.this, HomeActivity.class);
                        intent.putExtra("id", "");
                        startActivity(intent);
                        JPushInterface.setAlias(LoginActivity.this.getApplicationContext(), MyApplication.myPreferences.readUID(), null);
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        // Shows whatever toast text onEnd receives.
                        Toast.makeText(LoginActivity.this, toast, Toast.LENGTH_SHORT).show();
                    }
                });
                getLogin.execute(this);

                break;
            case R.id.register_layout:
                Intent intent1 = new Intent();
                intent1.setClass(LoginActivity.this, RegisterActivity.class);
                startActivity(intent1);
                break;
            case R.id.forget_pwd_layout:
                Intent intent2 = new Intent();
                intent2.setClass(LoginActivity.this, ForgetPwdActivity.class);
                startActivity(intent2);
                break;
        }
    }
}
