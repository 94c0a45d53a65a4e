package com.welroren.ay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welroren.ay.R;
import com.welroren.ay.app.MyApplication;
import com.fenrilio.helper.activity.AppPictureActivity;

/**
 * Dialog-style screen that offers camera, album or cancel for a new profile picture, relying on
 * AppPictureActivity for capture and picking. The chosen photo's path is passed to
 * GeRenXinXiActivity.xinXi when that hook is set, and the screen closes after any result.
 */
public class ChangeIconActivity extends AppPictureActivity implements View.OnClickListener {
    private TextView paizhao_text;
    private TextView xiangce_text;
    private TextView quxiao_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_icon);
        MyApplication.ScaleScreenHelper.loadView((ViewGroup) getWindow().getDecorView());
        initView();
    }

    private void initView() {
        paizhao_text = (TextView) findViewById(R.id.paizhao_text);
        xiangce_text = (TextView) findViewById(R.id.xiangce_text);
        quxiao_text = (TextView) findViewById(R.id.quxiao_text);
        paizhao_text.setOnClickListener(this);
        xiangce_text.setOnClickListener(this);
        quxiao_text.setOnClickListener(this);
    }

    @Override
    protected String getCameraAbsolutePath() {
        // Camera output is placed under the root of external storage.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, String s) {
        // The hook is null when the profile screen is not alive, and then the path is dropped.
        if (GeRenXinXiActivity.xinXi != null) {
            GeRenXinXiActivity.xinXi.changeIcon(s);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes even on a cancelled pick, after the parent class has handled the result.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.quxiao_text:
                finish();
                break;
            case R.id.paizhao_text:
                // Null is passed because this screen has no ImageView to fill; the path goes to
                // resultPhotoPath instead.
                startCamera(null);
                break;
            case R.id.xiangce_text:
                startAlbum(null);
                break;
        }
    }
}
