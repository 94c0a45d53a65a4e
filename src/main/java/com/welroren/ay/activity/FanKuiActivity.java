/*
 * Collects a feedback message from a text box and sends it with the stored user id through
 * GetYiJianFanKui, closing the screen once the request reports success. The title-bar back area
 * and the submit button share one onClick switch.
 */
package com.welroren.ay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welroren.ay.R;
import com.welroren.ay.app.MyApplication;
import com.welroren.ay.net.GetYiJianFanKui;
import com.fenrilio.helper.http.AsyCallBack;

public class FanKuiActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_text;
    private LinearLayout title_bar_text_left;

    private EditText edit_yijian;
    private TextView text_submit_yijian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yijian_fankui);

        initView();
        initListener();
    }

    private void initListener() {
        title_bar_text_left.setOnClickListener(this);
        text_submit_yijian.setOnClickListener(this);
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.title_text);
        title_bar_text_left = (LinearLayout) findViewById(R.id.title_bar_text_left);
        // The back area is made visible here, and a tap on it closes the screen.
        title_bar_text_left.setVisibility(View.VISIBLE);
        title_text.setText("意见反馈");

        edit_yijian = (EditText) findViewById(R.id.edit_yijian);
        text_submit_yijian = (TextView) findViewById(R.id.text_submit_yijian);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_text_left:
                finish();
                break;
            case R.id.text_submit_yijian:
                // The text is trimmed first, so input made only of spaces counts as empty and the
                // next check rejects it.
                String content = edit_yijian.getText().toString().trim();
                if (content.equals("")) {
                    Toast.makeText(this, "请填写您的意见", Toast.LENGTH_SHORT).show();
                } else if (content.length() > 200) {
                    Toast.makeText(this, "内容不能超过200字", Toast.LENGTH_SHORT).show();
                } else {
                    // The request carries the user id read from stored preferences and the trimmed
                    // text.
                    GetYiJianFanKui getYiJianFanKui = new GetYiJianFanKui(MyApplication.myPreferences.readUID(), content, new AsyCallBack<Object>() {

                        @Override
                        public void onSuccess(String toast, int type, Object result) throws Exception {
                            super.onSuccess(toast, type, result);

                            // Success closes this screen, and the reply message is still shown
                            // through onEnd.
                            FanKuiActivity.this.finish();
                        }

                        @Override
                        public void onEnd(String toast, int type) throws Exception {
                            super.onEnd(toast, type);
                            // The message passed to onEnd is shown as a short toast.
                            Toast.makeText(FanKuiActivity.this, toast, Toast.LENGTH_SHORT).show();
                        }

                    });
                    getYiJianFanKui.execute(this);
                }
                break;
        }
    }
}
