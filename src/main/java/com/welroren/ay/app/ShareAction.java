/*
 * Shares a web page link to QQ, QZone, WeChat, WeChat Moments or Sina Weibo through ShareSDK. The
 * constructor initialises the SDK with its context. Each share method fills that platform's
 * ShareParams with the title, url, text and image url, attaches the one shared listener and starts
 * the share. The listener reports the outcome as a toast on the constructor's context, so results
 * look the same on every platform.
 */
package com.welroren.ay.app;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fenrilio.helper.util.UtilToast;

import java.util.HashMap;

public class ShareAction
{
	private Context context;
    public ShareAction(Context context)
    {
    	this.context = context;
    	// SDK setup happens here, so a ShareAction must be constructed before any of its share
    	// methods call ShareSDK.getPlatform.
    	ShareSDK.initSDK(context, "YOUR_SHARESDK_APP_KEY");
	}
    
	/**
	 * One listener for all platforms; it shows a failure, success or ended toast through the
	 * stored context, not the context passed to the share methods.
	 */
	private PlatformActionListener platformActionListener = new PlatformActionListener() {
		@Override
		public void onError(Platform platform, int action, Throwable throwable) 
		{
			UtilToast.show(context, "分享失败");
		}
		
		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> result) 
		{
			UtilToast.show(context, "分享成功");
		}
		
		@Override
		public void onCancel(Platform platform, int action) 
		{
			UtilToast.show(context, "分享结束");
		}
	};
	
	/**
	 * The context argument is not used; the page is shared as SHARE_WEBPAGE, with url as the link
	 * target.
	 */
	public void shareQQ(Context context,String title,String url,String text,String image_url)
	{
		QQ.ShareParams sp = new QQ.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
	    sp.setTitle(title);
	    sp.setUrl(url);
	    sp.setText(text);
	    sp.setImageUrl(image_url);
	    Platform qq = ShareSDK.getPlatform(QQ.NAME);
	    qq.setPlatformActionListener(platformActionListener);
	    qq.share(sp);
	}
	
	public void shareQzone(Context context,String title,String url,String text,String image_url)
	{
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setTitle(title);
		// QZone takes the link through setTitleUrl rather than setUrl, and no share type is set
		// for it.
		sp.setTitleUrl(url);
		sp.setText(text);
		sp.setImageUrl(image_url);
		// Site name and site url are left as empty strings.
		sp.setSite("");
		sp.setSiteUrl("");
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		qzone.setPlatformActionListener(platformActionListener);
		qzone.share(sp);
	}
	
	public void shareWX(Context context,String title,String url,String text,String image_url)
	{
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(title);
		sp.setUrl(url);
		sp.setText(text);
		sp.setImageUrl(image_url);
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		wechat.setPlatformActionListener(platformActionListener);
		wechat.share(sp);
	}
	
	public void shareSina(Context context,String title,String url,String text,String image_url)
	{
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(title);
		sp.setUrl(url);
		sp.setText(text);
		sp.setImageUrl(image_url);
		Platform sinaweibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		sinaweibo.setPlatformActionListener(platformActionListener);
		sinaweibo.share(sp);
	}
	
	public void shareWXF(Context context,String title,String url,String text,String image_url)
	{
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(title);
		sp.setUrl(url);
		sp.setText(text);
		sp.setImageUrl(image_url);
		Platform wechat_friend = ShareSDK.getPlatform(WechatMoments.NAME);
		wechat_friend.setPlatformActionListener(platformActionListener);
		wechat_friend.share(sp);
	}
}
