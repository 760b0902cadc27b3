/*
 * Shows a caller-supplied message in a dialog with two buttons and dims the screen behind it. The
 * constructor only stores the message and the two click listeners. onCreate runs when the dialog
 * is first shown; it builds the window and the layout, then puts that message and those listeners
 * on the views.
 */
package com.meltabex.nbit.luckyfortune;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class NoticeDialog extends Dialog
{
    private Button okButton;
    private Button cancelButton;
    private TextView noticeText;

    private String message;

    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;

    public NoticeDialog(Context context, View.OnClickListener okListener, View.OnClickListener cancelListener, String message) {
        super(context);

        this.okListener = okListener;
        this.cancelListener = cancelListener;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        // dim효과를 준다.
        layoutParams.dimAmount=0.8f;

        // setAttributes installs a fresh LayoutParams, so every field except the dim flag and
        // amount set above keeps its LayoutParams default.
        getWindow().setAttributes (layoutParams);

        // The layout must be set before the findViewById calls below, since those look up views
        // inside it.
        setContentView(R.layout.dialog_coin_ads);

        okButton = (Button)findViewById(R.id.notice_ok);
        cancelButton = (Button)findViewById(R.id.notice_cancel);
        noticeText = (TextView)findViewById(R.id.tv_notice_coin);

        noticeText.setText(message);
        okButton.setOnClickListener(okListener);
        cancelButton.setOnClickListener(cancelListener);
    }
}
