/*
 * Binds a list of OrderInfo records to a RecyclerView, one row per order, with an optional header
 * view at position 0 and an optional empty-state view that replaces the rows when the list is null
 * or empty. getItemCount, getItemViewType and onBindViewHolder each apply the same header and
 * empty checks, so a header shifts every list index by one. Each row shows the order number, date,
 * car number, service, prices and channel. Tapping a row opens OfflineInfoDetailActivity with that
 * order's id. setHeadView and setEmptyView only store the view, which takes effect the next time
 * RecyclerView asks for counts and types.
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

public class AllOrderDataAdapter extends RecyclerView.Adapter<AllOrderDataAdapter.IViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference as passed to the constructor, so later edits to the caller's list show
     * once the adapter is notified.
     */
    private List<OrderInfo> data;
    private View headView;
    private View emptyView;

    /**
     * View type codes passed from getItemViewType to onCreateViewHolder; they must stay distinct
     * so header, row and empty holders are kept apart when recycled.
     */
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;

    public AllOrderDataAdapter(Context context,List<OrderInfo> data) {
        this.context = context;
        inflater=LayoutInflater.from(context);
        this.data = data;
    }

    public static interface onItemImageFountListener {
        public void onImageFountClick(String tag);
    }

    private onItemImageFountListener mOnItemImageFountListener;

    public static interface onItemImageBackListener {
        public void onImageBackClick(String tag);
    }

    private onItemImageBackListener mOnItemImageBackListener;


    @NonNull
    @Override
    public AllOrderDataAdapter.IViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A HEAD or EMPTY type with no stored view falls through to inflating an ordinary row;
        // stored header and empty views are wrapped directly, not inflated.
        if (viewType == HEAD && headView != null){
            return new IViewHolder(headView);
        }
        if (viewType == EMPTY && emptyView != null){
            return new IViewHolder(emptyView);
        }
        return new IViewHolder(inflater.inflate(R.layout.item_all_order_data,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull final AllOrderDataAdapter.IViewHolder holder, int position) {
        // Header and empty holders carry no order, so binding stops before any of their fields,
        // which were looked up in a view without those ids, is touched.
        if (headView != null && position ==0) return;
        if (emptyView != null && (data == null || data.size() ==0)) return;
        // Turns adapter position into list index: with a header and three orders, positions 1 to 3
        // read indexes 0 to 2 and show numbers 1 to 3.
        if (headView != null) position--;
        if (holder == null) return;

        final OrderInfo order = data.get(position);
        // Kept on the holder so a click on this recycled row opens the order bound last, not an
        // earlier one.
        holder.setOrder(order);
        holder.no.setText(position+1+"");
        if(!TextUtils.isEmpty(order.getOrderNumber())){
            holder.tv_order_num.setText("订单编号："+order.getOrderNumber());
        }else{
            holder.tv_order_num.setText("订单编号："+"");
        }
        if(!TextUtils.isEmpty(order.getFeeDate())){
            holder.order_date.setText("订单时间："+order.getFeeDate());
        }else{
            holder.order_date.setText("订单时间："+"");
        }
        if(!TextUtils.isEmpty(order.getCarNumber())){
            holder.car_num.setText(order.getCarNumber());
        }else{
            holder.car_num.setText("");
        }
        if(!TextUtils.isEmpty(order.getProductService())){
            holder.product_service.setText("检测服务："+order.getProductService());
        }else{
            holder.product_service.setText("检测服务："+"");
        }
        // The real price goes to BigDecimalUtils.add with "0.00" and a scale argument of 2, so the
        // displayed figure comes from that helper's formatting.
        if(!TextUtils.isEmpty(String.valueOf(order.getRealPrice()))){
            holder.order_price.setText("审车价格：" + BigDecimalUtils.add(String.valueOf(order.getRealPrice()),"0.00",2));
        }
        // For source "2" the shown pay price is the order total plus the service-mode price; any
        // other source passes the total with "0.00" to the same helper.
        if(!TextUtils.isEmpty(String.valueOf(order.getOrderTotalAmount()))){
            // 渠道为2时支付价格加上平台服务费
            if(!TextUtils.isEmpty(order.getFromSource()) && order.getFromSource().equals("2")
                    && !TextUtils.isEmpty(String.valueOf(order.getServiceModePrice()))){
                holder.pay_price.setText("支付价格：" + BigDecimalUtils.add(String.valueOf(order.getOrderTotalAmount()),
                        String.valueOf(order.getServiceModePrice()),2));
            }else{
                holder.pay_price.setText("支付价格：" + BigDecimalUtils.add(String.valueOf(order.getOrderTotalAmount()),"0.00",2));
            }
        }
        // A source other than "1" or "2" shows the bare label, not the holder's last channel.
        holder.chanel.setText("渠道：");
        // Source "1" selects the system channel label and "2" the second channel's label.
        if(!TextUtils.isEmpty(order.getFromSource())){
            if(order.getFromSource().equals("1")){
                holder.chanel.setText("渠道：系统");
            }else if(order.getFromSource().equals("2")){
                holder.chanel.setText("渠道：香宾");
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the header, then one empty-state row only when the list is null or empty, then
        // the list size: header, empty view and empty list give 2; header and five orders give 6.
        int itemCount = 0;
        if (headView != null){
            itemCount ++;
        }
        if (emptyView != null && (data==null || data.size() == 0) ){
            itemCount ++;
        }
        return data != null ? itemCount + data.size() : itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headView != null){
            return HEAD;
        }
        // With an empty view set and no data, every position after the header reports EMPTY.
        if(emptyView != null && (data==null || data.size() == 0)){
            return EMPTY;
        }
        return NORMAL;
    }

    public void setHeadView(View view){
        this.headView = view;
    }

    public void setEmptyView(View view){
        this.emptyView = view;
    }

    private String decimalFormat(String value){
        double v = Double.parseDouble(value);
        DecimalFormat df=new DecimalFormat("0.00");
        return df.format(v);
    }

    /**
     * Wraps row, header and empty views alike; any id missing from the wrapped view leaves that
     * field null.
     */
    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout linearLayout;
        public TextView no;
        public TextView order_date;
        public TextView car_num;
        public TextView product_service;
        public TextView order_price;
        public TextView pay_price;
        public TextView chanel;
        public TextView tv_order_num;

        private OrderInfo order;

        public OrderInfo getOrder() {
            return order;
        }

        public void setOrder(OrderInfo order) {
            this.order = order;
        }

        public IViewHolder(View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.ll_data);
            // The listener is attached only when the row container exists, so header and empty
            // views get no click handling here.
            if(linearLayout !=null){
                linearLayout.setOnClickListener(this);
            }
            no = itemView.findViewById(R.id.no);
            tv_order_num = itemView.findViewById(R.id.tv_order_num);
            order_date = itemView.findViewById(R.id.order_date);
            car_num = itemView.findViewById(R.id.car_num);
            product_service = itemView.findViewById(R.id.product_service);
            order_price = itemView.findViewById(R.id.order_price);
            pay_price = itemView.findViewById(R.id.pay_price);
            chanel = itemView.findViewById(R.id.chanel);
        }

        @Override
        public void onClick(View view) {
            // Only the row container's click is handled; the id put in the intent comes from the
            // order stored at bind time.
            switch (view.getId()){
                case R.id.ll_data:
                    Intent intent = new Intent();
                    intent.setClass(context, OfflineInfoDetailActivity.class);
                    intent.putExtra("id",order.getId());
                    context.startActivity(intent);
                    break;
            }
        }
    }

    public void setOnItemImageFountClickListener(onItemImageFountListener onItemImageFountClickListener) {
        this.mOnItemImageFountListener = onItemImageFountClickListener;
    }

    public void setOnItemImageBackClickListener(onItemImageBackListener onItemImageBackClickListener) {
        this.mOnItemImageBackListener = onItemImageBackClickListener;
    }
}
