/*
 * Registration screen that collects the user's details, picks service types from a grid, sends an
 * SMS code and submits the account. onCreate binds the views, wires the click handlers, then loads
 * the service types into the list that the grid adapter shows. onClick handles every button: the
 * code button validates the phone, requests a code and starts a 60-second countdown that locks the
 * button; the submit button checks the fields in a fixed order and posts the registration. The
 * submit check relies on codeId, which only the code request's success callback fills.
 */
package com.welroren.ay.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welroren.ay.R;
import com.welroren.ay.adapter.RegisterAdapter;
import com.welroren.ay.app.MyApplication;
import com.welroren.ay.net.GetCode;
import com.welroren.ay.net.GetServiceType;
import com.welroren.ay.net.PostReg;
import com.welroren.ay.widget.MyGridiew;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout title_bar_left;
    private TextView title_bar_text;

    private EditText register_edit_real_name, register_edit_age, fregister_edit_tel, register_edit_yanzhengma, register_edit_pwd, register_edit_pwd_again, fregister_edit_yaoqingma;
    private TextView register_get_yanzhengma_text, text_submit;
    private TextView woman_text, man_text;

    private MyGridiew register_gridview;

    /**
     * Shared with RegisterAdapter, which displays it; submit reads each item's isCheck flag to
     * build the selected id list.
     */
    private List<GetServiceType.ServiceType> list = new ArrayList<>();
    private RegisterAdapter adapter;

    /**
     * Sent as the gender value on submit: "2" is what the woman_text click sets and "1" what
     * man_text sets, so the default matches woman_text.
     */
    private String sex = "2";
    /**
     * Holds the code returned by the last successful GetCode call; stays empty until then, so
     * submit cannot pass the code check before a code was requested.
     */
    private String codeId = "";

    private String time;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        initView();
        initListener();
        // The grid starts empty and fills when this request succeeds; adapter is already set by
        // initView, so notifyDataSetChanged can refresh it.
        new GetServiceType(new AsyCallBack<GetServiceType.ServiceTypeInfo>(){
            @Override
            public void onSuccess(String toast, int type, GetServiceType.ServiceTypeInfo serviceTypeInfo) throws Exception {
                super.onSuccess(toast, type, serviceTypeInfo);
                list.addAll(serviceTypeInfo.list);
                adapter.notifyDataSetChanged();
            }
        }).execute(this);
    }

    private void initListener() {
        title_bar_left.setOnClickListener(this);
        register_get_yanzhengma_text.setOnClickListener(this);
        text_submit.setOnClickListener(this);
        woman_text.setOnClickListener(this);
        man_text.setOnClickListener(this);
    }

    private void initView() {
        title_bar_left = (LinearLayout) findViewById(R.id.title_bar_left);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_left.setVisibility(View.VISIBLE);
        title_bar_text.setText("注册");


        register_edit_real_name = (EditText) findViewById(R.id.register_edit_real_name);
        register_edit_age = (EditText) findViewById(R.id.register_edit_age);
        fregister_edit_yaoqingma = (EditText) findViewById(R.id.fregister_edit_yaoqingma);
        fregister_edit_tel = (EditText) findViewById(R.id.fregister_edit_tel);
        register_edit_yanzhengma = (EditText) findViewById(R.id.register_edit_yanzhengma);
        register_edit_pwd = (EditText) findViewById(R.id.register_edit_pwd);
        register_edit_pwd_again = (EditText) findViewById(R.id.register_edit_pwd_again);

        woman_text = (TextView) findViewById(R.id.woman_text);
        man_text = (TextView) findViewById(R.id.man_text);

        register_gridview = (MyGridiew) findViewById(R.id.register_gridview);
        register_get_yanzhengma_text = (TextView) findViewById(R.id.register_get_yanzhengma_text);
        text_submit = (TextView) findViewById(R.id.text_submit);

        // The adapter gets the same list instance, so the later addAll in onCreate shows up after
        // notifyDataSetChanged without a new adapter.
        adapter = new RegisterAdapter(this, list);
        register_gridview.setAdapter(adapter);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_submit:
                String name = register_edit_real_name.getText().toString().trim();
                String age = register_edit_age.getText().toString().trim();
                String tel = fregister_edit_tel.getText().toString().trim();
                String yanzhengma = register_edit_yanzhengma.getText().toString().trim();
                String yaoqingma = fregister_edit_yaoqingma.getText().toString().trim();
                String pwd = register_edit_pwd.getText().toString().trim();
                String pwd_again = register_edit_pwd_again.getText().toString().trim();


                // Checks run in a fixed order and the first failure shows its toast and returns,
                // so only one message appears per tap and nothing is sent.
                if (name.equals("")) {
                    Toast.makeText(this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (age.equals("")) {
                    Toast.makeText(this, "请输入年龄", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (tel.equals("")) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!MyApplication.isMobile(tel)) {
                    Toast.makeText(this, "请输入正确格式的手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (yanzhengma.equals("")) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The entered code is compared with the value the server returned earlier; since
                // an empty entry is rejected just above, an empty codeId never matches.
                if (!yanzhengma.equals(codeId)) {
                    Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (pwd.equals("")) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Length is counted after trim(), and 6 and 22 are both allowed: "abc123" (6)
                // passes, "abc12" (5) is rejected.
                if (pwd.length() < 6 || pwd.length() > 22) {
                    Toast.makeText(this, "请输入6-22位密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (pwd_again.equals("")) {
                    Toast.makeText(this, "请再次输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!pwd.equals(pwd_again)) {
                    Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Joins the ids of checked items with a trailing comma, e.g. checked ids 3 and 7
                // give "3,7,", which the substring below trims to "3,7".
                String idsStr = "";
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isCheck) {
                        idsStr += list.get(i).id + ",";
                    }
                }
                String pinids = "";
                if (!idsStr.equals("")) {
                    pinids = idsStr.substring(0, idsStr.length() - 1);
                }

                // Also covers an empty grid, for example when the service type request never
                // succeeded.
                if (pinids.equals("")) {
                    Toast.makeText(this, "请选择服务类型", Toast.LENGTH_SHORT).show();
                    return;
                }



                // The password is passed through MyApplication.getMD5Str32 twice before sending;
                // the invite code and other fields go as typed, trimmed.
                new PostReg(tel, MyApplication.getMD5Str32(MyApplication.getMD5Str32(pwd)), yaoqingma, age, sex, name, pinids, new AsyCallBack<Object>(){
                    @Override
                    public void onSuccess(String toast, int type, Object o) throws Exception {
                        super.onSuccess(toast, type, o);
                        Toast.makeText(RegisterActivity.this, toast, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        // onSuccess has shown the message already and finished the screen.
                        if (!isFinishing()) {
                            Toast.makeText(RegisterActivity.this, toast, Toast.LENGTH_SHORT).show();
                        }
                    }
                }).execute(this);


                break;
            case R.id.register_get_yanzhengma_text:
                String tel1 = fregister_edit_tel.getText().toString().trim();
                if (tel1.equals("")) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!MyApplication.isMobile(tel1)) {
                    Toast.makeText(this, "请输入正确格式的手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }


                time = MyApplication.getSystemTime();
                // The countdown below starts right after this call without waiting for the reply;
                // onFail stops it again if the request fails.
                new GetCode(tel1, new AsyCallBack<GetCode.SendSmsInfo>(){

                    @Override
                    public void onSuccess(String toast, int type, GetCode.SendSmsInfo sendSmsInfo) throws Exception {
                        super.onSuccess(toast, type, sendSmsInfo);
                        // Stores the returned code for the comparison made on submit.
                        codeId = sendSmsInfo.data;
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        super.onFail(toast, type);
                        register_get_yanzhengma_text.setText("获取验证码");
                        register_get_yanzhengma_text.setEnabled(true);
                        if (timer != null) {
                            timer.cancel();
                        }
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        // Only non-empty messages are shown, so a reply without text produces no
                        // blank toast.
                        if (!toast.equals("")) {
                            Toast.makeText(RegisterActivity.this, toast, Toast.LENGTH_SHORT).show();
                        }
                    }
                }).execute(this);


                // Runs 60 seconds with a tick each second; onTick disables the button and shows
                // the whole seconds left, e.g. 45300 ms shows "45".
                timer = new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        register_get_yanzhengma_text.setText(millisUntilFinished / 1000 + "s后重新获取");
                        register_get_yanzhengma_text.setEnabled(false);
                    }

                    @Override
                    public void onFinish() {
                        register_get_yanzhengma_text.setText("获取验证码");
                        register_get_yanzhengma_text.setEnabled(true);
                        cancel();
                    }
                }.start();
                break;
            case R.id.title_bar_left:
                finish();
                break;
            case R.id.woman_text:
                // Sets the gender value and swaps the two buttons' backgrounds and text colors so
                // the chosen one is highlighted.
                sex = "2";
                woman_text.setBackgroundResource(R.drawable.btn_chengse_yuanjiao);
                woman_text.setTextColor(Color.parseColor("#ffffff"));
                man_text.setBackgroundResource(R.drawable.btn_bai_cheng_bian_yuanjiao);
                man_text.setTextColor(Color.parseColor("#fe562d"));

                break;
            case R.id.man_text:
                sex = "1";
                man_text.setBackgroundResource(R.drawable.btn_chengse_yuanjiao);
                man_text.setTextColor(Color.parseColor("#ffffff"));
                woman_text.setBackgroundResource(R.drawable.btn_bai_cheng_bian_yuanjiao);
                woman_text.setTextColor(Color.parseColor("#fe562d"));
                break;
        }
    }

    /**
     * Kept as a field so the GetCode failure callback and onDestroy can cancel the running
     * countdown.
     */
    private CountDownTimer timer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }
}
