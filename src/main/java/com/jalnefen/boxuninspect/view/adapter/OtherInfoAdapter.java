/*
 * Shows a list of strings as one-line rows in a RecyclerView, each row inflated from
 * item_other_info and holding a single TextView. The list is kept by reference, so its size at
 * each getItemCount call sets the row count, and onBindViewHolder reads the entry at the bound
 * position.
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

import java.util.List;

public class OtherInfoAdapter extends RecyclerView.Adapter<OtherInfoAdapter.IViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<String> data;

    /**
     * The only view type code; getItemViewType returns it for every position, so all rows share
     * one kind of holder.
     */
    private int NORMAL = 2;

    public OtherInfoAdapter(Context context, List<String> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }


    @NonNull
    @Override
    public IViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_other_info, parent, false);
        return new IViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IViewHolder holder, int position) {
        String s = data.get(position);
        // A null or empty entry blanks the row instead of keeping a recycled holder's text.
        if (!TextUtils.isEmpty(s) ){
            holder.tv_other_info.setText(s);
        } else {
            holder.tv_other_info.setText("");
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no row is ever bound from it.
        int size = 0;
        if (data != null) {
            size += data.size();
        }
        return size;
    }


    @Override
    public int getItemViewType(int position) {
        return NORMAL;
    }

    class IViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_other_info;

        public IViewHolder(View view) {
            super(view);
            // The row's TextView is looked up once per holder, so binding only has to set text.
            tv_other_info = view.findViewById(R.id.tv_other_info);
        }
    }
}
