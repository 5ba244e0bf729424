/*
 * A RecyclerView adapter over item_info_details rows whose holders pass clicks on any of six child
 * views to a MyItemClickListener. onCreateViewHolder gives each new MyViewHolder the listener that
 * is set at that moment. The listener should therefore be set through setOnItemClickListener
 * before the RecyclerView starts creating rows.
 */
package com.zensadex.masterdisease.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.KetangEntity;

import java.util.List;

public class InfoDetailsAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<KetangEntity> mDataList;
    private DisplayImageOptions options;

    public InfoDetailsAdapter(Context mContext, List<KetangEntity> list) {
        this.mContext = mContext;
        this.mDataList = list;
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(0)
                .showImageOnFail(0)
                .showImageOnLoading(R.mipmap.nanphoto).cacheInMemory(true)
                .cacheOnDisc(true).resetViewBeforeLoading(true)
                .build();
    }

    /**
     * The no-argument form leaves the context, the list and the image options null.
     */
    public InfoDetailsAdapter() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_details, null);
        // The listener is captured here rather than read at click time, so a later
        // setOnItemClickListener call reaches only holders created after it.
        return new MyViewHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;

    }


    @Override
    public int getItemCount() {
        return 10;
    }

    /**
     * Null until setOnItemClickListener is called; holders built while it is null ignore all
     * clicks.
     */
    private MyItemClickListener mItemClickListener;

    /**
     * Receives the tapped child view and the holder's position, so a caller can tell both which
     * row and which part of it was hit.
     */
    public interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;

    }

    /**
     * One holder registers itself as the click handler on all six child views, so a tap on any of
     * them reports the same position, with the tapped child as the view argument.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MyItemClickListener mListener;
        ImageView item_info;
        TextView name_info, manufacturer, original_price, member_price;
        ImageView right;

        public MyViewHolder(View view, MyItemClickListener mListener) {
            super(view);
            item_info = (ImageView) view.findViewById(R.id.item_info);
            name_info = (TextView) view.findViewById(R.id.name_info);
            manufacturer = (TextView) view.findViewById(R.id.manufacturer);
            original_price = (TextView) view.findViewById(R.id.original_price);
            member_price = (TextView) view.findViewById(R.id.member_price);
            right = (ImageView) view.findViewById(R.id.right);

            this.mListener = mListener;
            item_info.setOnClickListener(this);
            name_info.setOnClickListener(this);
            manufacturer.setOnClickListener(this);
            original_price.setOnClickListener(this);
            member_price.setOnClickListener(this);
            right.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // A holder created before any listener was set has a null mListener and drops the
            // click.
            if (mListener != null) {
                // getPosition gives this holder's current position in the adapter at the moment of
                // the click.
                mListener.onItemClick(v, getPosition());
            }
        }
    }

}
