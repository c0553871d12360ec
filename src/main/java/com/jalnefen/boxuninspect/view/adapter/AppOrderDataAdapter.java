/*
 * Binds OrderInfo records to a RecyclerView as order rows, with an optional header at position 0
 * and an optional empty-state view used when the list is null or empty. Counting, view-type
 * selection and binding share the same header and empty checks, so list indexes sit one below
 * adapter positions when a header is set. Each row shows order number, date, car number, service,
 * real price, a pay price built from the settlement and service-mode prices, and a status drawn
 * from the check type. A row tap starts OfflineInfoDetailActivity with the bound order's id.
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

public class AppOrderDataAdapter extends RecyclerView.Adapter<AppOrderDataAdapter.IViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Stored as passed, so the adapter reads the caller's list directly.
     */
    private List<OrderInfo> data;
    private View headView;
    private View emptyView;

    /**
     * Type codes linking getItemViewType to onCreateViewHolder; distinct values keep header, row
     * and empty holders in separate recycling pools.
     */
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;

    public AppOrderDataAdapter(Context context,List<OrderInfo> data) {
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
    public AppOrderDataAdapter.IViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Without a stored header or empty view these types fall back to an inflated order row.
        if (viewType == HEAD && headView != null){
            return new IViewHolder(headView);
        }
        if (viewType == EMPTY && emptyView != null){
            return new IViewHolder(emptyView);
        }
        return new IViewHolder(inflater.inflate(R.layout.item_app_order_data,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull final AppOrderDataAdapter.IViewHolder holder, int position) {
        // Positions held by the header or the empty view have nothing to bind, so their holders
        // are left as created.
        if (headView != null && position ==0) return;
        if (emptyView != null && (data == null || data.size() ==0)) return;
        // Removes the header's slot: with a header, position 1 reads the first order and is
        // numbered 1.
        if (headView != null) position--;
        if (holder == null) return;

        final OrderInfo order = data.get(position);
        // The holder's click handler reads this order, so it must be refreshed on each bind of a
        // recycled holder.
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
        // The real price is passed with "0.00" and scale argument 2 to BigDecimalUtils.add for
        // display.
        if(!TextUtils.isEmpty(String.valueOf(order.getRealPrice()))){
            holder.order_price.setText("审车价格：" + BigDecimalUtils.add(String.valueOf(order.getRealPrice()),"0.00",2));
        }
        // The pay price here is the settlement price plus the service-mode price, whatever the
        // order's source; the else branch passes "0.00" in place of the service-mode price.
        if(!TextUtils.isEmpty(String.valueOf(order.getSettlementPrice()))){
            if(!TextUtils.isEmpty(String.valueOf(order.getServiceModePrice()))){
                holder.pay_price.setText("支付价格：" + BigDecimalUtils.add(String.valueOf(order.getSettlementPrice()),
                        String.valueOf(order.getServiceModePrice()),2));
            }else{
                holder.pay_price.setText("支付价格：" + BigDecimalUtils.add(String.valueOf(order.getSettlementPrice()),
                        "0.00",2));
            }

        }
        // Check type 0 shows the data-entry status, 1 the charged status and 2 the refunded
        // status.
        if(!TextUtils.isEmpty(String.valueOf(order.getCheckType()))){
            if(order.getCheckType() == 0){
                holder.order_status.setText("资料录入");
            }else if(order.getCheckType() == 1){
                holder.order_status.setText("已收费");
            }else if(order.getCheckType() == 2){
                holder.order_status.setText("退费");
            }
        }
    }

    @Override
    public int getItemCount() {
        // Header plus, only when there is no data, one empty row, plus the list size: a header
        // with four orders gives 5, a header with an empty view and a null list gives 2.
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
        // When data is absent and an empty view exists, every non-header position is EMPTY.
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
     * Shared by rows, header and empty views; fields whose ids the wrapped view lacks stay null,
     * which binding avoids by returning early for those positions.
     */
    class IViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout linearLayout;
        public TextView no;
        public TextView order_date;
        public TextView car_num;
        public TextView product_service;
        public TextView order_price;
        public TextView pay_price;
        public TextView order_status;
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
            // Header and empty views without the row container get no listener.
            if(linearLayout !=null){
                linearLayout.setOnClickListener(this);
            }
            no = itemView.findViewById(R.id.no);
            order_date = itemView.findViewById(R.id.order_date);
            car_num = itemView.findViewById(R.id.car_num);
            product_service = itemView.findViewById(R.id.product_service);
            order_price = itemView.findViewById(R.id.order_price);
            pay_price = itemView.findViewById(R.id.pay_price);
            order_status = itemView.findViewById(R.id.order_status);
            tv_order_num = itemView.findViewById(R.id.tv_order_num);
        }

        @Override
        public void onClick(View view) {
            // Only the row container's click starts the detail screen, carrying the id of the
            // order set in onBindViewHolder.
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
