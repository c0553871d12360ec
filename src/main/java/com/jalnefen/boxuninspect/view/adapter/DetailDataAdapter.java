/*
 * Binds DetailInfoEntity records to a RecyclerView as detail rows, with an optional header at
 * position 0 and an optional empty-state view used when the list is null or empty. The same header
 * and empty checks drive counting, view-type choice and binding, so list indexes are one below
 * adapter positions when a header is set. Each row shows a running number, creation date, seqflag
 * text, change type and money amount, and has no click handling.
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

public class DetailDataAdapter extends RecyclerView.Adapter<DetailDataAdapter.IViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<DetailInfoEntity> data;
    private View headView;
    private View emptyView;

    /**
     * View type codes linking getItemViewType to onCreateViewHolder; distinct values keep the
     * three holder kinds in separate recycling pools.
     */
    private int HEAD = 1;
    private int NORMAL = 2;
    private int EMPTY = 3;

    public DetailDataAdapter(Context context,List<DetailInfoEntity> data) {
        this.context = context;
        inflater=LayoutInflater.from(context);
        this.data = data;
    }

    @NonNull
    @Override
    public DetailDataAdapter.IViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A HEAD or EMPTY type without its stored view is served an inflated detail row instead.
        if (viewType == HEAD && headView != null){
            return new IViewHolder(headView);
        }
        if (viewType == EMPTY && emptyView != null){
            return new IViewHolder(emptyView);
        }
        return new IViewHolder(inflater.inflate(R.layout.item_detail_data,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull final DetailDataAdapter.IViewHolder holder, int position) {
        // Header and empty holders have nothing to bind and their fields are null, so binding
        // stops here.
        if (headView != null && position ==0) return;
        if (emptyView != null && (data == null || data.size() ==0)) return;
        // Shifts past the header: with a header, position 1 reads the first record and is numbered
        // 1.
        if (headView != null) position--;

        DetailInfoEntity order = data.get(position);
        holder.no.setText(position+1+"");

        // A blank field clears the text this recycled holder showed for an earlier record.
        if(!TextUtils.isEmpty(order.getCreateTime())){
            holder.date.setText(order.getCreateTime());
        }else{
            holder.date.setText("");
        }
        if(!TextUtils.isEmpty(order.getSeqflag())){
            holder.type.setText(order.getSeqflag());
        }else{
            holder.type.setText("");
        }
        if(!TextUtils.isEmpty(order.getChangeType())){
            holder.source.setText(order.getChangeType());
        }else{
            holder.source.setText("");
        }
        // The money string goes to BigDecimalUtils.add with "0.00" and scale argument 2, and that
        // result is displayed.
        if(!TextUtils.isEmpty(order.getMoney())){
            holder.money.setText(BigDecimalUtils.add(order.getMoney(),"0.00",2));
        }else{
            holder.money.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // Adds 1 for a header and 1 for an empty view only when the list is null or empty, then
        // the list size: header, empty view and null list give 2.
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
        // With an empty view and no data, every non-header position reports EMPTY.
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
     * Serves rows, header and empty views; fields whose ids are absent from the wrapped view stay
     * null.
     */
    class IViewHolder extends RecyclerView.ViewHolder {
        public TextView no;
        public TextView date;
        public TextView type;
        public TextView source;
        public TextView money;

        public IViewHolder(View itemView) {
            super(itemView);
            no = itemView.findViewById(R.id.no);
            date = itemView.findViewById(R.id.date);
            type = itemView.findViewById(R.id.type);
            source = itemView.findViewById(R.id.source);
            money = itemView.findViewById(R.id.money);
        }
    }
}
