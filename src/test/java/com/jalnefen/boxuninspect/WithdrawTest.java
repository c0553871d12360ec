/*
 * Drives the withdraw form (DepositActivity) from MainActivity against a StandInServer that each
 * test starts, after Screens.signIn has stored a user. Each test opens the form by clicking
 * tv_deposit on a main screen whose wallet has loaded as 3285.50, then types amounts and submits.
 * Toasts and the input's text colour carry the form's verdicts. A good submit finishes the form
 * with RESULT_OK, and handing that result to main makes it reload the wallet.
 */
package com.jalnefen.boxuninspect;

import static com.jalnefen.boxuninspect.Screens.text;
import static com.jalnefen.boxuninspect.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jalnefen.boxuninspect.index.MainActivity;
import com.jalnefen.boxuninspect.view.activity.DepositActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    /**
     * Started in openMain and closed in stopServer, so each test gets a server with the same
     * starting balance.
     */
    private StandInServer server;
    private MainActivity main;

    @Before
    public void openMain() {
        server = StandInServer.start();
        Screens.signIn("1001", "JC0001", "顺安机动车检测站", "北京市朝阳区安立路88号");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Blocks until main has loaded the wallet; every test relies on the balance being 3285.50
        // before it opens the form.
        Wait.until(() -> text(main.getWindow().getDecorView(), R.id.tv_wallet_money).equals("3285.50"));
    }

    @After
    public void stopServer() {
        server.close();
    }

    private DepositActivity openDeposit() {
        main.findViewById(R.id.tv_deposit).performClick();
        return Screens.next(main, DepositActivity.class);
    }

    /**
     * Sets the text without submitting and returns the resulting colour, so the live above-balance
     * check can be tested on its own.
     */
    private static int colour(Activity screen, String amount) {
        EditText input = screen.findViewById(R.id.amount_input);
        input.setText(amount);
        return input.getCurrentTextColor();
    }

    private static String submit(View root, String amount) {
        // Cleared first so the returned toast belongs to this submit; otherwise a click that shows
        // no toast would return an earlier one.
        ShadowToast.reset();
        type(root, R.id.amount_input, amount);
        root.findViewById(R.id.bt_submit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void withdrawChecksTheAmountThenMainShowsTheNewBalance() {
        DepositActivity deposit = openDeposit();
        View root = deposit.getWindow().getDecorView();
        assertEquals("3285.50", text(root, R.id.tv_account));
        assertEquals("提现金额不能为空", submit(root, ""));
        assertEquals("提现金额不能为零", submit(root, "0"));
        // A lone "." gets the zero message, not the empty one.
        assertEquals("提现金额不能为零", submit(root, "."));
        // One cent above the balance is already refused.
        assertEquals("提现金额不能大于余额", submit(root, "3285.51"));
        int red = deposit.getResources().getColor(R.color.red);
        assertEquals(red, colour(deposit, "3285.51"));
        // The fill-all link writes the whole balance, and the colour returns to black because the
        // amount no longer exceeds it.
        root.findViewById(R.id.tv_all_deposit).performClick();
        assertEquals("3285.50", text(root, R.id.amount_input));
        assertEquals(deposit.getResources().getColor(R.color.black),
                ((EditText) root.findViewById(R.id.amount_input)).getCurrentTextColor());

        // 3285.50 − 85.50 leaves 3200.00, the value main must show after reloading.
        submit(root, "85.50");
        Wait.until(deposit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(deposit).getResultCode());
        // the result goes back to main (by the same intent filter), which reloads the wallet
        shadowOf(main).receiveResult(new Intent(main, DepositActivity.class), Activity.RESULT_OK, null);
        Wait.until(() -> text(main.getWindow().getDecorView(), R.id.tv_wallet_money).equals("3200.00"));
    }

    @Test
    public void aboveBalanceIsTheDifferenceRoundedToCents() {
        DepositActivity deposit = openDeposit();
        int red = deposit.getResources().getColor(R.color.red);
        int black = deposit.getResources().getColor(R.color.black);
        // The excess is rounded to cents: 3285.505 is 0.005 above and rounds to 0.01, so red;
        // 3285.504 is 0.004 above and rounds to 0.00, so black.
        assertEquals(red, colour(deposit, "3285.505"));
        assertEquals(black, colour(deposit, "3285.504"));
        assertEquals(black, colour(deposit, "3285.49"));
    }

    @Test
    public void serverRefusalIsToastedAndTheFormStaysOpen() {
        // Both forms open at the same shown balance. The first withdraws 3000, so the second still
        // passes the local check (3000 < 3285.50) and reaches the server, which refuses.
        DepositActivity first = openDeposit();
        DepositActivity second = openDeposit();
        submit(first.getWindow().getDecorView(), "3000");
        Wait.until(first::isFinishing);
        submit(second.getWindow().getDecorView(), "3000");
        Wait.until(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(second.isFinishing());
    }
}
