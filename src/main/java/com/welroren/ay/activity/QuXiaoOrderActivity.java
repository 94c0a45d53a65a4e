/*
 * Confirms cancellation of the order whose id arrives in the intent extra "id". Tapping the cancel
 * text closes the screen. Tapping confirm sends GetCancelOrder with the stored UID and that id; on
 * success it refreshes each open order screen that has published a static callback, then closes.
 */
package com.welroren.ay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welroren.ay.R;
import com.welroren.ay.app.MyApplication;
import com.welroren.ay.net.GetCancelOrder;
import com.fenrilio.helper.http.AsyCallBack;

/**
 * 取消订单
 */
public class QuXiaoOrderActivity extends BaseActivity implements View.OnClickListener{
	private TextView quxiao_text, confirm_text;
	private String id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quxiao_order);
		initView();
		id = getIntent().getStringExtra("id");
	}
	
	private void initView(){
		quxiao_text = (TextView) findViewById(R.id.quxiao_text);
		confirm_text = (TextView) findViewById(R.id.confirm_text);
		
		quxiao_text.setOnClickListener(this);
		confirm_text.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quxiao_text:
			finish();
			break;
		case R.id.confirm_text:
			// Each callback is checked for null because it is set only while its screen exists.
			// The refreshes run before finish, so each open screen starts its reload.
			new GetCancelOrder(MyApplication.myPreferences.readUID(), id, new AsyCallBack<Object>() {

				@Override
				public void onSuccess(String toast, int type, Object t) throws Exception {
					super.onSuccess(toast, type, t);
					if(OrderDetailActivity.detail != null){
						OrderDetailActivity.detail.refresh();
					}
					if(NoStartOrderActivity.noStartOrder != null){
						NoStartOrderActivity.noStartOrder.refresh();
					}
					if(AllOrderActivity.allOrder != null){
						AllOrderActivity.allOrder.refresh();
					}
					if(MyOrderActivity.myOrder != null){
						MyOrderActivity.myOrder.refresh();
					}
					QuXiaoOrderActivity.this.finish();
				}
				@Override
				public void onEnd(String toast, int type) throws Exception {
					super.onEnd(toast, type);
					// The message passed to onEnd is shown as a toast. This screen closes only
					// from onSuccess.
					Toast.makeText(QuXiaoOrderActivity.this, toast, Toast.LENGTH_SHORT).show();
				}
			}).execute(this);
			break;
		}
	}
	
}
