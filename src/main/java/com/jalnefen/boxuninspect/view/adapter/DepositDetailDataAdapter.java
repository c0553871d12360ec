/*
 * Binds DetailInfoEntity records to a RecyclerView as deposit rows, with an optional header at
 * position 0 and an optional empty-state view used when the list is null or empty. getItemCount,
 * getItemViewType and onBindViewHolder share the same header and empty checks, so a header shifts
 * list indexes one below adapter positions. Each row shows a running number, creation date,
 * amount, money, a colored status chosen from the state code, and the last-update date as the
 * arrival date. Rows have no click handling.
 */
package com.jalnefen.boxuninspect.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnefen.boxuninspect.R;
import com.jalnefen.boxuninspect.model.entity.DetailInfoEntity;
import com.jalnefen.boxuninspect.utils.BigDecimalUtils;

import java.util.List;

public class DepositDetailDataAdapter extends RecyclerView.Adapter<DepositDetailDataAdapter.IViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<DetailInfoEntity> data;
    private View headView;
    private View emptyView;

    /**
     * Type codes returned by getItemViewType and matched in onCreateViewHolder; keeping them
     * distinct stops header, row and empty holders from being recycled into each other.
     */
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;

    public DepositDetailDataAdapter(Context context,List<DetailInfoEntity> data) {
        this.context = context;
        inflater=LayoutInflater.from(context);
        this.data = data;
    }

    @NonNull
    @Override
    public DepositDetailDataAdapter.IViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A HEAD or EMPTY type with no stored view falls back to inflating a deposit row.
        if (viewType == HEAD && headView != null){
            return new IViewHolder(headView);
        }
        if (viewType == EMPTY && emptyView != null){
            return new IViewHolder(emptyView);
        }
        return new IViewHolder(inflater.inflate(R.layout.item_deposit_detail_data,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull final DepositDetailDataAdapter.IViewHolder holder, int position) {
        // Header and empty positions carry no record, so binding returns before touching fields
        // that are null in those views.
        if (headView != null && position ==0) return;
        if (emptyView != null && (data == null || data.size() ==0)) return;
        // With a header, adapter position 2 reads list index 1 and shows the number 2.
        if (headView != null) position--;
        DetailInfoEntity order = data.get(position);
        holder.no.setText(position + 1 + "");
        if(!TextUtils.isEmpty(order.getCreateTime())){
            holder.deposit_date.setText(order.getCreateTime());
        }else{
            holder.deposit_date.setText("");
        }
        // Blank amount or money fields clear the figures a recycled row showed before.
        if(!TextUtils.isEmpty(order.getAmount())){
            holder.account_money.setText(BigDecimalUtils.add(order.getAmount(),"0.00",2));
        }else{
            holder.account_money.setText("");
        }
        if(!TextUtils.isEmpty(order.getMoney())){
            holder.money.setText(BigDecimalUtils.add(order.getMoney(),"0.00",2));
        }else{
            holder.money.setText("");
        }
        // State 1 shows the arrived text in the yellow base color, 2 the under-review text in the
        // blue base color and 0 the review-failed text in red.
        if(order.getState() == 1){
            holder.deposit_status.setText("已到账");
            holder.deposit_status.setTextColor(context.getResources().getColor(R.color.yellow_base_color));
        }else if(order.getState() == 2){
            holder.deposit_status.setText("审核中");
            holder.deposit_status.setTextColor(context.getResources().getColor(R.color.blue_base_color));
        }else if(order.getState() == 0){
            holder.deposit_status.setText("审核失败");
            holder.deposit_status.setTextColor(context.getResources().getColor(R.color.red));
        }
        if(!TextUtils.isEmpty(order.getLastUpdateTime())){
            holder.to_account_date.setText(order.getLastUpdateTime());
        }else{
            holder.to_account_date.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // Header counts as 1, an empty view as 1 only while the list is null or empty, then the
        // list size is added: a header with three deposits gives 4.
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
        // With an empty view and no data, every position after the header is EMPTY.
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

    /**
     * Wraps row, header and empty views; ids missing from a wrapped view leave those fields null.
     */
    class IViewHolder extends RecyclerView.ViewHolder {
        public TextView no;
        public TextView deposit_date;
        public TextView account_money;
        public TextView money;
        public TextView deposit_status;
        public TextView to_account_date;

        public IViewHolder(View itemView) {
            super(itemView);
            no = itemView.findViewById(R.id.no);
            deposit_date = itemView.findViewById(R.id.deposit_date);
            account_money = itemView.findViewById(R.id.account_money);
            money = itemView.findViewById(R.id.money);
            deposit_status = itemView.findViewById(R.id.deposit_status);
            to_account_date = itemView.findViewById(R.id.to_account_date);
        }
    }
}
