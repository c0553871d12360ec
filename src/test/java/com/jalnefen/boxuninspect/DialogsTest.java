/*
 * Checks each dialog class on its own, over a real activity: the test types into fields by view
 * id, taps submit and reads the toast that this one tap produced. Every listener appends to the
 * shared calls list, so an assertion on the whole list checks both which callbacks fired and in
 * what order. Validation is stepped one field at a time, and the test expects every refusal to
 * leave the dialog open and the list empty.
 */
package com.jalnefen.boxuninspect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.jalnefen.boxuninspect.dialog.AlertDlg;
import com.jalnefen.boxuninspect.dialog.LoadDlg;
import com.jalnefen.boxuninspect.dialog.WalletPasswordSettingDlg;
import com.jalnefen.boxuninspect.dialog.WalletPasswordSubmitDlg;
import com.jalnefen.boxuninspect.dialog.WalletRePasswordDlg;
import com.jalnefen.boxuninspect.view.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The dialogs offered to callers, shown over the settings screen of a logged-in station. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * JUnit makes a new instance for each test method, so screen and calls start fresh in every
     * test.
     */
    private Activity screen;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // The station is signed in before the activity is built, so the settings screen's setup
        // already sees a logged-in station.
        Screens.signIn("1001");
        screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * setText replaces the whole field, so a second call for the same id overwrites the first
     * value; the mismatch-then-match steps below depend on this.
     */
    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** Taps submit; returns the toast it gave, or null. */
    private static String submit(Dialog dialog) {
        // Resetting first means a toast from an earlier step can't be read as this tap's, and null
        // then means that this tap gave no toast.
        ShadowToast.reset();
        dialog.findViewById(R.id.bt_submit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void alertShowsItsMessageAndHandsBackItsType() {
        // The int given to the constructor is what the listener receives: 3 here yields "submit
        // 3".
        AlertDlg alert = new AlertDlg(screen, 3);
        alert.setListener(type -> calls.add("submit " + type));
        alert.show("账户余额不足");
        assertTrue(Wait.texts(alert.getWindow().getDecorView()).contains("账户余额不足"));
        submit(alert);
        assertEquals(List.of("submit 3"), calls);
        assertFalse(alert.isShowing());

        // This alert has no listener and no message, and a submit tap still closes it.
        alert = new AlertDlg(screen, 4);
        alert.show();
        submit(alert);
        assertFalse(alert.isShowing());
    }

    @Test
    public void loadShowsItsIndicatorUntilDismissed() {
        LoadDlg load = new LoadDlg(screen);
        load.show();
        View indicator = load.findViewById(R.id.avi_load);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        load.dismiss();
        assertFalse(load.isShowing());
        // The indicator itself is expected to be GONE after dismiss, not only the window to be
        // closed.
        assertEquals(View.GONE, indicator.getVisibility());
    }

    @Test
    public void newWalletPasswordIsCheckedThenHandedOver() {
        WalletPasswordSettingDlg setting = new WalletPasswordSettingDlg(screen);
        setting.setListener(new WalletPasswordSettingDlg.OnOperationListener() {
            public void onCancelSetting() {
                calls.add("cancel");
            }

            public void onSetting(String login, String password, String rePassword) {
                calls.add(login + " " + password + " " + rePassword);
            }
        });
        WalletRePasswordDlg reset = new WalletRePasswordDlg(screen);
        reset.setListener(new WalletRePasswordDlg.OnOperationListener() {
            public void onWalletCancle() {
                calls.add("cancel");
            }

            public void onWalletSubmit(String login, String password, String rePassword) {
                calls.add(login + " " + password + " " + rePassword);
            }
        });
        // Both dialogs use the same field ids and rules, so they run through identical steps;
        // calls is cleared so that each pass ends with exactly its own two entries.
        for (Dialog dialog : new Dialog[]{setting, reset}) {
            calls.clear();
            dialog.show();
            assertEquals("财务密码不能为空。", submit(dialog));
            type(dialog, R.id.et_login_password, "Old123");
            assertEquals("新密码不能为空。", submit(dialog));
            type(dialog, R.id.et_password, "abc123");
            assertEquals("确认密码不能为空。", submit(dialog));
            type(dialog, R.id.et_re_password, "abc124");
            assertEquals("两次新密码输入不相同，请重新输入！", submit(dialog));
            type(dialog, R.id.et_re_password, "abc123");
            // "abc123" now matches its confirmation but has no capital letter, so only the
            // letters-and-digits rule refuses it; the rules are checked in the order asserted
            // above.
            assertEquals("密码必须包含大小写字母和数字，且长度为6到18位！", submit(dialog));
            assertTrue(dialog.isShowing());
            assertTrue(calls.isEmpty());

            type(dialog, R.id.et_password, "Abc123");
            type(dialog, R.id.et_re_password, "Abc123");
            // No toast means the input was accepted; the listener receives old password, new
            // password and confirmation in that order.
            assertNull(submit(dialog));
            assertFalse(dialog.isShowing());
            // The close button is tested after showing again: it dismisses the dialog and reports
            // the cancel callback.
            dialog.show();
            dialog.findViewById(R.id.close).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(List.of("Old123 Abc123 Abc123", "cancel"), calls);
        }
    }

    @Test
    public void walletPasswordSubmitNeedsAPassword() {
        WalletPasswordSubmitDlg dialog = new WalletPasswordSubmitDlg(screen);
        dialog.setListener(new WalletPasswordSubmitDlg.OnOperationListener() {
            public void onCancelSumbit() {
                calls.add("cancel");
            }

            public void onSubmit(String password) {
                calls.add(password);
            }
        });
        dialog.show();
        assertEquals("财务密码不能为空。", submit(dialog));
        assertTrue(dialog.isShowing());
        type(dialog, R.id.et_password, "Fin456");
        assertNull(submit(dialog));
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.close).performClick();
        assertEquals(List.of("Fin456", "cancel"), calls);
    }

    /**
     * The test expects a dialog with no listener to give no toast even with all fields empty, and
     * simply to close.
     */
    @Test
    public void withoutListenerSubmitOnlyCloses() {
        for (Dialog dialog : new Dialog[]{new WalletPasswordSettingDlg(screen), new WalletRePasswordDlg(screen),
                new WalletPasswordSubmitDlg(screen)}) {
            dialog.show();
            assertNull(submit(dialog));
            assertFalse(dialog.isShowing());
        }
    }
}
