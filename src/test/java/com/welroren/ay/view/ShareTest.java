/*
 * Opens the drawer's share-with-friends popup once for each of the four share targets and taps
 * that target. Each round checks that the tap closes the popup and hands the app's title, link,
 * text and logo to the matching platform. It also checks that the app shows the failure the
 * platform reports as a toast.
 */
package com.welroren.ay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import com.welroren.ay.R;
import com.welroren.ay.ServerTestCase;
import com.welroren.ay.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareTest extends ServerTestCase {

    private static final String HOST = "http://203.0.113.10/";

    @Test
    public void eachTargetHandsTheShareToItsPlatformAndToastsTheOutcome() {
        signIn("1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        int[] targets = {R.id.share_qq_layout, R.id.share_qzone_layout, R.id.share_weixin_layout, R.id.share_pengyouquan_layout};
        String[] platforms = {QQ.NAME, QZone.NAME, Wechat.NAME, WechatMoments.NAME};
        for (int i = 0; i < targets.length; i++) {
            // The popup closes after each tap, so every round opens the drawer and the share entry
            // again to get a fresh popup.
            home.findViewById(R.id.home_open_drawer).performClick();
            home.findViewById(R.id.drawer_share_friends).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            // Cleared so that the toast checked at the end of the round is the one this tap
            // raised, not one left from an earlier round.
            ShadowToast.reset();
            popup.getContentView().findViewById(targets[i]).performClick();

            assertFalse(popup.isShowing());
            // getPlatform keeps one instance per name, so this is the same object the app shared
            // through, and it still holds the params it was handed.
            Platform.ShareParams sp = ShareSDK.getPlatform(platforms[i]).getLastShareParams();
            assertEquals("咱哈尔滨人自己的家政", sp.getTitle());
            // QZone's link is read from titleUrl; the other three targets carry it in url.
            assertEquals(HOST + "index.php/Api/User/share", platforms[i].equals(QZone.NAME) ? sp.getTitleUrl() : sp.getUrl());
            assertTrue(sp.getText().startsWith("一款可以在线上预约线下直接进行对接的家政服务的软件"));
            assertEquals(HOST + "Public/Uploads/logo.png", sp.getImageUrl());
            // Each platform here answers share() with onError, so the expected toast is the
            // failure message.
            assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        }
    }
}
