/*
 * Runs the first step of a password reset. The user enters a phone number, asks for an SMS code,
 * types the code, and then moves on to ChongZhiPwdActivity with the number. Asking for a code
 * starts a 60-second countdown that disables the request button, and a failed request stops the
 * countdown and re-enables the button. The data value from the SMS reply is kept in codeId, and
 * Next proceeds only when the typed code matches it. onDestroy cancels any running countdown.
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

import com.welroren.ay.R;
import com.welroren.ay.app.MyApplication;
import com.welroren.ay.net.GetForgetPwdCode;
import com.fenrilio.helper.http.AsyCallBack;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_bar_text;
    private LinearLayout title_bar_left;
    private EditText forget_pwd_edit_tel;
    private EditText forget_edit_yanzhengma;
    private TextView get_yanzhengma_text;
    private TextView text_next;

    private CountDownTimer timer;
    /**
     * Set to the system time whenever a code is requested.
     */
    private String time;

    /**
     * Holds the data field of the last successful SMS reply. It starts empty, and the Next check
     * compares the typed code against it.
     */
    private String codeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);

        initView();
        initListener();
    }

    private void initListener() {
        title_bar_left.setOnClickListener(this);
        get_yanzhengma_text.setOnClickListener(this);
        text_next.setOnClickListener(this);
    }

    private void initView() {
        title_bar_left = (LinearLayout) findViewById(R.id.title_bar_left);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("忘记密码");
        title_bar_left.setVisibility(View.VISIBLE);

        forget_pwd_edit_tel = (EditText) findViewById(R.id.forget_pwd_edit_tel);
        forget_edit_yanzhengma = (EditText) findViewById(R.id.forget_edit_yanzhengma);
        get_yanzhengma_text = (TextView) findViewById(R.id.get_yanzhengma_text);
        text_next = (TextView) findViewById(R.id.text_next);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left:
                finish();
                break;
            case R.id.get_yanzhengma_text:
                String tel = forget_pwd_edit_tel.getText().toString().trim();
                if (tel.equals("")) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else if (!MyApplication.isMobile(tel)) {
                    Toast.makeText(this, "请输入正确格式的手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    time = MyApplication.getSystemTime();
                    GetForgetPwdCode getForgetPwdCode = new GetForgetPwdCode(tel, new AsyCallBack<GetForgetPwdCode.SendSmsInfo>() {

                        @Override
                        public void onSuccess(String toast, int type, GetForgetPwdCode.SendSmsInfo t) throws Exception {
                            super.onSuccess(toast, type, t);
                            // Stores the reply's data so that the Next button can compare it with
                            // what the user types.
                            codeId = t.data;
                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            super.onFail(toast, type);
                            // On failure, the button label and enabled state are restored and the
                            // countdown is stopped, so the user can retry at once.
                            get_yanzhengma_text.setText("获取验证码");
                            get_yanzhengma_text.setEnabled(true);
                            if (timer != null) {
                                timer.cancel();
                            }
                        }

                        @Override
                        public void onEnd(String toast, int type) throws Exception {
                            super.onEnd(toast, type);
                            // An empty message is skipped, so a reply without text shows no toast.
                            if (!toast.equals("")) {
                                Toast.makeText(ForgetPwdActivity.this, toast, Toast.LENGTH_SHORT).show();
                            }
                        }

                    });
                    getForgetPwdCode.execute(this);
                    // The countdown lasts 60 seconds with one tick per second. Each tick keeps the
                    // button disabled and shows the seconds left.
                    timer = new CountDownTimer(60000, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Integer division drops the remainder, so 59400 ms left shows as 59.
                            get_yanzhengma_text.setText(millisUntilFinished / 1000 + "s后重新获取");
                            get_yanzhengma_text.setEnabled(false);
                        }

                        @Override
                        public void onFinish() {
                            // When the minute ends, the button gets its original label back and
                            // can be tapped again.
                            get_yanzhengma_text.setText("获取验证码");
                            get_yanzhengma_text.setEnabled(true);
                            cancel();
                        }
                    }.start();
                }
                break;
            case R.id.text_next:
                String mobile = forget_pwd_edit_tel.getText().toString().trim();
                String code = forget_edit_yanzhengma.getText().toString().trim();
                if (mobile.equals("")) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else if (code.equals("")) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (!code.equals(codeId)) {
                    Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, ChongZhiPwdActivity.class);
                    // Only the phone number is passed on, under the extra key mobile.
                    intent.putExtra("mobile", mobile);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending countdown from updating a view after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
    }
}
