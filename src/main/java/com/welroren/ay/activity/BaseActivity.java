package com.welroren.ay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.welroren.ay.app.AppManager;
import com.welroren.ay.app.MyApplication;

/**
 * Base of the app's screens: keeps each one on the AppManager stack while it lives, and scales
 * every content view to the 720 px design width.
 */
public class BaseActivity extends Activity {

    /**
     * Every screen built on this class is on the AppManager stack from onCreate until onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Only layouts set through this overload are scaled; scaling runs after inflation because
        // it walks the views already in the window.
        MyApplication.ScaleScreenHelper.loadView((ViewGroup) getWindow().getDecorView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }
}
