/*
 * Full-screen dialog that shows a payment amount and one pay button. Showing the dialog runs
 * onCreate, which inflates the layout, fills in the amount, sizes the window to the screen and
 * installs a dismiss listener. Tapping the button clears notifyOnDismiss and then calls the
 * registered OnPayClickListener. If the dialog is dismissed before the button is tapped, the
 * listener reports code 1004001 and a retry message through the payment_sdk_helper singleton.
 */
package com.seltavo.payment_sdk_helper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltavo.payment_sdk_helper.R;
import com.seltavo.payment_sdk_helper.payment_sdk_helper;

public class PayConfirmDialog extends Dialog implements View.OnClickListener{

    private Context context;
    private LinearLayout payButtonLayout;
    private String amount = "";
    private OnPayClickListener clickListener;
    /**
     * Starts true, so a dismiss counts as a failed payment until onClick sets it false. Nothing
     * sets it back to true.
     */
    private boolean notifyOnDismiss = true;

    public PayConfirmDialog(Context context ,String amount) {
        super(context, R.style.customDialog);
        this.context = context;
        this.amount = amount;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.weixpayment, null);
        setContentView(view);

        TextView tvMoney = view.findViewById(R.id.tv_money);
        tvMoney.setText(amount);
        payButtonLayout = view.findViewById(R.id.line_dialog_pay_but);
        payButtonLayout.setOnClickListener(this);

        /*
        弹出框 宽高 布局
         */
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // A factor of 1 makes the window exactly the screen size, so a 1080x2340 display gives a
        // width of 1080 and a height of 2340.
        lp.width = (int) (d.widthPixels * 1); // 宽度为屏幕宽度
        lp.height = (int) (d.heightPixels * 1); // 高度为屏幕高度
        dialogWindow.setAttributes(lp);

        // Registered inside initView, so it exists only once onCreate has run.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(notifyOnDismiss){//需要通知时才通知app
                    payment_sdk_helper.getInstance().notifyApp("1004001", "扣款失败，请重试!");
                }
            }
        });
    }

    public void setOnPayClickListener(OnPayClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.line_dialog_pay_but){
            // Cleared before the listener runs, so any later dismiss does not also report failure.
            // A null listener still clears it.
            notifyOnDismiss = false;
            if(clickListener != null){
                clickListener.onPayClick();
            }
        }
    }

    public interface OnPayClickListener {
        void onPayClick();
    }
}
