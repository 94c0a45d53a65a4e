/*
 * Shows one user review: the avatar, name, review text and a five-star rating. onCreate reads the
 * review id from the launching Intent, binds the views, then requests the review with
 * GetLookPingLun. The success callback fills the views and passes the score string to xingCount,
 * which maps it to filled and grey star images. The back button in the title bar closes the
 * screen.
 */
package com.welroren.ay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroren.ay.R;
import com.welroren.ay.app.MyApplication;
import com.welroren.ay.net.GetLookPingLun;
import com.welroren.ay.widget.RoundedImageView;
import com.fenrilio.helper.http.AsyCallBack;

public class UserPingJiaActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout title_bar_left;
    private TextView title_bar_text;

    private RoundedImageView user_pingjia_icon;
    private TextView pingjia_name, pingjia_content;
    private ImageView pingjia_xingxing_one, pingjia_xingxing_two, pingjia_xingxing_three, pingjia_xingxing_four, pingjia_xingxing_five;
    private String id="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_pingjia);

        // The review id comes from the "id" extra of the launching Intent and is sent unchanged to
        // GetLookPingLun.
        id=getIntent().getStringExtra("id");

        initView();
        // initView must run before this request, because the success callback writes straight into
        // the views it binds.
        new GetLookPingLun(id, new AsyCallBack<GetLookPingLun.PingLunInfo>(){
            @Override
            public void onSuccess(String toast, int type, GetLookPingLun.PingLunInfo pingLunInfo) throws Exception {
                super.onSuccess(toast, type, pingLunInfo);
                // The avatar path from the reply is appended to a fixed server prefix and loaded
                // into the rounded image view.
                MyApplication.UtilBitmap.get("http://203.0.113.1/" + pingLunInfo.avatar, user_pingjia_icon);
                pingjia_name.setText(pingLunInfo.name);
                pingjia_content.setText(pingLunInfo.content);
                xingCount(pingLunInfo.score);
            }
        }).execute(this);
    }

    /**
     * Matches the score string exactly, from "0" to "5", and fills that many stars from the left
     * with xingxing while the rest get huixing, e.g. "3" gives three filled and two grey.
     */
    private void xingCount(String count) {
        if (count.equals("0")){
            pingjia_xingxing_one.setImageResource(R.mipmap.huixing);
            pingjia_xingxing_two.setImageResource(R.mipmap.huixing);
            pingjia_xingxing_three.setImageResource(R.mipmap.huixing);
            pingjia_xingxing_four.setImageResource(R.mipmap.huixing);
            pingjia_xingxing_five.setImageResource(R.mipmap.huixing);
        }else if (count.equals("1")){
            pingjia_xingxing_one.setImageResource(R.mipmap.xingxing);
            pingjia_xingxing_two.setImageResource(R.mipmap.huixing);
            pingjia_xingxing_three.setImageResource(R.mipmap.huixing);
            pingjia_xingxing_four.setImageResource(R.mipmap.huixing);
            pingjia_xingxing_five.setImageResource(R.mipmap.huixing);
        }else if (count.equals("2")){
            pingjia_xingxing_one.setImageResource(R.mipmap.xingxing);
            pingjia_xingxing_two.setImageResource(R.mipmap.xingxing);
            pingjia_xingxing_three.setImageResource(R.mipmap.huixing);
            pingjia_xingxing_four.setImageResource(R.mipmap.huixing);
            pingjia_xingxing_five.setImageResource(R.mipmap.huixing);
        }else if (count.equals("3")){
            pingjia_xingxing_one.setImageResource(R.mipmap.xingxing);
            pingjia_xingxing_two.setImageResource(R.mipmap.xingxing);
            pingjia_xingxing_three.setImageResource(R.mipmap.xingxing);
            pingjia_xingxing_four.setImageResource(R.mipmap.huixing);
            pingjia_xingxing_five.setImageResource(R.mipmap.huixing);
        }else if (count.equals("4")){
            pingjia_xingxing_one.setImageResource(R.mipmap.xingxing);
            pingjia_xingxing_two.setImageResource(R.mipmap.xingxing);
            pingjia_xingxing_three.setImageResource(R.mipmap.xingxing);
            pingjia_xingxing_four.setImageResource(R.mipmap.xingxing);
            pingjia_xingxing_five.setImageResource(R.mipmap.huixing);
        }else if (count.equals("5")){
            pingjia_xingxing_one.setImageResource(R.mipmap.xingxing);
            pingjia_xingxing_two.setImageResource(R.mipmap.xingxing);
            pingjia_xingxing_three.setImageResource(R.mipmap.xingxing);
            pingjia_xingxing_four.setImageResource(R.mipmap.xingxing);
            pingjia_xingxing_five.setImageResource(R.mipmap.xingxing);
        }
    }

    private void initView() {
        title_bar_left = (LinearLayout) findViewById(R.id.title_bar_left);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("用户评价");
        title_bar_left.setVisibility(View.VISIBLE);

        user_pingjia_icon = (RoundedImageView) findViewById(R.id.user_pingjia_icon);
        pingjia_name = (TextView) findViewById(R.id.pingjia_name);
        pingjia_xingxing_one = (ImageView) findViewById(R.id.pingjia_xingxing_one);
        pingjia_xingxing_two = (ImageView) findViewById(R.id.pingjia_xingxing_two);
        pingjia_xingxing_three = (ImageView) findViewById(R.id.pingjia_xingxing_three);
        pingjia_xingxing_four = (ImageView) findViewById(R.id.pingjia_xingxing_four);
        pingjia_xingxing_five = (ImageView) findViewById(R.id.pingjia_xingxing_five);
        pingjia_content = (TextView) findViewById(R.id.pingjia_content);

        title_bar_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left:
                finish();
                break;
        }
    }
}
