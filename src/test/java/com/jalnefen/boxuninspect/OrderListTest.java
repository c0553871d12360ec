package com.jalnefen.boxuninspect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.jalnefen.boxuninspect.index.MainActivity;
import com.jalnefen.boxuninspect.model.entity.Me;
import com.jalnefen.boxuninspect.model.entity.OrderInfo;
import com.jalnefen.boxuninspect.view.activity.NewOrderActivity;
import com.jalnefen.boxuninspect.view.activity.OfflineInfoDetailActivity;
import com.jalnefen.boxuninspect.view.adapter.AllOrderDataAdapter;
import com.jalnefen.boxuninspect.view.adapter.RefundOrderDataAdapter;
import com.jalnefen.boxuninspect.view.adapter.SystemOrderDataAdapter;
import com.jalnefen.boxuninspect.view.fragment.AllOrderFragment;
import com.jalnefen.boxuninspect.view.fragment.AppOrderFragment;
import com.jalnefen.boxuninspect.view.fragment.RefundOrderFragment;
import com.jalnefen.boxuninspect.view.fragment.SystemOrderFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The order lists of NewOrderActivity, opened from the main screen's order row. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    /**
     * Stays null in tests that start no server, and is set to null after a close in the middle of
     * a test, so the after method only closes a server that is still running.
     */
    private StandInServer server;

    @After
    public void stop() {
        if (server != null) {
            server.close();
        }
    }

    static void login(String stationId) {
        Screens.signIn(stationId);
    }

    /** Main screen, tap on the order row, then the activity it starts. */
    static NewOrderActivity openOrders() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_order_manager).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The main screen's order row passes frg_flag 1; the default of 0 makes the check fail if
        // the extra is missing.
        assertEquals(1, next.getIntExtra("frg_flag", 0));
        return Robolectric.buildActivity(NewOrderActivity.class, next).setup().get();
    }

    /** The one fragment that is not hidden. */
    static Fragment shown(Activity activity) {
        Fragment found = null;
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            // Fragments without a view are skipped; a second visible fragment fails the null check
            // on the next line.
            if (f.getView() != null && !f.isHidden()) {
                assertEquals(null, found);
                found = f;
            }
        }
        return found;
    }

    static RecyclerView list(Activity activity) {
        return shown(activity).getView().findViewById(R.id.list_view);
    }

    static int rows(Activity activity) {
        View first = list(activity).getChildAt(0);
        // Adapter items are counted only when the first laid-out child is a data row (it has
        // ll_data); an empty or error placeholder counts as 0 rows even if the adapter reports one
        // item for it.
        return first == null || first.findViewById(R.id.ll_data) == null ? 0 : list(activity).getAdapter().getItemCount();
    }

    /** Texts of the laid-out row at position. */
    static List<String> row(Activity activity, int position) {
        RecyclerView.ViewHolder holder = list(activity).findViewHolderForAdapterPosition(position);
        // A row that is not laid out gives an empty list, which the waits treat as "not ready
        // yet".
        return holder == null ? new ArrayList<>() : Wait.texts(holder.itemView);
    }

    /** A finger drag by dy pixels (positive: down) over the refresh layout, in small steps. */
    static void pull(Activity activity, int dy) {
        View layout = shown(activity).getView().findViewById(R.id.refresh_layout);
        long t = SystemClock.uptimeMillis();
        // The gesture starts at the centre of the layout, which is 0,0 if the layout was never
        // measured.
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            // Five moves of dy/5 each, 20 ms apart: with dy -100 the finger is 20, 40, 60, 80 and
            // 100 pixels above the start, so a negative dy drags up to load more and a positive
            // one pulls down to refresh.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 5f, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    @Test
    public void ordersFromMainPageRefreshLoadMoreAndOpenDetail() throws Exception {
        server = StandInServer.start();
        login("1001");
        NewOrderActivity orders = openOrders();
        // The first page holds 10 rows; row 1 must also have texts so that the layout has caught
        // up with the adapter.
        Wait.until(() -> rows(orders) == 10 && !row(orders, 1).isEmpty());
        assertEquals(List.of("1", "订单编号：JC20240526026", "订单时间：2024-05-13 10:25:00", "京A1025",
                "检测服务：小型汽车年检", "渠道：系统", "审车价格：280.00", "支付价格：280.00"), row(orders, 0));
        RecyclerView list = list(orders);
        int toasts = 0;
        // Each pull up at the end loads one more page: 10 becomes 20, then 26 once the last 6
        // orders arrive, and the third pull leaves 26; the toast count is taken just before each
        // pull.
        for (int count : new int[] {20, 26, 26}) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            // Scrolling has to reach the true bottom first, otherwise the upward drag would not
            // count as load more.
            Wait.until(() -> !list.canScrollVertically(1));
            toasts = ShadowToast.shownToastCount();
            pull(orders, -100);
            Wait.until(() -> rows(orders) == count);
        }
        // the last pull up, after the count was reached, asks nothing
        Thread.sleep(300);
        // The sleep gives any reply time to arrive and idle handles it, so an unchanged toast
        // count shows that no new request answered.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(26, rows(orders));

        list.scrollToPosition(0);
        Wait.until(() -> !list.canScrollVertically(-1));
        // A pull down at the top reloads from the first page, back to 10 rows.
        pull(orders, 100);
        Wait.until(() -> rows(orders) == 10 && !row(orders, 0).isEmpty());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_data).performClick();
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(OfflineInfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5026", detail.getStringExtra("id"));
    }

    /**
     * Each tab loads its own endpoint into its own adapter: all (source 2 adds the service fee), app
     * (settlement price plus fee, check status), system, refund (refund amount, cash only for way 0).
     */
    @Test
    public void eachTabShowsItsOwnListAndKeepsItsFragment() {
        server = StandInServer.start();
        login("1001");
        // Built without frg_flag, the screen opens on the all tab.
        NewOrderActivity orders = Robolectric.buildActivity(NewOrderActivity.class).setup().get();
        Wait.until(() -> rows(orders) == 10 && !row(orders, 1).isEmpty());
        assertEquals(List.of("2", "订单编号：JC20240525025", "订单时间：2024-05-13 09:24:00", "京A1024",
                "检测服务：小型汽车年检", "渠道：香宾", "审车价格：260.00", "支付价格：280.00"), row(orders, 1));
        Fragment all = shown(orders);
        int[] tabs = {R.id.rb_app_order, R.id.rb_system_order, R.id.rb_refund_order};
        int[] counts = {10, 10, 2};
        String[][] expected = {
                {"1", "订单编号：JC20240525025", "订单时间：2024-05-13 09:24:00", "京A1024", "检测服务：小型汽车年检",
                        "资料录入", "审车价格：260.00", "支付价格：260.00"},
                {"1", "订单编号：JC20240526026", "订单时间：2024-05-13 10:25:00", "京A1025", "检测服务：小型汽车年检",
                        "审车价格：280.00", "支付价格：280.00"},
                {"1", "订单编号：JC20240521021", "退费时间：2024-05-12 14:00:00", "京A1020", "检测服务：小型汽车年检",
                        "渠道：系统", "支付价格：300.00", "退费金额：300.00", "退费方式：现金"}};
        for (int i = 0; i < tabs.length; i++) {
            orders.findViewById(tabs[i]).performClick();
            int count = counts[i];
            Wait.until(() -> rows(orders) == count && !row(orders, 1).isEmpty());
            // Switching tabs hides the all fragment but keeps it, so the same instance comes back
            // at the end.
            assertTrue(all.isHidden());
            assertEquals(List.of(expected[i]), row(orders, 0));
        }
        // The second refund row refunds 100.00, and its last text is the refund amount.
        assertEquals("退费金额：100.00", row(orders, 1).get(row(orders, 1).size() - 1));
        orders.findViewById(R.id.rb_all_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(all, shown(orders));
        assertEquals(10, rows(orders));
    }

    @Test
    public void frgFlagPicksTheFirstTab() {
        login("1002");
        // Flags 1 to 4 pick the tabs in order, and 7, outside that range, falls back to the all
        // tab.
        int[] flags = {1, 2, 3, 4, 7};
        int[] buttons = {R.id.rb_all_order, R.id.rb_app_order, R.id.rb_system_order, R.id.rb_refund_order,
                R.id.rb_all_order};
        Class<?>[] fragments = {AllOrderFragment.class, AppOrderFragment.class, SystemOrderFragment.class,
                RefundOrderFragment.class, AllOrderFragment.class};
        for (int i = 0; i < flags.length; i++) {
            NewOrderActivity orders = Robolectric.buildActivity(NewOrderActivity.class,
                    new Intent().putExtra(NewOrderActivity.FRG_FLAG, flags[i])).setup().get();
            assertEquals(buttons[i], ((RadioGroup) orders.findViewById(R.id.rg_status)).getCheckedRadioButtonId());
            assertEquals(fragments[i], shown(orders).getClass());
        }
    }

    @Test
    public void emptyListAndServerErrorWithTapToRetry() {
        server = StandInServer.start();
        login("1002");
        NewOrderActivity empty = Robolectric.buildActivity(NewOrderActivity.class).setup().get();
        // Station 1002 has no orders, so the list shows the empty-list title.
        String emptyTitle = empty.getString(R.string.list_empty_title);
        Wait.until(() -> Wait.texts(list(empty)).contains(emptyTitle));

        login("1001");
        NewOrderActivity orders = Robolectric.buildActivity(NewOrderActivity.class).setup().get();
        Wait.until(() -> rows(orders) == 10);
        // Closing the server makes the next refresh fail; the field is cleared so the after method
        // does not close it again.
        server.close();
        server = null;
        pull(orders, 100);
        Wait.until(() -> Wait.texts(list(orders)).contains("无法连接服务器"));
        assertEquals("无法连接服务器", ShadowToast.getTextOfLatestToast());
        server = StandInServer.start();
        // The tap on the retry icon in the error view sends the request again, now to a new
        // server.
        list(orders).findViewById(R.id.check_empty_icon).performClick();
        pull(orders, 100); // a pull down while the retry is pending asks nothing more
        Wait.until(() -> rows(orders) == 10 && !row(orders, 0).isEmpty());
        Wait.quiet();
        assertEquals(10, rows(orders));
    }

    @Test
    public void recreatedScreenShowsOneListOfTheChosenTab() {
        login("1002");
        ActivityController<NewOrderActivity> orders = Robolectric.buildActivity(NewOrderActivity.class).setup();
        orders.get().findViewById(R.id.rb_system_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys the activity and builds it again; shown then also checks that only one
        // fragment is visible, that of the system tab chosen before.
        orders.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SystemOrderFragment.class, shown(orders.get()).getClass());
    }

    @Test
    public void recycledRowsShowNoFieldOfTheEarlierOrder() {
        // A plain activity is enough as context, since these checks only bind adapters and need no
        // server.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Gson gson = new Gson();
        OrderInfo first = gson.fromJson("{carNumber:'京A1',productService:'年检',fromSource:'1'}", OrderInfo.class);
        // then carries only fromSource '9', so every other field it leaves unset must not keep the
        // first order's text in a reused row.
        OrderInfo then = gson.fromJson("{fromSource:'9'}", OrderInfo.class);
        for (int i = 0; i < 3; i++) {
            List<OrderInfo> data = new ArrayList<>();
            RecyclerView.Adapter adapter = i == 0 ? new AllOrderDataAdapter(a, data)
                    : i == 1 ? new SystemOrderDataAdapter(a, data) : new RefundOrderDataAdapter(a, data);
            View row = Screens.rebound(a, adapter, data, first, then);
            // The all-order adapter is left out of the car and service checks, and the system
            // adapter out of the channel check.
            if (i > 0) {
                assertEquals("", Screens.text(row, R.id.car_num));
                assertEquals("检测服务：", Screens.text(row, R.id.product_service));
            }
            if (i != 1)
                assertEquals("渠道：", Screens.text(row, R.id.chanel));
        }
    }

    @Test
    public void listsAskTheStationsOwnServer() {
        server = StandInServer.start();
        login("1001");
        // With the station's own URL pointing at a host without these lists, the screen is
        // expected to give exactly one toast and show no rows.
        Me.info().update(Me.USER_STATION_URL, "https://api-one.example/"); // a host without these lists
        NewOrderActivity orders = Robolectric.buildActivity(NewOrderActivity.class).setup().get();
        Wait.until(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(0, rows(orders));
    }
}
