/*
 * Shows a message with two buttons and reports which one was pressed to a DialogListener. The
 * layout is inflated in onCreate, so the views exist only once the dialog is first shown or
 * created. The window is then stretched to the full screen width and height in pixels. A listener
 * set at any time before the click is used, and a click with no listener does nothing. Neither
 * button dismisses the dialog itself.
 */
package com.seltavo.ocr_sdk_helper.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.seltavo.ocr_sdk_helper.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private DialogListener listener;

    public interface DialogListener {
        void onConfirm();
        void onCancel();
    }

    private Context context;
    private String message;
    private TextView confirmButton;

    private TextView cancelButton;

    public ConfirmDialog(Context context,String message) {
        super(context,R.style.customDialog);
        this.context = context;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
    /**
     * Calling this a second time replaces the content view and sets up the buttons again.
     */
    public void initView(){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ocr_ts, null);
        setContentView(view);

        confirmButton = view.findViewById(R.id.tv_but_qd);
        cancelButton = view.findViewById(R.id.tv_but_qx);
        ((TextView)view.findViewById(R.id.title_qd)).setText(message);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // Multiplying by 1 keeps the full display size, so a 1080x2340 display gives a 1080x2340
        // window.
        p.width = (int) d.widthPixels * 1;
        p.height = (int) d.heightPixels * 1;
        dialogWindow.setAttributes(p);
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons registered above send clicks here, and any other id is ignored.
        int id = v.getId();
        if (id == R.id.tv_but_qd) {
            if (listener != null) {
                listener.onConfirm();
            }
        } else if (id == R.id.tv_but_qx) {
            if (listener != null) {
                listener.onCancel();
            }
        }
    }
}
