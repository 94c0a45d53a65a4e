/*
 * Shows the signed-in user's order counts by status and opens the matching list screen when a
 * status row is tapped. onCreate binds the views and attaches listeners, then requests the counts
 * for the UID held in preferences. The reply fills six string fields and sets the six count
 * badges. onCreate also publishes a static MyOrder callback whose refresh repeats the same
 * request, so another screen can update the badges; the cancel screen does this after a
 * cancellation. onDestroy clears that callback.
 */
package com.welroren.ay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroren.ay.R;
import com.welroren.ay.app.MyApplication;
import com.welroren.ay.net.GetMyOrder;
import com.fenrilio.helper.http.AsyCallBack;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout title_bar_left;
	private TextView title_bar_text;
	
	private LinearLayout all_order_layout, no_start_order_layout,
			jingxing_order_layout, waiting_pay_order_layout,
			finish_order_layout, cancel_order_layout;
	
	private TextView all_order_count, no_start_order_count, jinxing_order_count, waiting_pay_order_count, finish_order_count, cancel_order_count;
	
	/**
	 * Raw count strings from the last reply, one per status. They start empty and are only
	 * compared against "0" and shown as badge text, never parsed as numbers.
	 */
	private String all = "", 
			untreated = "", 
			processingu = "", 
			unpaid = "", 
			carry = "", 
			cancel = "";
	
	/**
	 * Set in onCreate and cleared in onDestroy, so a non-null value means this screen exists.
	 * Callers check it for null before calling refresh.
	 */
	public static MyOrder myOrder;
	
	public interface MyOrder {
		void refresh();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		initView();
		initListener();
		
		// The request is started after initView and initListener, so the badge views its callback
		// writes to are already bound.
		new GetMyOrder(MyApplication.myPreferences.readUID(), new AsyCallBack<GetMyOrder.MyOrderInfo>(){

			@Override
			public void onSuccess(String toast, int type,
					GetMyOrder.MyOrderInfo t) throws Exception {
				super.onSuccess(toast, type, t);
				
				all = t.All;
				untreated = t.Untreated;
				processingu = t.Processing;
				unpaid = t.Unpaid;
				carry = t.Carry;
				cancel = t.Cancel;
				
				// A count of exactly "0" hides the badge rather than showing a zero. Any other
				// string, such as "3", makes the badge visible with that text. The same rule
				// repeats for the five status counts below.
				if(all.equals("0")){
					all_order_count.setVisibility(View.GONE);
				}else{
					all_order_count.setVisibility(View.VISIBLE);
					all_order_count.setText(all);
				}
				
				if(untreated.equals("0")){
					no_start_order_count.setVisibility(View.GONE);
				}else{
					no_start_order_count.setVisibility(View.VISIBLE);
					no_start_order_count.setText(untreated);
				}
				
				if(processingu.equals("0")){
					jinxing_order_count.setVisibility(View.GONE);
				}else{
					jinxing_order_count.setVisibility(View.VISIBLE);
					jinxing_order_count.setText(processingu);
				}
				
				if(unpaid.equals("0")){
					waiting_pay_order_count.setVisibility(View.GONE);
				}else{
					waiting_pay_order_count.setVisibility(View.VISIBLE);
					waiting_pay_order_count.setText(unpaid);
				}
				
				if(carry.equals("0")){
					finish_order_count.setVisibility(View.GONE);
				}else{
					finish_order_count.setVisibility(View.VISIBLE);
					finish_order_count.setText(carry);
				}
				
				if(cancel.equals("0")){
					cancel_order_count.setVisibility(View.GONE);
				}else{
					cancel_order_count.setVisibility(View.VISIBLE);
					cancel_order_count.setText(cancel);
				}
			}
			
		}).execute(this);
		
		// refresh issues a new GetMyOrder, reading the UID again at call time, and applies the
		// reply with the same hide-on-"0" rules as the first load. A change to one handler should
		// be made in both.
		myOrder = new MyOrder() {
			
			@Override
			public void refresh() {
				new GetMyOrder(MyApplication.myPreferences.readUID(), new AsyCallBack<GetMyOrder.MyOrderInfo>(){

					@Override
					public void onSuccess(String toast, int type,
							GetMyOrder.MyOrderInfo t) throws Exception {
						super.onSuccess(toast, type, t);
						
						all = t.All;
						untreated = t.Untreated;
						processingu = t.Processing;
						unpaid = t.Unpaid;
						carry = t.Carry;
						cancel = t.Cancel;
						
						if(all.equals("0")){
							all_order_count.setVisibility(View.GONE);
						}else{
							all_order_count.setVisibility(View.VISIBLE);
							all_order_count.setText(all);
						}
						
						if(untreated.equals("0")){
							no_start_order_count.setVisibility(View.GONE);
						}else{
							no_start_order_count.setVisibility(View.VISIBLE);
							no_start_order_count.setText(untreated);
						}
						
						if(processingu.equals("0")){
							jinxing_order_count.setVisibility(View.GONE);
						}else{
							jinxing_order_count.setVisibility(View.VISIBLE);
							jinxing_order_count.setText(processingu);
						}
						
						if(unpaid.equals("0")){
							waiting_pay_order_count.setVisibility(View.GONE);
						}else{
							waiting_pay_order_count.setVisibility(View.VISIBLE);
							waiting_pay_order_count.setText(unpaid);
						}
						
						if(carry.equals("0")){
							finish_order_count.setVisibility(View.GONE);
						}else{
							finish_order_count.setVisibility(View.VISIBLE);
							finish_order_count.setText(carry);
						}
						
						if(cancel.equals("0")){
							cancel_order_count.setVisibility(View.GONE);
						}else{
							cancel_order_count.setVisibility(View.VISIBLE);
							cancel_order_count.setText(cancel);
						}
					}
					
				}).execute(MyOrderActivity.this);
			}
		};
	}
	
	/**
	 * Binds the title bar, the six clickable status rows and the six count badges. initListener
	 * and the reply callbacks use these fields, so this must run first.
	 */
	private void initView() {
		title_bar_left = (LinearLayout) findViewById(R.id.title_bar_left);
		title_bar_text = (TextView) findViewById(R.id.title_bar_text);
		title_bar_text.setText("我的订单");
		title_bar_left.setVisibility(View.VISIBLE);
		all_order_layout = (LinearLayout) findViewById(R.id.all_order_layout);
		no_start_order_layout = (LinearLayout) findViewById(R.id.no_start_order_layout);
		jingxing_order_layout = (LinearLayout) findViewById(R.id.jingxing_order_layout);
		waiting_pay_order_layout = (LinearLayout) findViewById(R.id.waiting_pay_order_layout);
		finish_order_layout = (LinearLayout) findViewById(R.id.finish_order_layout);
		cancel_order_layout = (LinearLayout) findViewById(R.id.cancel_order_layout);
		all_order_count = (TextView) findViewById(R.id.all_order_count);
		no_start_order_count = (TextView) findViewById(R.id.no_start_order_count);
		jinxing_order_count = (TextView) findViewById(R.id.jinxing_order_count);
		waiting_pay_order_count = (TextView) findViewById(R.id.waiting_pay_order_count);
		finish_order_count = (TextView) findViewById(R.id.finish_order_count);
		cancel_order_count = (TextView) findViewById(R.id.cancel_order_count);
	}
	
	private void initListener(){
		title_bar_left.setOnClickListener(this);
		all_order_layout.setOnClickListener(this);
		no_start_order_layout.setOnClickListener(this);
		jingxing_order_layout.setOnClickListener(this);
		waiting_pay_order_layout.setOnClickListener(this);
		finish_order_layout.setOnClickListener(this);
		cancel_order_layout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		// Each status row opens its own list screen through a plain explicit intent, and this
		// screen stays on the back stack. The title bar's left item closes this screen.
		switch (v.getId()) {
		case R.id.all_order_layout:
			intent = new Intent();
			intent.setClass(this, AllOrderActivity.class);
			startActivity(intent);
			break;
		case R.id.no_start_order_layout:
			intent = new Intent();
			intent.setClass(this, NoStartOrderActivity.class);
			startActivity(intent);
			break;
		case R.id.jingxing_order_layout:
			intent = new Intent();
			intent.setClass(this, JinXingOrderActivity.class);
			startActivity(intent);
			break;
		case R.id.waiting_pay_order_layout:
			intent = new Intent();
			intent.setClass(this, WaitPayOrderActivity.class);
			startActivity(intent);
			break;
		case R.id.finish_order_layout:
			intent = new Intent();
			intent.setClass(this, FinishOrderActivity.class);
			startActivity(intent);
			break;
		case R.id.cancel_order_layout:
			intent = new Intent();
			intent.setClass(this, CancelOrderActivity.class);
			startActivity(intent);
			break;
		case R.id.title_bar_left:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping the static callback means a cancellation that finishes later skips this
		// destroyed screen instead of updating its views.
		myOrder = null;
	}
}
