package com.jalnefen.boxuninspect;

import static com.jalnefen.boxuninspect.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.jalnefen.boxuninspect.dialog.LoginPasswordChangeDlg;
import com.jalnefen.boxuninspect.index.MainActivity;
import com.jalnefen.boxuninspect.model.entity.Me;
import com.jalnefen.boxuninspect.view.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        // Runs after each test, also after a failed one, so the next test can start its own
        // server.
        server.close();
    }

    private static View login(LoginActivity screen, String name, String password) {
        View root = screen.getWindow().getDecorView();
        type(root, R.id.et_username, name);
        type(root, R.id.et_password, password);
        root.findViewById(R.id.bt_login).performClick();
        return root;
    }

    /**
     * Resetting before the action matters because two steps can expect the same text; without the
     * reset, a toast left over from the earlier step would satisfy the wait at once.
     */
    private static void toastAfter(Runnable action, String toast) {
        ShadowToast.reset();
        action.run();
        Wait.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginRefusesEmptyAndWrongInputThenOpensMainWithStationName() {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        toastAfter(() -> login(screen, "", "Abc123"), "用户名不能为空！");
        toastAfter(() -> login(screen, "JC0001", ""), "密码不能为空！");
        toastAfter(() -> login(screen, "JC0001", "abc123"), "账号或密码错误");
        // After three refusals the login button has to be clickable again, or the valid login
        // below could not be sent.
        assertTrue(screen.findViewById(R.id.bt_login).isClickable());

        login(screen, "JC0001", "Abc123");
        MainActivity main = Screens.next(screen, MainActivity.class);
        assertEquals("1001", Me.info().id);
        assertEquals("JC0001", Me.info().stno);
        // A successful login finishes the login activity, so going back does not return to it.
        assertTrue(screen.isFinishing());
        assertEquals("顺安机动车检测站", Screens.text(main.getWindow().getDecorView(), R.id.tv_station_name));
    }

    @Test
    public void firstLoginChecksTheNewPasswordAndTheServerKeepsIt() {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(screen, "JC0003", "Init123");
        // The password-change dialog only appears after the server has answered, so the test waits
        // for it instead of reading the latest dialog right away.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof LoginPasswordChangeDlg);
        Dialog dlg = ShadowDialog.getLatestDialog();
        View root = dlg.getWindow().getDecorView();
        // Each row holds the new password, its confirmation and the toast expected; the rows
        // follow the order of the checks: empty new password, empty confirmation, mismatch, then
        // the letters-and-digits rule.
        String[][] refused = {
                {"", "", "新密码不能为空。"},
                {"New123a", "", "确认密码不能为空。"},
                {"New123a", "New123b", "两次密码输入不相同，请重新输入！"},
                {"new123a", "new123a", "密码必须包含大小写字母和数字，且长度为6到18位！"}};
        for (String[] c : refused) {
            type(root, R.id.et_password, c[0]);
            type(root, R.id.et_re_password, c[1]);
            toastAfter(() -> root.findViewById(R.id.bt_submit).performClick(), c[2]);
            assertTrue(dlg.isShowing());
        }
        type(root, R.id.et_password, "New123a");
        type(root, R.id.et_re_password, "New123a");
        root.findViewById(R.id.bt_submit).performClick();
        assertFalse(dlg.isShowing());
        Screens.next(screen, MainActivity.class);
        // The logged-in record's first-login flag reads "0" once the new password has been
        // accepted.
        assertEquals("0", Me.info().isfirstlogin);

        // the server took the new password and cleared its first-login flag: straight to main
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(again, "JC0003", "New123a");
        Screens.next(again, MainActivity.class);
    }
}
