/*
 * Bottom-sheet popup offering four share targets. showShareWindow inflates and scales the layout,
 * wires each option to share(n) followed by dismiss(), and sets size, focus, animation and
 * background. It does not display the popup, so a caller must run it before showing the window.
 * share sends each listed option through a helper with fixed text, link and logo via
 * MyApplication.shareAction. Any other nonzero position takes the ShareSDK path, which uses the
 * params from initShareParams and the optional listener.
 */
package com.welroren.ay.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.welroren.ay.R;
import com.welroren.ay.app.MyApplication;

public class SharePopupWindow extends PopupWindow {

	private LinearLayout share_qq_layout;
	private LinearLayout share_weixin_layout;
	private LinearLayout share_pengyouquan_layout;
	private LinearLayout share_qzone_layout;
	private TextView share_quxiao_text;
	
	/**
	 * Used both to inflate the layout and as the context for every share call.
	 */
	private Context context;
	View v;
	
	/**
	 * Attached only on the generic ShareSDK path in share; the four listed options never use it.
	 */
	private PlatformActionListener platformActionListener;
	
	/**
	 * Stays null until initShareParams receives a non-null model, and is read only by the generic
	 * path in share.
	 */
	private Platform.ShareParams shareParams;


	public SharePopupWindow(Context cx) {
		super();
		this.context = cx;
	}

	public PlatformActionListener getPlatformActionListener() {
		return platformActionListener;
	}

	public void setPlatformActionListener(
			PlatformActionListener platformActionListener) {
		this.platformActionListener = platformActionListener;
	}

	public void showShareWindow() {

		v = View.inflate(context, R.layout.dialog_share_friend, null);
		MyApplication.ScaleScreenHelper.loadView((ViewGroup) v);
		share_qq_layout = (LinearLayout) v.findViewById(R.id.share_qq_layout);
		share_weixin_layout = (LinearLayout) v.findViewById(R.id.share_weixin_layout);
		share_pengyouquan_layout = (LinearLayout) v.findViewById(R.id.share_pengyouquan_layout);
		share_qzone_layout = (LinearLayout) v.findViewById(R.id.share_qzone_layout);
		share_quxiao_text = (TextView) v.findViewById(R.id.share_quxiao_text);
		
		share_quxiao_text.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 关闭
				dismiss();
			}
		});

		share_qq_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share(1);//QQ
				dismiss();
			}
		});

		share_weixin_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share(4);//微信
				dismiss();
			}
		});

		share_pengyouquan_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share(3);//朋友圈
				dismiss();
			}
		});

		share_qzone_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share(2);//QQ空间
				dismiss();
			}
		});
		
		// Each call inflates a fresh view and reapplies these settings, so calling again replaces
		// the earlier view and its listeners.
		setContentView(v);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		// Translucent black background, where the top byte 0xb0 is the alpha in ARGB.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
	}
	
	private void share(int position) {
		// Position 0 does nothing. Positions 1 to 4 go to the fixed-content helpers, so neither
		// shareParams nor the listener affects them.
		if (position != 0) {
			if (position==1) {
				qq();
			}else if (position==2) {
				qzone();
			}else if (position==3) {
				wechatmoments();
			}else if (position==4) {
				weixin();
			}else{
				Platform plat = ShareSDK.getPlatform(context, getPlatform(position));
				if (platformActionListener!=null) {
					plat.setPlatformActionListener(platformActionListener);
				}
				plat.share(shareParams);
			}
		}
	}

	public void initShareParams(ShareModel shareModel){
		if(shareModel != null){
			// The second setShareType replaces the first, so the type ends up as SHARE_WEBPAGE,
			// and the model's text fills both title and text. A null model leaves the earlier
			// params in place.
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setShareType(Platform.SHARE_TEXT);
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setTitle(shareModel.getText());
			sp.setText(shareModel.getText());
			sp.setUrl(shareModel.getUrl());
			sp.setImageUrl(shareModel.getImageUrl());
			shareParams = sp;
		}
	}
	
	/**
	 * Maps positions 0 to 4 to ShareSDK platform names; any other value yields an empty name.
	 */
	private String getPlatform(int position){
		String name="";
		switch (position) {
		case 0: name="SinaWeibo";
			break;
		case 1: name="QQ";
			break;
		case 2: name="QZone";
			break;
		case 3: name="WechatMoments";
			break;
		case 4: name="Wechat";
			break;
		default:
			break;
		}
		return name;
	}
	
	/**
	 * Dismisses the popup given to its constructor on any item click, whichever item was clicked.
	 */
	private class ShareItemClickListener implements AdapterView.OnItemClickListener {

		private PopupWindow pop;

		public ShareItemClickListener(PopupWindow pop) {
			this.pop = pop;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			pop.dismiss();
		}
	}

	/**
	 * Each helper below passes the same title, link, description and logo to its
	 * MyApplication.shareAction method. Only the target differs, and none of them reads
	 * shareParams.
	 */
	private void qzone(){
		MyApplication.shareAction.shareQzone(
				context,
				"咱哈尔滨人自己的家政",
				"http://203.0.113.10/index.php/Api/User/share",
				"一款可以在线上预约线下直接进行对接的家政服务的软件，服务内容为小时工、简单打扫、保姆、月嫂等家政服务，适用于大多数需要家庭清洁的消费人群\n",
                "http://203.0.113.10/Public/Uploads/logo.png");

	}
	private void sinaweibo(){
		MyApplication.shareAction.shareSina(
				context,
				"咱哈尔滨人自己的家政","http://203.0.113.10/index.php/Api/User/share",
				"一款可以在线上预约线下直接进行对接的家政服务的软件，服务内容为小时工、简单打扫、保姆、月嫂等家政服务，适用于大多数需要家庭清洁的消费人群\n","http://203.0.113.10/Public/Uploads/logo.png");
	}
	private void wechatmoments(){
		MyApplication.shareAction.shareWXF(
				context,
				"咱哈尔滨人自己的家政","http://203.0.113.10/index.php/Api/User/share",
				"一款可以在线上预约线下直接进行对接的家政服务的软件，服务内容为小时工、简单打扫、保姆、月嫂等家政服务，适用于大多数需要家庭清洁的消费人群\n","http://203.0.113.10/Public/Uploads/logo.png");
	}
	private void qq(){
		MyApplication.shareAction.shareQQ(
				context,
				"咱哈尔滨人自己的家政",
				"http://203.0.113.10/index.php/Api/User/share",
				"一款可以在线上预约线下直接进行对接的家政服务的软件，服务内容为小时工、简单打扫、保姆、月嫂等家政服务，适用于大多数需要家庭清洁的消费人群\n",
				"http://203.0.113.10/Public/Uploads/logo.png");

	}
	private void weixin(){
		MyApplication.shareAction.shareWX(
				context,
				"咱哈尔滨人自己的家政","http://203.0.113.10/index.php/Api/User/share",
				"一款可以在线上预约线下直接进行对接的家政服务的软件，服务内容为小时工、简单打扫、保姆、月嫂等家政服务，适用于大多数需要家庭清洁的消费人群\n","http://203.0.113.10/Public/Uploads/logo.png");
	}
}
