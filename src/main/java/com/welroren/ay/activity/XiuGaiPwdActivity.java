/*
 * Lets the signed-in user change their password. onCreate inflates the layout, initView binds the
 * views and sets the title, and initListener sends taps on the back area and the finish button to
 * onClick. onClick either closes the screen or checks the three fields in a fixed order, shows one
 * toast for the first failure and stops there. Only when every check passes does it send a
 * PostChangePwd request with the stored user id and both passwords hashed. The request's callback
 * closes the screen on success and toasts the message it receives when the request ends.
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
import com.welroren.ay.net.PostChangePwd;
import com.fenrilio.helper.http.AsyCallBack;

/*
*************************************************************************
*                                                                       
*                              修改密码
* Description:  修改密码
*                                                                      
*************************************************************************
*/

public class XiuGaiPwdActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout title_bar_left;  //关闭按钮
    private TextView title_bar_text; //标题
    private EditText edit_old_pwd; //原密码
    private EditText xg_edit_new_pwd; //新密码
    private EditText xg_edit_pwd_again; //再次输入密码    
    private TextView text_finish; //修改并完成按钮


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run after setContentView, since every findViewById lookup reads the
        // inflated layout. initListener must run after initView, because it calls
        // setOnClickListener on fields that stay null until initView assigns them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiugai_pwd);
        initView();
        initListener();
    }
    
    /*
    *************************************************************************
    *                                                                       
    *                              初始化监听事件
    * Description:  初始化监听事件
    * parameter:    无   
    * Return:       无
    *                                                                      
    *************************************************************************
    */    
    private void initListener() {
        title_bar_left.setOnClickListener(this);
        text_finish.setOnClickListener(this);
    }

    /*
    *************************************************************************
    *                                                                       
    *                              初始化界面
    * Description:  初始化界面
    * parameter:    无   
    * Return:       无
    *                                                                      
    *************************************************************************
    */    
    private void initView() {
        title_bar_left = (LinearLayout) findViewById(R.id.title_bar_left);
        title_bar_text = (TextView)findViewById(R.id.title_bar_text);
        title_bar_text.setText("修改密码");
        // The back area is made visible here, and onClick closes the screen when it is tapped.
        title_bar_left.setVisibility(View.VISIBLE);
        edit_old_pwd = (EditText)findViewById(R.id.edit_old_pwd);
        xg_edit_new_pwd = (EditText)findViewById(R.id.xg_edit_new_pwd);
        xg_edit_pwd_again = (EditText)findViewById(R.id.xg_edit_pwd_again);
        text_finish = (TextView)findViewById(R.id.text_finish);
    }

    /*
    *************************************************************************
    *                                                                       
    *                              点击事件
    * Description:  点击事件
    * parameter:    v 被点击的控件   
    * Return:       无
    *                                                                      
    *************************************************************************
    */    
    @Override
    public void onClick(View v) {
        // Only the two ids registered in initListener are handled; a click from any other id
        // matches no case and does nothing.
        switch (v.getId()) {
        case R.id.title_bar_left:
            finish();
            break;
        case R.id.text_finish:
            // Inputs are trimmed before any check, so "  abc123  " counts as 6 characters and
            // passes the length rule, and leading or trailing spaces are never part of what gets
            // hashed and sent.
            String old_owd = edit_old_pwd.getText().toString().trim();
            String new_pwd = xg_edit_new_pwd.getText().toString().trim();
            String again_pwd = xg_edit_pwd_again.getText().toString().trim();
            
            // The checks run old password first, then new password, then the repeat, and each
            // branch shows at most one toast. Fixing one field therefore reveals the next error on
            // the following tap.
            if (old_owd.equals("")) {
                Toast.makeText(this, "请输入原密码", Toast.LENGTH_SHORT).show();
            }else if(old_owd.length() < 6 || old_owd.length() > 22){
                Toast.makeText(this, "请输入6-22位密码", Toast.LENGTH_SHORT).show();
            }else{
                if (new_pwd.equals("")) {
                    Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
                }else if(new_pwd.length() < 6 || new_pwd.length() > 22){
                    Toast.makeText(this, "请输入6-22位密码", Toast.LENGTH_SHORT).show();
                }else{
                    // The repeat field is only checked for being empty. It needs no length check
                    // of its own, because it must equal new_pwd, which has already passed the 6-22
                    // rule.
                    if (again_pwd.equals("")) {
                        Toast.makeText(this, "请再次输入密码", Toast.LENGTH_SHORT).show();
                    }else{
                        if (!new_pwd.equals(again_pwd)) {
                            Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
                        }else{
                            // Each password goes through MyApplication.getMD5Str32 twice, with the
                            // first call's output fed into the second, so the typed text is never
                            // handed to the request. The user id is the one saved in
                            // MyApplication.myPreferences. execute is given the activity itself as
                            // its context.
                            new PostChangePwd(MyApplication.myPreferences.readUID(),
                                    MyApplication.getMD5Str32(MyApplication.getMD5Str32(old_owd)), 
                                    MyApplication.getMD5Str32(MyApplication.getMD5Str32(new_pwd)),
                                    new AsyCallBack() {
                                    @Override
                                    public void onSuccess(String toast,
                                            int type, Object o) throws Exception {
                                        super.onSuccess(toast, type, o);
                                        // The screen closes only in the success callback, so on
                                        // any other outcome the user stays here with the typed
                                        // fields intact.
                                        XiuGaiPwdActivity.this.finish();
                                    }
                                    @Override
                                    public void onEnd(String toast, int type)
                                            throws Exception {
                                        super.onEnd(toast, type);
                                        // Shows whatever toast text the callback passes to onEnd,
                                        // with the activity as the toast's context.
                                        Toast.makeText(XiuGaiPwdActivity.this, toast,
                                                Toast.LENGTH_SHORT).show();
                                    }
                            }).execute(this);
                        }
                    }
                }
            }
            break;
        }
    }
}
