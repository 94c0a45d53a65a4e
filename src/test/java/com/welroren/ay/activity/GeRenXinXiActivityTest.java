/*
 * Drives the profile screen, opened from the home drawer, and then the avatar-change flow under
 * Robolectric, checking the worker fields shown, the star images and the file stored on the server
 * object. The small helpers read a view's text, the pixel width of the bitmap an ImageView shows,
 * and the resource a star drawable was created from. writePicture makes a 40x30 red PNG, so the
 * picked image can be recognised by its size: width 40 on screen and height 30 in the stored
 * bytes. openChangeIcon taps the change-icon row on a profile and builds ChangeIconActivity from
 * the intent that was started, so each avatar attempt begins on a fresh dialog screen.
 */
package com.welroren.ay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.welroren.ay.R;
import com.welroren.ay.ServerTestCase;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class GeRenXinXiActivityTest extends ServerTestCase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int shownWidth(Activity a, int id) {
        Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
        // Returns -1 instead of throwing when no bitmap is set, so a waitFor condition that
        // compares with 40 stays false until the picture arrives.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
    }

    private static int star(Activity a, int id) {
        // The shadow records the resource id the drawable was created from, which is how a filled
        // star is told apart from a grey one.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void writePicture(File file) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(file);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private String storedAvatar() {
        // The server object is locked while its worker map is read.
        synchronized (server) {
            return server.workers.get("1").avatar;
        }
    }

    private ChangeIconActivity openChangeIcon(Activity profile) {
        profile.findViewById(R.id.change_icon_layout).performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChangeIconActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ChangeIconActivity.class, next).setup().get();
    }

    @Test
    public void theProfileShowsTheWorkerAndAPickedPictureBecomesTheAvatar() throws Exception {
        signIn("1");
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The test polls for the worker name, so the profile request has answered before the
        // drawer is used.
        waitFor(() -> text(home, R.id.drawer_user_phone).equals("李秀兰"));
        home.findViewById(R.id.home_open_drawer).performClick();
        home.findViewById(R.id.drawer_login_and_user_info).performClick();
        final GeRenXinXiActivity profile = Robolectric.buildActivity(GeRenXinXiActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor(() -> text(profile, R.id.zhenshi_name_text).equals("李秀兰"));
        assertEquals("女", text(profile, R.id.sex_text));
        assertEquals("42岁", text(profile, R.id.age_text));
        assertEquals(PHONE, text(profile, R.id.tel_text));
        assertEquals("3次", text(profile, R.id.sevice_count_text));
        assertEquals("小时工、保洁", text(profile, R.id.service_leixing_text));
        // The first four stars must be filled and the fifth grey.
        for (int id : new int[]{R.id.xingxing_one, R.id.xingxing_two, R.id.xingxing_three, R.id.xingxing_four}) {
            assertEquals(R.mipmap.xingxing, star(profile, id));
        }
        assertEquals(R.mipmap.huixing, star(profile, R.id.xingxing_five));

        ChangeIconActivity icon = openChangeIcon(profile);
        icon.findViewById(R.id.xiangce_text).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(icon).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        writePicture(file);
        // The picker result carries a file Uri that points to the PNG just written in the cache
        // directory.
        shadowOf(icon).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue(icon.isFinishing());
        // The still-live home screen's drawer and the profile must both show the new 40-pixel-wide
        // image, so the change has to reach both screens.
        waitFor(() -> shownWidth(profile, R.id.user_icon) == 40 && shownWidth(home, R.id.drawer_user_avatar) == 40);
        assertEquals("上传头像成功", ShadowToast.getTextOfLatestToast());
        synchronized (server) {
            // storedAvatar gives the key the server keeps for worker 1's avatar. Decoding the
            // bytes under that key and getting height 30 shows the picture itself was uploaded,
            // not just a name.
            byte[] stored = server.files.get(storedAvatar());
            assertEquals(30, BitmapFactory.decodeByteArray(stored, 0, stored.length).getHeight());
        }
    }

    @Test
    public void theAvatarDialogCancelsTakesAPhotoOrUploadsNothingWhenThePickIsAbandoned() throws Exception {
        signIn("1");
        GeRenXinXiActivity profile = Robolectric.buildActivity(GeRenXinXiActivity.class).setup().get();
        ChangeIconActivity icon = openChangeIcon(profile);
        // Cancel finishes the dialog screen without starting any other activity.
        icon.findViewById(R.id.quxiao_text).performClick();
        assertTrue(icon.isFinishing());
        assertNull(shadowOf(icon).getNextStartedActivity());

        icon = openChangeIcon(profile);
        icon.findViewById(R.id.xiangce_text).performClick();
        // A cancelled pick with null data must still close the screen without failing.
        shadowOf(icon).receiveResult(shadowOf(icon).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(icon.isFinishing());

        icon = openChangeIcon(profile);
        icon.findViewById(R.id.paizhao_text).performClick();
        Intent camera = shadowOf(icon).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent names its output file through EXTRA_OUTPUT, so the picture is written
        // where the app will read it.
        writePicture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(icon).receiveResult(camera, Activity.RESULT_OK, null);
        // An empty avatar string means nothing is stored yet, so the wait ends once the camera
        // photo has been saved.
        waitFor(() -> !storedAvatar().equals(""));
        synchronized (server) {
            // A count of one after the three attempts means the cancel and the abandoned pick
            // added no file beside the camera photo.
            assertEquals(1, server.files.size());
        }
    }
}
