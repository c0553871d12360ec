/*
 * Reaches the order detail screen in two ways. One follows the order list: it clicks a refund row,
 * takes the intent that click started, and builds the detail activity from it, then follows the
 * licence picture into the image screen. The other builds the detail activity without a server and
 * calls its onSuccess directly with orders parsed from JSON, so that single field mappings can be
 * checked; each such call fills the screen again from one object.
 */
package com.jalnefen.boxuninspect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.Gson;
import com.jalnefen.boxuninspect.model.entity.NewOrderDetail;
import com.jalnefen.boxuninspect.view.activity.ImageActivity;
import com.jalnefen.boxuninspect.view.activity.NewOrderActivity;
import com.jalnefen.boxuninspect.view.activity.OfflineInfoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandInServer;

/** The order detail, opened from a row of the order list, and its licence picture. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    /**
     * The cast throws if the id belongs to a view that is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void refundOrderDetailAndLicencePicture() {
        // Only this test starts a server; the second test runs without one on purpose.
        try (StandInServer server = StandInServer.start()) {
            OrderListTest.login("1001");
            NewOrderActivity orders = OrderListTest.openOrders();
            orders.findViewById(R.id.rb_refund_order).performClick();
            // The refund tab lists two orders, and row 0 is opened.
            Wait.until(() -> OrderListTest.rows(orders) == 2);
            OrderListTest.list(orders).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_data)
                    .performClick();
            Intent open = shadowOf(orders).getNextStartedActivity();
            assertEquals("5021", open.getStringExtra("id"));
            OfflineInfoDetailActivity detail = Robolectric.buildActivity(OfflineInfoDetailActivity.class, open)
                    .setup().get();
            // The accessory list is awaited along with the order number, so the field checks below
            // never run on a half-filled screen.
            Wait.until(() -> text(detail, R.id.tv_order_number).equals("JC20240521021")
                    && detail.<ViewGroup>findViewById(R.id.list_view).getChildCount() == 2);
            // The totals fit together: 260 for the inspection, plus 30 and 20 for the accessories,
            // gives 310; less the 10 discount that is 300, the refund amount as well.
            Object[][] fields = {{R.id.tv_order_create_time, "2024-05-11 09:20:00"},
                    {R.id.tv_order_from_source, "检采"}, {R.id.tv_product_service, "小型汽车年检¥260.00"},
                    {R.id.tv_car_number, "京A1020"}, {R.id.tv_engine_number, "988761"},
                    {R.id.tv_machine_number, "100020"}, {R.id.tv_energy_type, "汽油"},
                    {R.id.tv_gear_box_type, "自动"}, {R.id.tv_agent_number, "A-0021"},
                    {R.id.tv_insurance_agent, "平安保险"}, {R.id.tv_insurance_date, "2025-03-01"},
                    {R.id.tv_inspect_date, "2026-03-31"}, {R.id.tv_user_name, "车主21"},
                    {R.id.tv_user_phone, "13900000021"}, {R.id.tv_refund_date, "2024-05-12 14:00:00"},
                    {R.id.tv_refund_money, "¥300.00"}, {R.id.tv_refund_reason, "安检不合格"},
                    {R.id.tv_refund_remark, "安检未通过，退还全款"}, {R.id.tv_inspect_price, "检车费用：¥260.00"},
                    {R.id.tv_other_price, "附加品(灭火器 ¥30.00 + 三角警示牌 ¥20.00)：¥50.00"},
                    {R.id.tv_discount_price, "优惠金额：¥10.00"}, {R.id.tv_total_price, "合计：¥300.00"}};
            for (Object[] field : fields) {
                assertEquals(field[1], text(detail, (Integer) field[0]));
            }
            assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_refund_box).getVisibility());
            assertEquals(List.of("灭火器 ¥30.00", "三角警示牌 ¥20.00"), Wait.texts(detail.findViewById(R.id.list_view)));

            detail.findViewById(R.id.iv_driver_front).performClick();
            Intent picture = shadowOf(detail).getNextStartedActivity();
            assertEquals(ImageActivity.class.getName(), picture.getComponent().getClassName());
            assertEquals("http://pict.example/license/face.png", picture.getStringExtra("urlImage"));
            ImageActivity image = Robolectric.buildActivity(ImageActivity.class, picture).setup().get();
            ImageView photo = image.findViewById(R.id.image_view);
            // Glide cross-fades from the placeholder to the loaded picture (a failed load shows the
            // launcher icon alone); the square 8x8 licence picture is fitted to the view's height
            Wait.until(() -> photo.getDrawable() instanceof TransitionDrawable);
            // Layer 1 of the transition is the loaded picture, and layer 0 is the placeholder it
            // fades in from.
            Bitmap loaded = ((GlideBitmapDrawable) ((TransitionDrawable) photo.getDrawable()).getDrawable(1)).getBitmap();
            // Fitted to height, the 8 by 8 picture is scaled to the view's height, and because it
            // is square its width ends up equal to that height.
            assertEquals(photo.getHeight(), loaded.getHeight());
            assertEquals(loaded.getHeight(), loaded.getWidth());
        }
    }

    /** Refund reason labels, no refund box without a refund, source 2 service fee, short numbers kept whole. */
    @Test
    public void refundReasonsSourceFeeAndShortNumbers() {
        OrderListTest.login("1001");
        OfflineInfoDetailActivity detail = Robolectric.buildActivity(OfflineInfoDetailActivity.class,
                new Intent().putExtra("id", "5025")).setup().get();
        // With no server the activity's own load fails; waiting for that toast first keeps the
        // late failure from arriving after the fields below have been set.
        Wait.until(() -> "无法连接服务器".equals(ShadowToast.getTextOfLatestToast()));
        String[] labels = {"其他原因", "安检不合格", "尾检不合格", "综检不合格"};
        for (int reason = 0; reason < labels.length; reason++) {
            // Gson accepts the unquoted keys and single quotes here, and the reason codes 0 to 3
            // give the labels at the same index in labels.
            detail.onSuccess(List.of(new Gson().fromJson("{refundMap: {refundReason: '" + reason + "'}}",
                    NewOrderDetail.class)));
            assertEquals(labels[reason], text(detail, R.id.tv_refund_reason));
        }
        // Source '2' adds serviceModePrice to the total: 260 + 20 gives 280. This object has no
        // refundMap, so the refund box has to be hidden.
        detail.onSuccess(List.of(new Gson().fromJson("{fromSource: '2', orderTotalAmount: 260, "
                + "serviceModePrice: 20, engineNumber: 'AB123', recognitionCode: '123456'}", NewOrderDetail.class)));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_refund_box).getVisibility());
        assertEquals("香宾", text(detail, R.id.tv_order_from_source));
        assertEquals("合计：¥280.00", text(detail, R.id.tv_total_price));
        assertEquals("AB123", text(detail, R.id.tv_engine_number));
        assertEquals("123456", text(detail, R.id.tv_machine_number));
    }
}
