/*
 * Tests the settings screen's login-password change from end to end, and LoginRePasswordDlg's
 * checks on their own. submit fills the dialog's three fields, resets ShadowToast so that only
 * this tap's toast is returned, then taps submit: a failed check toasts at once and leaves the
 * dialog open, while input that passes closes it and calls the listener. The first test goes from
 * the main screen to settings, runs each check, fails on a wrong current password, changes it, and
 * then logs in to prove the old password is refused and the new one reaches MainActivity. The
 * second test drives the dialog with a recording listener and no server.
 */
package com.jalnefen.boxuninspect;

import static com.jalnefen.boxuninspect.Screens.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.jalnefen.boxuninspect.dialog.LoginRePasswordDlg;
import com.jalnefen.boxuninspect.index.MainActivity;
import com.jalnefen.boxuninspect.view.activity.LoginActivity;
import com.jalnefen.boxuninspect.view.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * One toast covers every new password that lacks an upper-case letter, a lower-case letter or
     * a digit, or is not 6 to 18 characters long.
     */
    private static final String WEAK = "密码必须包含大小写字母和数字，且长度为6到18位！";

    /** Fills the dialog's three fields and taps submit; returns the toast it gives at once. */
    private static String submit(Dialog dlg, String login, String password, String again) {
        View root = dlg.getWindow().getDecorView();
        type(root, R.id.et_login_password, login);
        type(root, R.id.et_password, password);
        type(root, R.id.et_re_password, again);
        // After the reset, getTextOfLatestToast returns null when the tap gives no toast, as with
        // valid input.
        ShadowToast.reset();
        root.findViewById(R.id.bt_submit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static Dialog openDialog(SettingActivity setting) {
        setting.findViewById(R.id.rl_login_pwd).performClick();
        Dialog dlg = ShadowDialog.getLatestDialog();
        // The class check confirms that the tap opened the password dialog and not some other one.
        assertEquals(LoginRePasswordDlg.class, dlg.getClass());
        return dlg;
    }

    private static void login(String password, String toast) {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        type(root, R.id.et_username, "JC0001");
        type(root, R.id.et_password, password);
        root.findViewById(R.id.bt_login).performClick();
        // With a toast expected, the login waits for that error; with null, it waits for
        // MainActivity to start.
        if (toast != null) {
            Wait.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        } else {
            Screens.next(screen, MainActivity.class);
        }
    }

    @Test
    public void settingsChangeTheLoginPasswordThatTheNextLoginNeeds() {
        // try-with-resources closes the server even when an assertion fails.
        try (StandInServer server = StandInServer.start()) {
            Screens.signIn("1001", "JC0001", "顺安机动车检测站", "北京市朝阳区安立路88号");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.tv_setting).performClick();
            SettingActivity setting = Screens.next(main, SettingActivity.class);
            // The deposit-password row only toasts; it opens nothing.
            setting.findViewById(R.id.rl_deposit_pwd).performClick();
            assertEquals("暂未开发，敬请期待！", ShadowToast.getTextOfLatestToast());

            Dialog dlg = openDialog(setting);
            // The checks run in order (empty current password, empty new, empty confirm, mismatch,
            // weak), and each input fails exactly one of them.
            assertEquals("登陆密码不能为空。", submit(dlg, "", "New456b", "New456b"));
            assertEquals("新密码不能为空。", submit(dlg, "Abc123", "", "New456b"));
            assertEquals("确认密码不能为空。", submit(dlg, "Abc123", "New456b", ""));
            assertEquals("两次新密码输入不相同，请重新输入！", submit(dlg, "Abc123", "New456b", "New456c"));
            assertEquals(WEAK, submit(dlg, "Abc123", "new456b", "new456b"));
            assertTrue(dlg.isShowing());
            // A wrong current password passes the local checks, so the dialog closes; the server's
            // refusal toasts later, hence the wait.
            submit(dlg, "Wrong123", "New456b", "New456b");
            assertFalse(dlg.isShowing());
            Wait.until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

            // The dialog must be reopened, since the last submit closed it.
            submit(openDialog(setting), "Abc123", "New456b", "New456b");
            Wait.until(() -> "登录密码修改成功".equals(ShadowToast.getTextOfLatestToast()));

            login("Abc123", "账号或密码错误");
            login("New456b", null);
        }
    }

    @Test
    public void newPasswordNeedsUpperLowerDigitAndSixToEighteenChars() {
        List<String[]> submitted = new ArrayList<>();
        // Built over a SettingActivity with no server; the listener records each submit and
        // records null for a cancel.
        LoginRePasswordDlg dlg = new LoginRePasswordDlg(
                Robolectric.buildActivity(SettingActivity.class).setup().get());
        dlg.setListener(new LoginRePasswordDlg.OnOperationListener() {
            @Override
            public void onLoginSubmit(String login, String password, String again) {
                submitted.add(new String[]{login, password, again});
            }

            @Override
            public void onLoginCancle() {
                submitted.add(null);
            }
        });
        dlg.show();
        // Each value breaks one rule: no lower case, no upper case, no digit, 5 characters, and 19
        // characters.
        for (String weak : new String[]{"ABCDEF12", "abcdef12", "Abcdefgh", "Abc12", "Abcdefghij123456789"}) {
            assertEquals(weak, WEAK, submit(dlg, "Abc123", weak, weak));
        }
        assertTrue(submitted.isEmpty());
        // Valid input gives no toast and closes the dialog.
        assertNull(submit(dlg, "Abc123", "Abc123", "Abc123"));
        assertFalse(dlg.isShowing());
        dlg.show();
        // 18 characters is the longest length accepted.
        submit(dlg, "Abc123", "Abcdefghij12345678", "Abcdefghij12345678");
        dlg.show();
        // The close button calls onLoginCancle, recorded as null.
        dlg.findViewById(R.id.close).performClick();
        assertFalse(dlg.isShowing());
        // The listener receives the current, new and confirm fields in that order.
        assertArrayEquals(new String[]{"Abc123", "Abc123", "Abc123"}, submitted.get(0));
        assertEquals("Abcdefghij12345678", submitted.get(1)[1]);
        assertNull(submitted.get(2));
        assertEquals(3, submitted.size());
    }
}
