/*
 * Covers sharing as the example host's game does it: LySDKManager.share adds a panel to the game
 * window, a tap on a panel button starts that platform's share, and the answer ends up as an
 * onShare callback in the host's CALLBACKS list. Most tests run startGame first, which clears
 * FileProvider's path cache, starts the game, waits for the init reply and throws away the
 * callbacks gathered so far. Platform answers come back in three ways: a result replayed into the
 * game activity, a WXEntryActivity built from a WeChat-style intent, or, for TapTap, nothing
 * beyond the intent that was sent. The packages installed in each test decide whether a platform's
 * path is taken or an install alert is shown.
 */
package com.brirator.share;

import static com.brirator.task.HostTestSupport.CALLBACKS;
import static com.brirator.task.ServerTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.brirator.core.common.share.ShareObject;
import com.brirator.sdk.LySDKManager;
import com.brirator.task.ServerTestSupport;
import com.brirator.task.init.event.ReqInitResultEvent;
import com.nordavo.mdjl.an.GameActivity;
import com.nordavo.mdjl.an.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Share as the example host's game does it: LySDKManager.share opens the panel, a tap on its
 * button shares through the platform, and the platform's answer ends in the game's callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.sina.weibo.sdk.openapi") // its clock, for Weibo's 5 s between shares
public class ShareTest {
    /** WeChat's signing certificate, as the WeChat SDK checks it. */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /**
     * Kept so that the screenshot test can destroy the game and check that the panel no longer
     * opens.
     */
    private ActivityController<GameActivity> controller;
    private GameActivity game;

    /** The game started, its init answered by the stand-in (sharing needs no login). */
    private void startGame() throws Exception {
        // Each test's app has its own directories; the file provider keeps those it saw first.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, hence setAccessible and get(null). Without clearing
        // it, content URIs would still point to an earlier test's cache directory.
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        ServerTestSupport.useStandIn();
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        // Three seconds is enough for the startup work the test relies on; await then waits for
        // the init reply itself.
        idle(3);
        await(ReqInitResultEvent.class);
        // Throws away whatever was recorded during init, so the first comparison in a test sees
        // only share callbacks.
        callbacks();
    }

    /**
     * Runs every main-looper task due within the given time, so idle(0) runs only the tasks that
     * are already due.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The share callbacks the game got since the last call. */
    private static List<String> callbacks() {
        // Runs posted tasks first so that callbacks the SDK posts are in the list before it is
        // read.
        idle(0);
        // The copy and the clear happen under the list's monitor, so they act as one step for any
        // writer that also locks it.
        synchronized (CALLBACKS) {
            List<String> got = new ArrayList<>(CALLBACKS);
            CALLBACKS.clear();
            // Only names starting with onShare are returned, so entries the host records for other
            // callbacks never affect the comparisons.
            got.removeIf(callback -> !callback.startsWith("onShare"));
            return got;
        }
    }

