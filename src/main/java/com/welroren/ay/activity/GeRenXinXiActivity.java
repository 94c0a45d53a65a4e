/*
 * Shows the logged-in user's profile: name, sex, age, phone, avatar, service count, service type
 * and a five-star rating. Intent extras fill the fields first. A GetUser request for the stored
 * user id then overwrites them and fills the views when it succeeds. Tapping the avatar row opens
 * ChangeIconActivity. The static GeRenXinXi hook lets an avatar path be uploaded through
 * PostXiuGaiIcon, after which this screen and, if present, HomeActivity show the new avatar.
 * onDestroy clears the hook.
 */
package com.welroren.ay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welroren.ay.R;
import com.welroren.ay.app.MyApplication;
import com.welroren.ay.app.PictureUtil;
import com.welroren.ay.net.GetUser;
import com.welroren.ay.net.PostXiuGaiIcon;
import com.welroren.ay.widget.RoundedImageView;
import com.fenrilio.helper.http.AsyCallBack;

public class GeRenXinXiActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout title_bar_left;
    private TextView title_bar_text;
    private LinearLayout change_icon_layout;
    private RoundedImageView user_icon;
    private TextView zhenshi_name_text;
    private TextView sex_text;
    private TextView age_text;
    private TextView tel_text;
    /**
     * The five star images, first to fifth, are lit from the left according to score.
     */
    private ImageView xingxing_one, xingxing_two, xingxing_three, xingxing_four, xingxing_five;
    private TextView sevice_count_text;
    private TextView service_leixing_text;

    /**
     * These fields default to empty strings. onCreate replaces them with Intent extras, and the
     * GetUser reply replaces them again.
     */
    private String name = "";
    private String avatar = "";
    private String sex = "";
    private String username = "";
    private String age = "";
    private String service_type = "";
    private String service_times = "";
    private String score = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geren_xinxi);

        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, so these fields can be null until the
        // GetUser reply arrives.
        name = intent.getStringExtra("name");
        avatar = intent.getStringExtra("avatar");
        sex = intent.getStringExtra("sex");
        username = intent.getStringExtra("username");
        age = intent.getStringExtra("age");
        service_type = intent.getStringExtra("service_type");
        service_times = intent.getStringExtra("service_times");
        score = intent.getStringExtra("score");

        initView();
        initListener();

        // The request uses the stored user id rather than the Intent values, so the views show the
        // server's reply.
        GetUser getUser = new GetUser(MyApplication.myPreferences.readUID(), new AsyCallBack<GetUser.UserInfo>() {

            @Override
            public void onSuccess(String toast, int type, GetUser.UserInfo u) throws Exception {
                super.onSuccess(toast, type, u);
                name = u.name;
                avatar = u.avatar;
                sex = u.sex;
                username = u.username;
                age = u.age;
                service_type = u.service_type;
                service_times = u.service_times;
                score = u.score;
                zhenshi_name_text.setText(name);
                // Only the value 1 selects the first label, and any other value, including empty,
                // shows the second.
                if (sex.equals("1")) {
                    sex_text.setText("男");
                } else {
                    sex_text.setText("女");
                }
                // Age and service count are shown as the raw strings with a unit suffix appended.
                age_text.setText(age + "岁");
                tel_text.setText(username);
                // The avatar path is appended to a fixed server prefix before loading into the
                // round image view.
                MyApplication.UtilBitmap.get("http://203.0.113.10/" + avatar, user_icon, R.mipmap.morentoux);
                sevice_count_text.setText(service_times + "次");
                service_leixing_text.setText(service_type);
                // A score from 0 to 5 lights that many stars from the left and greys the rest, so
                // a score of 3 lights the first three. Any other value leaves the stars as the
                // layout set them.
                if (score.equals("0")) {
                    xingxing_one.setImageResource(R.mipmap.huixing);
                    xingxing_two.setImageResource(R.mipmap.huixing);
                    xingxing_three.setImageResource(R.mipmap.huixing);
                    xingxing_four.setImageResource(R.mipmap.huixing);
                    xingxing_five.setImageResource(R.mipmap.huixing);
                } else if (score.equals("1")) {
                    xingxing_one.setImageResource(R.mipmap.xingxing);
                    xingxing_two.setImageResource(R.mipmap.huixing);
                    xingxing_three.setImageResource(R.mipmap.huixing);
                    xingxing_four.setImageResource(R.mipmap.huixing);
                    xingxing_five.setImageResource(R.mipmap.huixing);
                } else if (score.equals("2")) {
                    xingxing_one.setImageResource(R.mipmap.xingxing);
                    xingxing_two.setImageResource(R.mipmap.xingxing);
                    xingxing_three.setImageResource(R.mipmap.huixing);
                    xingxing_four.setImageResource(R.mipmap.huixing);
                    xingxing_five.setImageResource(R.mipmap.huixing);
                } else if (score.equals("3")) {
                    xingxing_one.setImageResource(R.mipmap.xingxing);
                    xingxing_two.setImageResource(R.mipmap.xingxing);
                    xingxing_three.setImageResource(R.mipmap.xingxing);
                    xingxing_four.setImageResource(R.mipmap.huixing);
                    xingxing_five.setImageResource(R.mipmap.huixing);
                } else if (score.equals("4")) {
                    xingxing_one.setImageResource(R.mipmap.xingxing);
                    xingxing_two.setImageResource(R.mipmap.xingxing);
                    xingxing_three.setImageResource(R.mipmap.xingxing);
                    xingxing_four.setImageResource(R.mipmap.xingxing);
                    xingxing_five.setImageResource(R.mipmap.huixing);
                } else if (score.equals("5")) {
                    xingxing_one.setImageResource(R.mipmap.xingxing);
                    xingxing_two.setImageResource(R.mipmap.xingxing);
                    xingxing_three.setImageResource(R.mipmap.xingxing);
                    xingxing_four.setImageResource(R.mipmap.xingxing);
                    xingxing_five.setImageResource(R.mipmap.xingxing);
                }
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
            }
        });
        getUser.execute(this);
    }

    private void initListener() {
        title_bar_left.setOnClickListener(this);
        change_icon_layout.setOnClickListener(this);
        // The hook is published here and cleared in onDestroy, so callers can reach it only while
        // this screen exists.
        xinXi = new GeRenXinXi() {

            @Override
            public void changeIcon(String iconPath) {
                String uid = MyApplication.myPreferences.readUID();
                // An empty path skips the upload entirely.
                if (!iconPath.equals("")) {
                    // PictureUtil.bitmapToString turns the image at iconPath into a string, which
                    // is sent along with the user id.
                    PostXiuGaiIcon postXiuGaiIcon = new PostXiuGaiIcon(uid, PictureUtil.bitmapToString(iconPath), new AsyCallBack<PostXiuGaiIcon.Icon>() {
                        @Override
                        public void onSuccess(String toast, int type, PostXiuGaiIcon.Icon icon) throws Exception {
                            // The reply carries the new avatar path, which is loaded with the same
                            // server prefix used by the profile load.
                            MyApplication.UtilBitmap.get("http://203.0.113.10/" + icon.avatar, user_icon);
                            // HomeActivity.home is checked for null before it is given the new
                            // avatar path.
                            if (HomeActivity.home != null) {
                                HomeActivity.home.editUserIcon(icon.avatar);
                            }
                        }

                        @Override
                        public void onEnd(String toast, int type) throws Exception {
                            // Each message the upload reports in onEnd is shown as a toast.
                            Toast.makeText(GeRenXinXiActivity.this, toast, Toast.LENGTH_SHORT).show();
                        }
                    });
                    postXiuGaiIcon.execute(GeRenXinXiActivity.this);
                }
            }
        };

    }

    private void initView() {
        title_bar_left = (LinearLayout) findViewById(R.id.title_bar_left);
        title_bar_left.setVisibility(View.VISIBLE);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("个人信息");
        change_icon_layout = (LinearLayout) findViewById(R.id.change_icon_layout);
        user_icon = (RoundedImageView) findViewById(R.id.user_icon);
        zhenshi_name_text = (TextView) findViewById(R.id.zhenshi_name_text);
        sex_text = (TextView) findViewById(R.id.sex_text);
        age_text = (TextView) findViewById(R.id.age_text);
        tel_text = (TextView) findViewById(R.id.tel_text);
        xingxing_one = (ImageView) findViewById(R.id.xingxing_one);
        xingxing_two = (ImageView) findViewById(R.id.xingxing_two);
        xingxing_three = (ImageView) findViewById(R.id.xingxing_three);
        xingxing_four = (ImageView) findViewById(R.id.xingxing_four);
        xingxing_five = (ImageView) findViewById(R.id.xingxing_five);
        sevice_count_text = (TextView) findViewById(R.id.sevice_count_text);
        service_leixing_text = (TextView) findViewById(R.id.service_leixing_text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left:
                finish();
                break;
            case R.id.change_icon_layout:
                Intent intent = new Intent();
                // ChangeIconActivity is started without waiting for a result.
                intent.setClass(this, ChangeIconActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Single-method callback that passes a local image path to this screen for upload.
     */
    public interface GeRenXinXi {
        public void changeIcon(String iconPath);
    }

    /**
     * This is null outside this activity's lifetime, so callers must check it before calling
     * changeIcon.
     */
    public static GeRenXinXi xinXi;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field drops the static reference to this activity's anonymous hook once the
        // screen is destroyed.
        xinXi = null;
    }
}
