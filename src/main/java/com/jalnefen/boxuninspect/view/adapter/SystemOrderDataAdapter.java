/*
 * Lists system orders in a RecyclerView, with an optional header view at position 0 and an
 * optional empty view shown as a single row when the list is null or empty. Counting, typing and
 * binding all use the same header offset and the same empty test, so positions map onto list
 * indexes the same way in each. Each order row shows order number, fee date, car number, service,
 * inspection price and pay price. Tapping the row opens OfflineInfoDetailActivity with the order
 * id.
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

public class SystemOrderDataAdapter extends RecyclerView.Adapter<SystemOrderDataAdapter.IViewHolder> {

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

    public SystemOrderDataAdapter(Context context, List<OrderInfo> data) {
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
            return new IViewHolder(inflater.inflate(R.layout.item_system_order_data, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(@NonNull IViewHolder holder, int position) {
        // The header at position 0 and the single empty row have nothing to bind, so they return
        // before any list access. The empty check also keeps data.get away from a null list.
        if (headView != null && position == 0) {
            return;
        }
        if (emptyView != null && (data == null || data.size() == 0)) {
            return;
        }

        // Skips past the header: with no header, position 0 reads index 0 and shows "1"; with a
        // header, position 1 reads index 0 and shows "1".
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
        if (!TextUtils.isEmpty(order.getFeeDate())) {
            holder.order_date.setText("订单时间：" + order.getFeeDate());
        } else {
            holder.order_date.setText("订单时间：");
        }
        // An empty car number or service clears the recycled holder's previous text.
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
        // The real price and the total amount each go through BigDecimalUtils.add with "0.00" at
        // scale 2, as the labelled inspection and pay prices.
        if (!TextUtils.isEmpty(String.valueOf(order.getRealPrice()))) {
            holder.order_price.setText("审车价格：" + BigDecimalUtils.add(String.valueOf(order.getRealPrice()), "0.00", 2));
        }
        if (!TextUtils.isEmpty(String.valueOf(order.getOrderTotalAmount()))) {
            holder.pay_price.setText("支付价格：" + BigDecimalUtils.add(String.valueOf(order.getOrderTotalAmount()), "0.00", 2));
        }
    }

    @Override
    public int getItemCount() {
        // The header adds one row, the empty view adds one only when the list is null or empty,
        // and each order adds one. With no header, an empty list with an empty view gives 1, and a
        // list of 4 orders gives 4.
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
     * Parses the string as a double and formats it with two decimals, so "12" becomes "12.00";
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
        public TextView order_price;
        public TextView pay_price;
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
            order_price = view.findViewById(R.id.order_price);
            pay_price = view.findViewById(R.id.pay_price);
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
