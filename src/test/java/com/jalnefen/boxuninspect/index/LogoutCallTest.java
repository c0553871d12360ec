/*
 * Builds MainActivity through the route EntryActivity picks for a stored user, then drives the
 * logout, back and service-call rows, each of which shows a confirm dialog answered with answer. A
 * confirmed logout clears Me and sends the next start to LoginActivity. Cancelling logout, or
 * leaving through back, keeps the user. The call row asks for CALL_PHONE before it dials.
 */
package com.jalnefen.boxuninspect.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.jalnefen.boxuninspect.EntryActivity;
import com.jalnefen.boxuninspect.R;
import com.jalnefen.boxuninspect.Screens;
import com.jalnefen.boxuninspect.Wait;
import com.jalnefen.boxuninspect.model.entity.Me;
import com.jalnefen.boxuninspect.view.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** Logout, leaving the main screen and calling the service number, each behind its dialog. */
@RunWith(RobolectricTestRunner.class)
public class LogoutCallTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void storeUser() {
        // Each test starts signed in as 1001, so the entry route leads to the main screen.
        Screens.signIn("1001");
    }

    private Intent route() {
        Activity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        // Advances the main looper by 1001 ms, which lets the entry screen start its next activity
        // before the intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
        return shadowOf(entry).getNextStartedActivity();
    }

    private MainActivity main() {
        // Main is built from the route's intent, so it starts as it would after the entry screen.
        return Robolectric.buildActivity(MainActivity.class, route()).setup().get();
    }

    /** Taps a button of the latest dialog and returns that dialog's texts before the tap. */
    private String answer(int button) {
        Dialog dlg = ShadowDialog.getLatestDialog();
        // Texts are read before the click, because the tap dismisses the dialog, as the next
        // assertion requires.
        String texts = Wait.texts(dlg.getWindow().getDecorView()).toString();
        dlg.findViewById(button).performClick();
        assertFalse(dlg.isShowing());
        return texts;
    }

    @Test
    public void logoutClearsTheUserAndTheNextStartGoesToLogin() {
        MainActivity main = main();
        main.findViewById(R.id.rl_logout).performClick();
        assertEquals("[确定退出登录吗？, 取消, 确定]", answer(R.id.submit));
        assertNull(Me.info().id);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // A fresh entry screen now routes to login, showing that the cleared user is what the next
        // start reads.
        assertEquals(LoginActivity.class.getName(), route().getComponent().getClassName());
    }

    @Test
    public void logoutCancelKeepsMainAndBackConfirmClosesIt() {
        MainActivity main = main();
        main.findViewById(R.id.rl_logout).performClick();
        answer(R.id.cancel);
        assertEquals("1001", Me.info().id);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());

        // Back opens a second confirm dialog; confirming finishes main but, unlike logout, leaves
        // the stored user in place.
        main.onBackPressed();
        assertEquals("[确认退出程序吗？, 取消, 确定]", answer(R.id.submit));
        assertTrue(main.isFinishing());
        assertEquals("1001", Me.info().id);
    }

    @Test
    public void callAsksForThePhonePermissionFirstThenCalls() {
        MainActivity main = main();
        main.findViewById(R.id.rl_service_num).performClick();
        // Without the permission, confirming the dial dialog requests CALL_PHONE instead of
        // calling.
        assertEquals("[拨打, 4000000000, 取消, 确定]", answer(R.id.submit));
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE), Arrays.asList(asked));
        // A denial shows a toast. The only activity started is the system permission request, and
        // no call intent follows it.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请允许拨号权限后再试", ShadowToast.getTextOfLatestToast());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Once granted, confirming starts ACTION_CALL with a tel: URI directly, with no further
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        main.findViewById(R.id.rl_service_num).performClick();
        answer(R.id.submit);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }
}