    private String image(String name) throws Exception {
        // A file in the external cache dir; the WeChat and TapTap tests expect it to come out as
        // the provider URI ending in external_cache/<name>.
        File file = new File(game.getExternalCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * The first idle lets the panel be added before the button is looked up; the second runs the
     * work the click posted.
     */
    private void share(ShareObject object, int button) {
        LySDKManager.getInstance().share(game, object);
        idle(0);
        panel(button).performClick();
        idle(0);
    }

    private View panel(int id) {
        // Returns null once the panel has been taken out of the window, which is what the tests
        // check after back, after a share and after the game closes.
        return game.getWindow().getDecorView().findViewById(id);
    }

    /**
     * Collects every text in the latest dialog in tree order, each followed by '|'; for example, a
     * title "A" over a message "B" gives "A|B|", which the tests search with contains.
     */
    private static String alert() {
        StringBuilder text = new StringBuilder();
        texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void texts(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('|');
        }
        // The instanceof check sits in the loop condition, so a view that is not a ViewGroup
        // simply runs no iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), text);
        }
    }

    private static List<String> only(String callback) {
        return Collections.singletonList(callback);
    }

    /**
     * Makes the package show as installed, with the signatures and meta-data an SDK reads from its
     * PackageInfo; metaData may be null when nothing needs to be read.
     */
    private static void install(String pkg, Bundle metaData, Signature... signatures) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.signatures = signatures;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.metaData = metaData;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Registers one match for the intent: a service when service is true, otherwise an activity,
     * so whichever kind of query the SDK makes finds the package.
     */
    private static void answers(Intent intent, String pkg, boolean service) {
        ResolveInfo info = new ResolveInfo();
        if (service) {
            info.serviceInfo = new ServiceInfo();
            info.serviceInfo.packageName = pkg;
            info.serviceInfo.name = pkg + ".Sdk";
        } else {
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = pkg;
            info.activityInfo.name = pkg + ".Share";
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void thePanelShowsThePlatformsBackCancelsAndSaveStoresTheImage() throws Exception {
        startGame();
        // The panel is shown for a plain image share; no click follows, so only visibility is
        // checked.
        LySDKManager.getInstance().share(game, new ShareObject.Builder().imgPath(image("panel.png")).build());
        idle(0);
        for (int id : new int[]{R.id.lyshare_wb, R.id.lyshare_qq, R.id.lyshare_qz, R.id.lyshare_wechat,
                R.id.lyshare_circle, R.id.lyshare_tap}) {
            assertEquals(View.VISIBLE, panel(id).getVisibility());
        }
        assertEquals(View.GONE, panel(R.id.lyshare_bili).getVisibility());

        panel(R.id.lyshare_save).performClick();
        // Saving reports only through a toast; the empty callback list shows that save is not
        // treated as a share result.
        assertEquals("已存储到相册", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), callbacks());

        panel(R.id.lyshare_back).performClick();
        // Back removes the panel from the window and reports the share as cancelled.
        assertNull(panel(R.id.lyshare_qq));
        assertEquals(only("onShareCancel"), callbacks());

        // A game whose package ends in ".bilibili" gets the bilibili button alone.
        Activity bili = Robolectric.buildActivity(BiliGame.class).setup().get();
        LySDKManager.getInstance().share(bili, new ShareObject.Builder().imgPath(image("panel.png")).build());
        idle(0);
        assertEquals(View.VISIBLE, bili.getWindow().getDecorView().findViewById(R.id.lyshare_bili).getVisibility());
        for (int id : new int[]{R.id.lyshare_wb, R.id.lyshare_qq, R.id.lyshare_qz, R.id.lyshare_wechat,
                R.id.lyshare_circle, R.id.lyshare_tap}) {
            assertEquals(View.GONE, bili.getWindow().getDecorView().findViewById(id).getVisibility());
        }

        // An init reply without TapTap: no TapTap button.
        ServerTestSupport.SERVER.setTapTapAllowed(false);
        try {
            startGame();
        } finally {
            ServerTestSupport.SERVER.setTapTapAllowed(true);
        }
        LySDKManager.getInstance().share(game, new ShareObject.Builder().imgPath(image("panel.png")).build());
        idle(0);
        assertEquals(View.GONE, panel(R.id.lyshare_tap).getVisibility());
        assertEquals(View.VISIBLE, panel(R.id.lyshare_qq).getVisibility());
    }

    /**
     * Its only difference from a plain Activity is the package name, which ends in .bilibili.
     */
    public static class BiliGame extends Activity {
        @Override
        public String getPackageName() {
            return "com.nordavo.mdjl.bilibili";
        }
    }

    @Test
    public void qqFriendsAndQzoneShareThroughQq() throws Exception {
        startGame();
        String path = image("qq.png");
        share(new ShareObject.Builder().imgPath(path).build(), R.id.lyshare_qq);
        // The QQ button has to lead to a request with code 10103, carrying req_type 5 and the
        // local image path.
        IntentForResult request = request(10103);
        assertEquals(5, request.intent.getIntExtra("req_type", 0));
        assertEquals(path, request.intent.getStringExtra("imageLocalUrl"));
        qqAnswers(request);
        assertEquals(only("onShareSuccess"), callbacks());

        share(new ShareObject.Builder().imgPath(path).title("标题").des("描述").linkUrl("https://example.com/s").build(),
                R.id.lyshare_qz);
        request = request(10104);
        // Qzone, with a title and a link, carries req_type 1, the link as targetUrl, and the image
        // inside a list.
        assertEquals(1, request.intent.getIntExtra("req_type", 0));
        assertEquals("https://example.com/s", request.intent.getStringExtra("targetUrl"));
        assertEquals(Collections.singletonList(path), request.intent.getStringArrayListExtra("imageUrl"));
        // A cancelled result with no data intent must map to onShareCancel.
        shadowOf(game).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(only("onShareCancel"), callbacks());

        // A missing file, and a file of 5 MiB or more, fail before QQ opens.
        share(new ShareObject.Builder().imgPath(path + ".gone").build(), R.id.lyshare_qq);
        assertEquals(only("onShareError"), callbacks());
        // No request with code 10103 may have started, so the error came before QQ was opened.
        assertNull(request(10103));
        File big = new File(game.getExternalCacheDir(), "big.png");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // 5 * 1024 * 1024 = 5,242,880 bytes, exactly 5 MiB; this size already fails, so the
            // allowed size is below it.
            file.setLength(5 * 1024 * 1024);
        }
        share(new ShareObject.Builder().imgPath(big.getPath()).build(), R.id.lyshare_qz);
        assertEquals(only("onShareError"), callbacks());
        assertNull(request(10104));
    }

    /** The next screen the game opened for this result, or null. */
    private IntentForResult request(int requestCode) {
        IntentForResult request;
        // Each call takes started-for-result entries off the queue, skipping any with a different
        // code, and returns null once the queue is empty.
        while ((request = shadowOf(game).getNextStartedActivityForResult()) != null && request.requestCode != requestCode) {
        }
        return request;
    }

    /** QQ's screen (the stand-in) runs, and its result comes back through the game's forwarding. */
    private void qqAnswers(IntentForResult request) {
        // Building AssistActivity from the request intent runs it, and whatever result it sets is
        // fed back into the game as QQ's answer.
        Activity qq = Robolectric.buildActivity(com.tencent.connect.common.AssistActivity.class, request.intent).setup().get();
        shadowOf(game).receiveResult(request.intent, shadowOf(qq).getResultCode(), shadowOf(qq).getResultIntent());
    }

    @Test
    public void weChatSharesThroughTheWeChatApp() throws Exception {
        startGame();
        String path = image("wx.png");
        share(new ShareObject.Builder().imgPath(path).build(), R.id.lyshare_wechat);
        // Without the WeChat package installed, the share ends in an alert and onShareError.
        assertTrue(alert().contains("未安装微信客户端，请安装后重试"));
        assertEquals(only("onShareError"), callbacks());

        Bundle sdk = new Bundle();
        sdk.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000);
        // The meta-data value and the signature are both read from the installed package before
        // the SDK will send to it.
        install("com.tencent.mm", sdk, new Signature(WECHAT_CERT));
        for (int button : new int[]{R.id.lyshare_wechat, R.id.lyshare_circle}) {
            Application app = RuntimeEnvironment.getApplication();
            // Empties the application's started-activity queue so the next entry read is the one
            // this share sends.
            while (shadowOf(app).getNextStartedActivity() != null) {
            }
            share(new ShareObject.Builder().imgPath(path).title("标题").build(), button);
            Intent sent = shadowOf(app).getNextStartedActivity();
            assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
            // Rebuilding the request from the extras shows the scene, title, thumbnail and image
            // path as WeChat would receive them.
            SendMessageToWX.Req req = new SendMessageToWX.Req(sent.getExtras());
            assertEquals(button == R.id.lyshare_wechat ? SendMessageToWX.Req.WXSceneSession
                    : SendMessageToWX.Req.WXSceneTimeline, req.scene);
            assertEquals("标题", req.message.title);
            // The thumbnail must be present and under 32 * 1024 = 32,768 bytes.
            assertTrue(req.message.thumbData.length > 0 && req.message.thumbData.length < 32 * 1024);
            assertEquals("content://com.nordavo.mdjl.an.fileprovider/external_cache/wx.png",
                    ((com.tencent.mm.opensdk.modelmsg.WXImageObject) req.message.mediaObject).imagePath);

            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            // The answer carries the request's transaction; the chat answer is OK and the Moments
            // answer is a user cancel.
            resp.transaction = req.transaction;
            resp.errCode = button == R.id.lyshare_wechat ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
            weChatAnswers(resp);
            assertEquals(only(button == R.id.lyshare_wechat ? "onShareSuccess" : "onShareCancel"), callbacks());
        }
        // This answer has no transaction set and still produces onShareError.
        resp(BaseResp.ErrCode.ERR_SENT_FAILED);
        assertEquals(only("onShareError"), callbacks());
    }

