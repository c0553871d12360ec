package com.jalnefen.boxuninspect;

import static com.jalnefen.boxuninspect.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.jalnefen.boxuninspect.dialog.StationInfoDlg;
import com.jalnefen.boxuninspect.index.MainActivity;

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
public class MainScreenTest {

    private StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void mainShowsWalletMaskedAlipayAndStationInfo() {
        Screens.signIn("1001", "JC0001", "顺安机动车检测站", "北京市朝阳区安立路88号");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        // The wallet amount is loaded after setup, so it is awaited rather than asserted at once.
        Wait.until(() -> text(root, R.id.tv_wallet_money).equals("3285.50"));
        assertEquals("139*******", text(root, R.id.tv_ali_pay_account));
        assertEquals("顺安机动车检测站", text(root, R.id.tv_station_name));
        assertEquals("V2.2.2", text(root, R.id.version_code_view));

        root.findViewById(R.id.rl_station_info).performClick();
        // The tap shows the dialog at once, so the latest dialog can be read without waiting.
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertEquals(StationInfoDlg.class, dlg.getClass());
        View info = dlg.getWindow().getDecorView();
        assertEquals("JC0001", text(info, R.id.tv_station_id));
        assertEquals("顺安机动车检测站", text(info, R.id.tv_station_name));
        assertEquals("北京市朝阳区安立路88号", text(info, R.id.tv_station_address));
    }

    @Test
    public void unboundStationCannotWithdraw() {
        Screens.signIn("1002", "JC0002", "通达机动车检测站", "上海市浦东新区张江路12号");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        Wait.until(() -> text(root, R.id.tv_ali_pay_account).equals("未绑定支付宝"));
        assertEquals("300.00", text(root, R.id.tv_wallet_money));
        root.findViewById(R.id.tv_deposit).performClick();
        assertEquals("未绑定支付宝账号，请联系客服绑定", ShadowToast.getTextOfLatestToast());
        // Null here means that the tap started no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
