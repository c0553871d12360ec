package com.jalnefen.boxuninspect.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import com.jalnefen.boxuninspect.EntryActivity;
import com.jalnefen.boxuninspect.R;
import com.jalnefen.boxuninspect.Screens;
import com.jalnefen.boxuninspect.Wait;
import com.jalnefen.boxuninspect.dialog.VersionInfoDlg;
import com.jalnefen.boxuninspect.index.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import standin.StandInServer;

/** The update offer on the main screen, the APK download and its install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private static final String APK_URL = "https://api-two.example/download/boxuninspect.apk";
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server reloads the seed, so versions added in one test do not reach the next.
        server = StandInServer.start();
        Screens.signIn("1001");
        // FileProvider caches its roots per authority for the JVM; each test has its own storage folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() {
        // Stopping both listeners frees ports 443 and 80 for the next setUp.
        server.close();
    }

    /** The app's start routes to the main screen, which asks for the version and offers the newer one. */
    private MainActivity offer(String version, String content, String downUrl) {
        // getVersion answers the stored entry with the highest versionCode for this app type.
        server.addVersion("androidpad-phone", 29, version, content, downUrl);
        Activity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        // Runs main-looper tasks due within 1001 ms, so a start EntryActivity schedules within
        // that delay has happened before its intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
        // Robolectric records started activities without launching them, so MainActivity is built
        // from that intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(entry).getNextStartedActivity())
                .setup().get();
        // The version answer comes back on the server's own threads, so the dialog appears only
        // some time after setup.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof VersionInfoDlg);
        return main;
    }

    /** Taps the offer's update button and waits until the progress dialog closes. */
    private void update() {
        ShadowDialog.getLatestDialog().findViewById(R.id.update).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        // The dialog closes on failure as well as on success, so callers check the outcome
        // themselves.
        Wait.until(() -> !progress.isShowing());
    }

    @Test
    public void newerVersionDownloadsWithProgressAndInstalls() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // With install requests allowed, the app installs straight away instead of opening
        // settings.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        MainActivity main = offer("2.9.0", "修复若干问题", APK_URL);
        // The title, the content and the two buttons are in view order; "2.9.0" becomes "V2.9.0"
        // in the title.
        assertEquals(Arrays.asList("发现新版本：V2.9.0", "修复若干问题", "取消", "立即更新"),
                Wait.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));

        update();
        assertTrue(main.isFinishing());
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK is saved as boxunpad.apk whatever the URL's file name, and is shared through the
        // FileProvider's apk root.
        assertEquals("content://com.jalnefen.boxuninspect.fileprovider/apk/boxunpad.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/boxuninspect.apk")),
                Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "boxuninspect/boxunpad.apk").toPath()));
    }

    @Test
    public void withoutInstallPermissionOpensItsSettingsThenInstallsOnReturn() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Install requests are not allowed here, so the app must ask for them first.
        MainActivity main = offer("2.9.0", "", APK_URL);
        update();
        // The settings screen is opened for a result, so the install resumes when that result
        // comes back.
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        assertEquals("package:com.jalnefen.boxuninspect", settings.intent.getDataString());
        assertFalse(main.isFinishing());

        // The permission is granted before the result is delivered, so it is in place when the app
        // handles the result.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        assertTrue(main.isFinishing());
    }

    @Test
    public void missingFileOrRefusedStorageToasts() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // No such file exists under the server's files folder, so the server answers 404.
        MainActivity main = offer("2.9.0", "", "https://api-two.example/download/none.apk");
        update();
        assertEquals("下载失败，请稍后再试...", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // The RxPermissions stub then emits false, since not every requested permission is
        // granted.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        offer("2.9.0", "", APK_URL);
        // The button is clicked directly, as update() would wait on a progress dialog that never
        // shows here.
        ShadowDialog.getLatestDialog().findViewById(R.id.update).performClick();
        assertEquals("请求权限失败", ShadowToast.getTextOfLatestToast());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertFalse(progress.isShowing());
    }

    @Test
    public void cancelClosesTheMainScreen() {
        MainActivity main = offer("2.9.0", "", APK_URL);
        Dialog dlg = ShadowDialog.getLatestDialog();
        dlg.findViewById(R.id.cancel).performClick();
        assertFalse(dlg.isShowing());
        assertTrue(main.isFinishing());
    }
}