    private void resp(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        weChatAnswers(resp);
    }

    /** WeChat's answer to the game's WXEntryActivity, as the WeChat app sends it. */
    private void weChatAnswers(BaseResp resp) {
        // resp.toBundle writes the answer fields into the extras the same way the WeChat SDK reads
        // them back.
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // The content and version passed to the checksum must be the same values that go into the
        // extras beside it.
        String content = "weixin://sendresp";
        int version = 0x28000000;
        Intent intent = new Intent(game, WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", version)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, version, "com.tencent.mm"));
        // setup runs the entry activity's onCreate, which handles the answer and passes it on to
        // the share callback.
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }

    @Test
    public void weiboSharesThroughTheWeiboApp() throws Exception {
        startGame();
        String path = image("wb.png");
        share(new ShareObject.Builder().imgPath(path).build(), R.id.lyshare_wb);
        assertTrue(alert().contains("未安装新浪微博客户端，请安装后重试"));
        assertEquals(only("onShareError"), callbacks());

        // Weibo needs no signature or meta-data, only the package plus a service answering the
        // sdkidentity action.
        install("com.sina.weibo", null);
        answers(new Intent("com.sina.weibo.action.sdkidentity").addCategory(Intent.CATEGORY_DEFAULT), "com.sina.weibo", true);
        // Error codes 0, 1 and 2 are expected to map to success, cancel and error, in that order.
        int[] codes = {0, 1, 2};
        List<String> expected = Arrays.asList("onShareSuccess", "onShareCancel", "onShareError");
        for (int i = 0; i < codes.length; i++) {
            // Moves the Weibo SDK's clock past its 5 seconds between shares before each round, so
            // no share is turned away.
            idle(6);
            share(new ShareObject.Builder().imgPath(path).title("标题").des("描述").build(), R.id.lyshare_wb);
            IntentForResult request = request(10001);
            // The share goes through the Weibo SDK's ShareTransActivity, and its result is
            // replayed with the Weibo answer extras.
            assertEquals("com.sina.weibo.sdk.share.ShareTransActivity", request.intent.getComponent().getClassName());
            shadowOf(game).receiveResult(request.intent, Activity.RESULT_OK,
                    new Intent().putExtra("_weibo_resp_errcode", codes[i]).putExtra("_weibo_resp_errstr", "微博"));
            assertEquals(only(expected.get(i)), callbacks());
        }
    }

    @Test
    public void tapTapSharesThroughTheTapTapClient() throws Exception {
        startGame();
        String path = image("tap.png");
        share(new ShareObject.Builder().imgPath(path).build(), R.id.lyshare_tap);
        assertTrue(alert().contains("请安装或更新TapTap客户端后，重新分享"));
        assertEquals(only("onShareError"), callbacks());

        install("com.taptap", null);
        // TapTap is found through an activity answering a multi-image send aimed at its package.
        answers(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").setPackage("com.taptap"), "com.taptap", false);
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        share(new ShareObject.Builder().imgPath(path).title("标题").des("描述").build(), R.id.lyshare_tap);
        Intent sent = shadowOf(app).getNextStartedActivity();
        // The intent is aimed at the TapTap package and carries the title, the hashtag ids and a
        // list holding one provider URI.
        assertEquals("com.taptap", sent.getPackage());
        assertEquals("标题", sent.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("1001", sent.getStringExtra("hashtag_ids"));
        assertEquals("[content://com.nordavo.mdjl.an.fileprovider/external_cache/tap.png]",
                String.valueOf(sent.getExtras().get(Intent.EXTRA_STREAM)));
        // Success is reported as soon as the intent is sent, with no answer coming back from
        // TapTap.
        assertEquals(only("onShareSuccess"), callbacks());
    }

    @Test
    public void aNewScreenshotOpensThePanelWithIt() throws Exception {
        // The provider is registered under MediaStore.AUTHORITY before the game starts, so the
        // SDK's media-store queries and change watching reach it.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        startGame();
        String permission = Manifest.permission.READ_MEDIA_IMAGES;
        LySDKManager.getInstance().requestPermission(game, permission, granted -> { });
        assertEquals(permission, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
        // The permission is granted in the application first, then the result is replayed through
        // the game activity, as in the permission test.
        shadowOf(game.getApplication()).grantPermissions(permission);
        game.onRequestPermissionsResult(shadowOf(game).getLastRequestedPermission().requestCode,
                new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});

        String shot = screenshot("Screenshot_1.png");
        // The insert sends a change notice; running the looper lets the SDK react and open the
        // panel with the new screenshot.
        idle(0);
        panel(R.id.lyshare_qq).performClick();
        IntentForResult request = request(10103);
        // The QQ request must carry the screenshot's own path.
        assertEquals(shot, request.intent.getStringExtra("imageLocalUrl"));
        qqAnswers(request);
        assertEquals(only("onShareSuccess"), callbacks());

        // Not after the game has closed.
        controller.pause().stop().destroy();
        screenshot("Screenshot_2.png");
        idle(0);
        assertNull(panel(R.id.lyshare_qq));
    }

    /** The system takes a screenshot: the file, and its row in the media store. */
    private String screenshot(String name) throws Exception {
        // A PNG under Pictures/Screenshots, then a row holding its path; the insert is what
        // produces the change notice.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getPath();
    }

    /** The device's media store: image rows, newest first, with change notices. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Paths in insertion order; query walks the list backwards so the newest row comes first.
         */
        private final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the DATA column exists; the projection, selection and sort order are ignored.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (int i = paths.size() - 1; i >= 0; i--) {
                cursor.addRow(new Object[]{paths.get(i)});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // The notice goes to the URI that was inserted into, which is what a change observer
            // on the images URI sees.
            getContext().getContentResolver().notifyChange(uri, null);
            // The appended id is the new list size, so the first row is 1.
            return Uri.withAppendedPath(uri, String.valueOf(paths.size()));
        }

        @Override
        public String getType(Uri uri) {
            // No type, deletion or update is needed for these tests, so these return null or 0.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
