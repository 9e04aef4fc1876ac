package com.seltavo.ipassport.Identy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seltavo.ipassport.R;

/** A message with a cancel and a confirm button; the listener decides whether it closes. */
public class CustomDialog extends Dialog {

    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }

    private final String content;
    private final String cancelText;
    private final String confirmText;
    private ClickListenerInterface clickListenerInterface;

    public CustomDialog(Context context, String content, String cancelText, String confirmText) {
        super(context, R.style.custom_dialog);
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom);
        ((TextView) findViewById(R.id.custom_dialog_content)).setText(content);
        TextView cancel = findViewById(R.id.custom_dialog_cancel);
        TextView confirm = findViewById(R.id.custom_dialog_confirm);
        cancel.setText(cancelText);
        confirm.setText(confirmText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListenerInterface.doCancel();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListenerInterface.doConfirm();
            }
        });
    }
}
