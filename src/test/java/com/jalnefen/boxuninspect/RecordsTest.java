/*
 * Tests the wallet records screen and the withdrawal records screen under Robolectric, against a
 * StandInServer that each test starts. The helpers sign in a station, build MainActivity and wait
 * for its first answer, tap a main-screen view and build whatever activity that tap started, and
 * read one list row as the texts it shows. Paging is driven by synthetic touch drags on the
 * refresh layout: a pull up at the list end loads more, and a pull down at the top reloads. A test
 * may close the server and set the field to null mid-way to force connection errors, so the
 * teardown checks for null.
 */
package com.jalnefen.boxuninspect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnefen.boxuninspect.index.MainActivity;
import com.jalnefen.boxuninspect.model.entity.DetailInfoEntity;
import com.jalnefen.boxuninspect.view.adapter.DepositDetailDataAdapter;
import com.jalnefen.boxuninspect.view.adapter.DetailDataAdapter;
import com.jalnefen.boxuninspect.view.activity.DepositActivity;
import com.jalnefen.boxuninspect.view.activity.DepositDetailActivity;
import com.jalnefen.boxuninspect.view.activity.DetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/** Wallet records (DetailActivity) and withdrawal records (DepositDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own server; tests
     * that restart it store the new one here so that stop closes the live one.
     */
    private StandInServer server = StandInServer.start();

    @After
    public void stop() {
        // Null when a test closed the server and did not start another.
        if (server != null)
            server.close();
    }

    private static MainActivity main(String id) {
        // The account TextView is filled only once the main screen's request is answered, so a
        // non-empty text marks the first load as done.
        Screens.signIn(id);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView account = main.findViewById(R.id.tv_ali_pay_account);
        Wait.until(() -> account.getText().length() > 0);
        return main;
    }

    /** Taps a view of the main screen and builds the screen it starts, or returns null. */
    private static Activity open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        // getNextStartedActivity consumes the intent, so a later open sees only newer starts; it
        // is null when the tap showed a toast instead of starting a screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        // The started class is loaded by name, so one helper can build DetailActivity,
        // DepositDetailActivity or DepositActivity, and the intent is passed so its extras reach
        // the new screen.
        return next == null ? null : Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.list_view);
    }

    private static void rows(Activity a, int n) {
        // A matching count alone could end the wait before layout; also requiring a laid-out view
        // with R.id.no waits for real rows to be drawn.
        Wait.until(() -> list(a).getAdapter().getItemCount() == n && list(a).getChildCount() > 0
                && list(a).findViewById(R.id.no) != null);
    }

    private static List<String> row(Activity a, int i) {
        // RecyclerView lays out only visible positions, and findViewByPosition gives null for an
        // off-screen one, such as row 24 of 25, so the list scrolls there first.
        list(a).scrollToPosition(i);
        Wait.until(() -> list(a).getLayoutManager().findViewByPosition(i) != null);
        // texts skips hidden and empty TextViews, so a withdrawal row with no update date yields
        // five entries instead of six.
        return Wait.texts(list(a).getLayoutManager().findViewByPosition(i));
    }

    /** A finger drag on the refresh layout from fromY to toY (px, density 1). */
    private static void drag(Activity a, float fromY, float toY) {
        View v = a.findViewById(R.id.refresh_layout);
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        // One DOWN, five MOVEs 10 ms apart at evenly spaced heights, then UP at 60 ms; from 400 to
        // 300 the moves land at 380, 360, 340, 320 and 300.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 5; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x,
                    fromY + (toY - fromY) * i / 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, toY, 0));
    }

    private static void pullUpAtEnd(Activity a) {
        RecyclerView list = list(a);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Waiting until the list cannot scroll down puts it at its bottom edge, so the 100 px
        // upward drag reads as a load-more pull rather than a scroll.
        Wait.until(() -> !list.canScrollVertically(1));
        drag(a, 400, 300);
    }

    private static TextView emptyMsg(Activity a) {
        // The message view sits inside the RecyclerView, so it is null until the adapter lays out
        // its empty state; callers check for null first.
        return (TextView) list(a).findViewById(R.id.check_empty_msg);
    }

    @Test
    public void walletRecordsFromMainScreenAndBack() throws Exception {
        Activity detail = open(main("1001"), R.id.tv_wallet_detail);
        assertTrue(detail instanceof DetailActivity);
        rows(detail, 20);
        // The first row's texts are its number, time, direction, source and amount, in layout
        // order.
        assertEquals(Arrays.asList("1", "2024-05-24 10:00:00", "收入", "订单收入", "170.00"), row(detail, 0));
        detail.findViewById(R.id.iv_top_bar_back).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void pullUpAppendsUntilTotalAndPullDownPastThresholdRefreshes() {
        Screens.signIn("1001");
        // The screen is built directly after signIn, without going through the main screen.
        Activity detail = Robolectric.buildActivity(DetailActivity.class).setup().get();
        rows(detail, 20);
        pullUpAtEnd(detail);
        // The pull up appends five rows to the first page of 20; 25 is where appending stops for
        // this station.
        rows(detail, 25);
        assertEquals("加载成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("25", "2024-05-01 10:00:00", "收入", "订单收入", "300.00"), row(detail, 24));
        // total reached: a further pull up sends nothing
        int toasts = ShadowToast.shownToastCount();
        pullUpAtEnd(detail);
        Wait.quiet();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(25, list(detail).getAdapter().getItemCount());

        list(detail).scrollToPosition(0);
        // A pull down reloads only once the list is at its top, so it is scrolled there first.
        Wait.until(() -> !list(detail).canScrollVertically(-1));
        drag(detail, 100, 150); // 50 px: below the 60 dp threshold
        Wait.quiet();
        assertEquals(25, list(detail).getAdapter().getItemCount());
        // A 100 px drag passes the threshold, and the refresh replaces all 25 rows with the first
        // page: the count drops to 20 and numbering starts again at 1.
        drag(detail, 100, 200);
        rows(detail, 20);
        assertEquals("1", row(detail, 0).get(0));
    }

    @Test
    public void stationWithoutRecordsShowsEmptyTitle() {
        // Station 1002 has no records, so the list shows its placeholder with the list_empty_title
        // text.
        Screens.signIn("1002");
        Activity detail = Robolectric.buildActivity(DetailActivity.class).setup().get();
        String title = detail.getString(R.string.list_empty_title);
        // getText returns a CharSequence, hence contentEquals rather than equals.
        Wait.until(() -> emptyMsg(detail) != null && title.contentEquals(emptyMsg(detail).getText()));
        assertTrue(emptyMsg(detail).isShown());
    }

    @Test
    public void errorsShowMessageRetryAndKeepThePage() {
        // The server is closed before the screen is built, so the very first load fails; the null
        // lets stop skip it.
        server.close();
        server = null;
        Screens.signIn("1001");
        Activity detail = Robolectric.buildActivity(DetailActivity.class).setup().get();
        // The connection failure shows both in the list's placeholder and as a toast.
        Wait.until(() -> emptyMsg(detail) != null && "无法连接服务器".contentEquals(emptyMsg(detail).getText()));
        assertTrue(emptyMsg(detail).isShown());
        assertEquals("无法连接服务器", ShadowToast.getTextOfLatestToast());

        server = StandInServer.start();
        // Tapping the placeholder's icon retries the load against the restarted server.
        list(detail).findViewById(R.id.check_empty_icon).performClick();
        drag(detail, 100, 200); // a pull down while the retry is pending asks nothing more
        rows(detail, 20);
        // A count still at 20 after a quiet half second shows that the drag during the retry added
        // no second load.
        Wait.quiet();
        assertEquals(20, list(detail).getAdapter().getItemCount());

        // a failed load-more keeps the rows, and the next pull up asks for the same page
        server.close();
        server = null;
        pullUpAtEnd(detail);
        // Two toasts in all: the first load's failure and this load-more failure, since the
        // successful retry showed none.
        Wait.until(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("无法连接服务器", ShadowToast.getTextOfLatestToast());
        assertEquals(20, list(detail).getAdapter().getItemCount());
        server = StandInServer.start();
        pullUpAtEnd(detail);
        // The pull after the restart gives 25 rows, so the page that failed is asked for again
        // rather than skipped.
        rows(detail, 25);
    }

    @Test
    public void recycledRowsShowNoFieldOfTheEarlierRecord() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Gson gson = new Gson();
        List<DetailInfoEntity> data = new ArrayList<>();
        // A full record is bound, then an empty DetailInfoEntity into the same holder; each text
        // field must be cleared rather than keep the earlier record's text.
        View row = Screens.rebound(a, new DetailDataAdapter(a, data), data, gson.fromJson(
                "{createTime:'2024-05-01 10:00:00',seqflag:'收入',changeType:'订单收入',money:'5'}", DetailInfoEntity.class),
                new DetailInfoEntity());
        for (int id : new int[]{R.id.date, R.id.type, R.id.source, R.id.money})
            assertEquals("", Screens.text(row, id));
        data = new ArrayList<>();
        // Both withdrawal records have state 1, so only the amount fields are compared; they must
        // go empty once amount and money are missing.
        row = Screens.rebound(a, new DepositDetailDataAdapter(a, data), data,
                gson.fromJson("{amount:'90',money:'10',state:1}", DetailInfoEntity.class),
                gson.fromJson("{state:1}", DetailInfoEntity.class));
        for (int id : new int[]{R.id.account_money, R.id.money})
            assertEquals("", Screens.text(row, id));
    }

    @Test
    public void withdrawalRecordsFromMainScreenWithStatesAndBack() throws Exception {
        Activity records = open(main("1001"), R.id.tv_deposit_detail);
        assertTrue(records instanceof DepositDetailActivity);
        rows(records, 4);
        // A row under review has no update-date text, so it gives five entries, while rows 1 and 2
        // add a sixth.
        assertEquals(Arrays.asList("1", "2024-05-23 15:00:00", "3115.50", "250.00", "审核中"), row(records, 0));
        assertEquals(Arrays.asList("2", "2024-05-16 15:00:00", "2130.50", "500.00", "已到账", "2024-05-17 09:00:00"),
                row(records, 1));
        assertEquals(Arrays.asList("3", "2024-05-10 15:00:00", "1370.50", "100.00", "审核失败", "2024-05-11 10:00:00"),
                row(records, 2));
        // Expected status colours for rows 0, 1 and 2 in order, matching the three states asserted
        // above.
        int[] colours = {R.color.blue_base_color, R.color.yellow_base_color, R.color.red};
        for (int i = 0; i < 3; i++)
            assertEquals(records.getResources().getColor(colours[i]), ((TextView) list(records).getLayoutManager()
                    .findViewByPosition(i).findViewById(R.id.deposit_status)).getCurrentTextColor());
        records.findViewById(R.id.iv_top_bar_back).performClick();
        assertTrue(records.isFinishing());
    }

    @Test
    public void withoutBoundAlipayMainToastsInsteadOfOpening() throws Exception {
        // Station 1002 has no bound Alipay account, so the tap only toasts and starts nothing, and
        // open returns null.
        assertNull(open(main("1002"), R.id.tv_deposit_detail));
        assertEquals("未绑定支付宝账号，请联系客服绑定", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawalMadeInDepositAppearsOnTopUnderReview() throws Exception {
        MainActivity main = main("1001");
        Activity deposit = open(main, R.id.tv_deposit);
        ((EditText) deposit.findViewById(R.id.amount_input)).setText("100");
        deposit.findViewById(R.id.bt_submit).performClick();
        // The deposit screen finishes once the server accepts the withdrawal; the records screen
        // is opened only after that.
        Wait.until(deposit::isFinishing);
        Activity records = open(main, R.id.tv_deposit_detail);
        rows(records, 5);
        List<String> top = row(records, 0);
        // subList(2, 5) skips the number and the submit time and compares balance, amount and
        // state.
        assertEquals(Arrays.asList("3185.50", "100.00", "审核中"), top.subList(2, 5));
        assertEquals(5, top.size()); // no update date yet
    }
}
