/*
 * Lists refunded orders in a RecyclerView, with an optional header view at position 0 and an
 * optional empty view shown as a single row when the list is null or empty. getItemCount,
 * getItemViewType and onBindViewHolder all apply the same header offset and the same empty test,
 * which keeps the row count, the view types and the list indexes in step. Each bound row shows
 * order number, refund time, car number, service, pay price, channel, refund amount and a
 * cash-refund line. Tapping a row opens OfflineInfoDetailActivity with that order's id.
 */
package com.jalnefen.boxuninspect.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnefen.boxuninspect.R;
import com.jalnefen.boxuninspect.model.entity.OrderInfo;
import com.jalnefen.boxuninspect.utils.BigDecimalUtils;
import com.jalnefen.boxuninspect.view.activity.OfflineInfoDetailActivity;

import java.text.DecimalFormat;
import java.util.List;

public class RefundOrderDataAdapter extends RecyclerView.Adapter<RefundOrderDataAdapter.IViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<OrderInfo> data;
    // 头布局（可为空）
    private View headView;
    // 空布局（可为空）
    private View emptyView;

    /**
     * View type codes: getItemViewType picks one per position, and onCreateViewHolder maps HEAD
     * and EMPTY to the stored views and anything else to an inflated order row.
     */
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;
    private onItemImageBackListener mOnItemImageBackListener;
    private onItemImageFountListener mOnItemImageFountListener;

    public RefundOrderDataAdapter(Context context, List<OrderInfo> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }


    @NonNull
    @Override
    public IViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A HEAD or EMPTY type whose view is unset falls through to an inflated order row.
        if (viewType == HEAD && headView != null) {
            return new IViewHolder(headView);
        } else if (viewType == EMPTY && emptyView != null) {
            return new IViewHolder(emptyView);
        } else {
            return new IViewHolder(inflater.inflate(R.layout.item_refund_order_data, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(@NonNull IViewHolder holder, int position) {
        // The header and empty rows hold caller-supplied views and have nothing to bind.
        if (headView != null && position == 0) {
            return;
        }
        if (emptyView != null && (data == null || data.size() == 0)) {
            return;
        }

        // Skips past the header: with a header, adapter position 3 reads list index 2 and shows
        // row number 3.
        int realPosition = headView == null ? position : position - 1;
        if (holder == null) {
            return;
        }
        OrderInfo order = data.get(realPosition);
        holder.setOrder(order);
        holder.no.setText((realPosition + 1) + "");
        if (!TextUtils.isEmpty(order.getOrderNumber())) {
            holder.tv_order_num.setText("订单编号：" + order.getOrderNumber());
        } else {
            holder.tv_order_num.setText("订单编号：");
        }
        if (!TextUtils.isEmpty(order.getRefundTime())) {
            holder.order_date.setText("退费时间：" + order.getRefundTime());
        } else {
            holder.order_date.setText("退费时间：");
        }
        if (!TextUtils.isEmpty(order.getCarNumber())) {
            holder.car_num.setText(order.getCarNumber());
        } else {
            holder.car_num.setText("");
        }
        if (!TextUtils.isEmpty(order.getProductService())) {
            holder.product_service.setText("检测服务：" + order.getProductService());
        } else {
            holder.product_service.setText("检测服务：");
        }
        if (!TextUtils.isEmpty(String.valueOf(order.getOrderTotalAmount()))) {
            // Orders from source "2" show the total plus the service mode price. Other orders pass
            // the total with "0.00" through the same BigDecimalUtils.add call, both at scale 2.
            if (!TextUtils.isEmpty(order.getFromSource()) &&
                    order.getFromSource().equals("2") &&
                    !TextUtils.isEmpty(String.valueOf(order.getServiceModePrice()))) {
                holder.pay_price.setText("支付价格：" + BigDecimalUtils.add(String.valueOf(order.getOrderTotalAmount()), String.valueOf(order.getServiceModePrice()), 2));
            } else {
                holder.pay_price.setText("支付价格：" + BigDecimalUtils.add(String.valueOf(order.getOrderTotalAmount()), "0.00", 2));
            }
        }
        // Only sources "1" and "2" set a channel label. Any other value shows the bare label, not
        // the text the recycled holder had before.
        holder.chanel.setText("渠道：");
        if (!TextUtils.isEmpty(order.getFromSource())) {
            if (order.getFromSource().equals("1")) {
                //系统
                holder.chanel.setText("渠道：系统");
            } else if (order.getFromSource().equals("2")) {
                holder.chanel.setText("渠道：香宾");
            }
        }
        // The refund amount goes through the same add with "0.00" at scale 2 as the pay price.
        if (!TextUtils.isEmpty(String.valueOf(order.getRefundMoney()))) {
            holder.refund_price.setText("退费金额：" + BigDecimalUtils.add(String.valueOf(order.getRefundMoney()), "0.00", 2));
        }
        // The null check comes first because comparing the refund way to 0 unboxes it. Only way 0
        // shows the cash line; any other value, or null, hides the line and clears its text.
        if (order.getRefundWay() != null && !TextUtils.isEmpty(String.valueOf(order.getRefundWay()))) {
            if (order.getRefundWay() == 0) {
                holder.refund_channel.setVisibility(View.VISIBLE);
                holder.refund_channel.setText("退费方式：现金");
            } else {
                holder.refund_channel.setVisibility(View.GONE);
                holder.refund_channel.setText("");
            }
        } else {
            holder.refund_channel.setVisibility(View.GONE);
            holder.refund_channel.setText("");
        }

    }

    @Override
    public int getItemCount() {
        // The header adds one row, the empty view adds one only when the list is null or empty,
        // and each order adds one. A header with an empty list gives 2 (header at 0, empty at 1);
        // a header with 5 orders gives 6.
        int size = 0;
        if (headView != null) {
            size += 1;
        }
        if (emptyView != null && (data == null || data.size() == 0)) {
            size += 1;
        }
        if (data != null) {
            size += data.size();
        }
        return size;
    }


    @Override
    public int getItemViewType(int position) {

        // Only position 0 can be the header. While the empty condition holds, every other position
        // is EMPTY, which matches the single extra row that getItemCount adds.
        if (position == 0 && headView != null) {
            return HEAD;
        } else if (emptyView != null && (data == null || data.size() == 0)) {
            return EMPTY;
        } else {
            return NORMAL;
        }
    }


    /**
     * The stored view is used directly as the header holder's item view and is not inflated.
     */
    public void setHeadView(View headView) {
        this.headView = headView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * Parses the string as a double and formats it with two decimals, so "3.5" becomes "3.50";
     * non-numeric input makes parseDouble throw NumberFormatException.
     */
    private String decimalFormat(String num) {
        double d = Double.parseDouble(num);
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(d);
    }

    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout linearLayout;
        public TextView no;
        public TextView order_date;
        public TextView car_num;
        public TextView product_service;
        public TextView pay_price;
        public TextView refund_price;
        public TextView chanel;
        public TextView refund_channel;
        public TextView tv_order_num;

        /**
         * The order last bound to this holder. onClick reads its id, which is why onBindViewHolder
         * sets it before filling any text.
         */
        private OrderInfo order;

        public OrderInfo getOrder() {
            return order;
        }

        public void setOrder(OrderInfo order) {
            this.order = order;
        }

        public IViewHolder(View view) {
            super(view);
            // Header and empty views may lack ll_data; findViewById then returns null and no click
            // listener is attached. Their text fields stay null too, but onBindViewHolder returns
            // before touching them for those rows.
            linearLayout = view.findViewById(R.id.ll_data);
            if (linearLayout != null) {
                linearLayout.setOnClickListener(this);
            }
            no = view.findViewById(R.id.no);
            order_date = view.findViewById(R.id.order_date);
            car_num = view.findViewById(R.id.car_num);
            product_service = view.findViewById(R.id.product_service);
            pay_price = view.findViewById(R.id.pay_price);
            chanel = view.findViewById(R.id.chanel);
            refund_price = view.findViewById(R.id.refund_price);
            refund_channel = view.findViewById(R.id.refund_channel);
            tv_order_num = view.findViewById(R.id.tv_order_num);
        }


        @Override
        public void onClick(View view) {
            // Only the ll_data row container reacts. It opens OfflineInfoDetailActivity with the
            // bound order's id under the extra key "id".
            switch (view.getId()) {
                case R.id.ll_data:
                    Intent intent = new Intent();
                    intent.setClass(context, OfflineInfoDetailActivity.class);
                    intent.putExtra("id", order.getId());
                    context.startActivity(intent);
                    break;
            }
        }
    }

    public void setOnItemImageFountClickListener(onItemImageFountListener mOnItemImageFountListener) {
        this.mOnItemImageFountListener = mOnItemImageFountListener;
    }

    public void setOnItemImageBackClickListener(onItemImageBackListener mOnItemImageBackListener) {
        this.mOnItemImageBackListener = mOnItemImageBackListener;
    }

    public interface onItemImageFountListener {
        void onImageFountClick(String id);
    }

    public interface onItemImageBackListener {
        void onImageBackClick(String id);
    }
}
