/*
 * Shows a list of BillDataBean records as RecyclerView rows, each with a type, time, amount and
 * result text. The result text comes from the record's state: exactly "1" gives the success label,
 * and any other value gives the failure label. The adapter keeps the caller's list rather than a
 * copy, so getItemCount follows it. Row clicks are forwarded to an OnItemClickLitener with the
 * row's layout position at click time.
 */
package com.seltavo.ipassport.MainFragment.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltavo.ipassport.Mvp.Bean.BillDataBean;
import com.seltavo.ipassport.R;

import java.util.ArrayList;

public class SeltavoBillListAdapter extends RecyclerView.Adapter<SeltavoBillListAdapter.DemoViewHolder>{

    private Context mContext;
    /**
     * The empty list set here is always replaced by the constructor argument.
     */
    private  ArrayList<BillDataBean> list=new ArrayList<>();
    public SeltavoBillListAdapter(Context context, ArrayList<BillDataBean> datas) {
        mContext = context;
        list = datas;
    }


    // 1、定义点击事件回调接口
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    // 2、定义成员变量
    private OnItemClickLitener onItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.onItemClickLitener = onItemClickLitener;
    }


    @Override
    public DemoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recycl_bill, parent, false);
        return new DemoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DemoViewHolder holder, final int position) {
        // The type, time and amount are shown as the record returns them, with no formatting.
        holder.textType.setText(list.get(position).getBilltype());
        holder.textTime.setText(list.get(position).getTime());
        holder.textMoney.setText(list.get(position).getMoney());
        // Only the exact string "1" counts as success; any other state, including an empty one,
        // shows the failure text.
        if (list.get(position).getState().equals("1"))
            holder.textState.setText("交易成功");
        else
            holder.textState.setText("交易失败");
        // 3、绑定点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is taken from the layout at click time, not from the bind argument,
                // so it stays current after rows move.
                int pos = holder.getLayoutPosition();
                // setOnItemClickLitener must be called before the first row is clicked.
                onItemClickLitener.onItemClick(holder.itemView, pos);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class DemoViewHolder extends RecyclerView.ViewHolder{

        private TextView textType,textTime, textMoney,textState;

        public DemoViewHolder(View itemView) {
            super(itemView);
            textType = (TextView)itemView.findViewById(R.id.tv_transaction_type);
            textTime = (TextView)itemView.findViewById(R.id.tv_transaction_time);
            textMoney = (TextView)itemView.findViewById(R.id.tv_transaction_money);
            textState = (TextView)itemView.findViewById(R.id.tv_transaction_state);
        }
    }
}
