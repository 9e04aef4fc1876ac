/*
 * Binds a list of strings into RecyclerView rows, each row having a text view and two LinearLayout
 * lines. The constructor's flag and number decide the lines shown on the last row only. Each
 * holder records its lines' layout visibility when created, and every bind first restores that
 * state, so a recycled view that was once the last row does not carry its changed lines onto
 * another position. Clicks are passed to an OnItemClickLitener together with the row's current
 * layout position.
 */
package com.seltavo.ipassport.MainFragment.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltavo.ipassport.R;

import java.util.List;

public class MainContractAdapter extends RecyclerView.Adapter<MainContractAdapter.DemoViewHolder>{

    private Context mContext;
    private List<String> mEntityList ;
    /**
     * Set from the constructor's boolean argument; while false, the last row is styled like every
     * other row.
     */
    private   boolean  Is_beyond=false;//是否超出屏幕
    /**
     * Set from the constructor's int argument named is_beyond; read only when Is_beyond is true.
     */
    private   int type=0;
    public MainContractAdapter (Context context, List<String> entityList,boolean IS,int is_beyond){
        mContext = context;
        mEntityList = entityList;
        Is_beyond=IS;
        type=is_beyond;
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        mOnItemClickLitener = onItemClickLitener;
    }


    @Override
    public DemoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recycl_contract, parent, false);
        return new DemoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DemoViewHolder holder, final int position) {
        holder.textContract.setText(mEntityList.get(position));
        // Restoring the defaults on each bind is needed because holders are reused, and a holder
        // once styled as the last row would otherwise keep those line settings.
        holder.lineTop.setVisibility(holder.lineTopDefault);
        holder.lineBottom.setVisibility(holder.lineBottomDefault);
        // Lines change only on the last row, and only when Is_beyond is true. Type 1 shows both
        // lines, type 2 shows only the bottom one, and any other value hides both. Other rows keep
        // the visibility their layout gives them.
        if (position==mEntityList.size()-1){
            if (Is_beyond){
                if (type==1) {
                    holder.lineTop.setVisibility(View.VISIBLE);
                    holder.lineBottom.setVisibility(View.VISIBLE);
                }
                else if (type==2){
                    holder.lineTop.setVisibility(View.GONE);
                    holder.lineBottom.setVisibility(View.VISIBLE);
                }else {
                    holder.lineTop.setVisibility(View.GONE);
                    holder.lineBottom.setVisibility(View.GONE);
                }
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than taken from the bind
                // argument, so it matches the row's place in the current layout.
                int pos = holder.getLayoutPosition();
                // A listener must be set through setOnItemClickLitener before any row is clicked.
                mOnItemClickLitener.onItemClick(holder.itemView, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEntityList.size();
    }

    class DemoViewHolder extends RecyclerView.ViewHolder {

        private TextView textContract;
        private LinearLayout lineTop,lineBottom;
        private int lineTopDefault,lineBottomDefault;

        public DemoViewHolder (View itemView) {
            super(itemView);
            textContract = (TextView) itemView.findViewById(R.id.tv_contract);
            lineTop = (LinearLayout) itemView.findViewById(R.id.line_item_bootom_a);
            lineBottom= (LinearLayout) itemView.findViewById(R.id.line_item_bootom_b);
            // Read in the constructor, before any bind can change them, so these hold the
            // visibility the inflated layout gives.
            lineTopDefault = lineTop.getVisibility();
            lineBottomDefault = lineBottom.getVisibility();
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

}
