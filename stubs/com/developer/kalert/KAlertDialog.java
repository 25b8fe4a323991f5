package com.developer.kalert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the KAlertDialog library, which no registry here serves: a plain dialog built in
 * code with a title, a text and one confirm button (android.R.id.button1). The type is not used.
 */
public class KAlertDialog extends Dialog {

    public interface KAlertClickListener {
        void onClick(KAlertDialog kAlertDialog);
    }

    private final TextView title;
    private final TextView content;
    private final Button confirm;
    private KAlertClickListener confirmListener;

    /**
     * The type argument is ignored, so every dialog looks the same; the library's dialog takes its
     * icon and style from the type.
     */
    public KAlertDialog(Context context, int type) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        title = new TextView(context);
        title.setTextSize(22);
        content = new TextView(context);
        confirm = new Button(context);
        confirm.setId(android.R.id.button1);
        confirm.setTextColor(Color.WHITE);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmListener != null) {
                    confirmListener.onClick(KAlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        layout.addView(title);
        layout.addView(content);
        layout.addView(confirm);
        setContentView(layout);
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    public void setContentText(String text) {
        content.setText(text);
    }

    public void setConfirmText(String text) {
        confirm.setText(text);
    }

    public void confirmButtonColor(int drawableRes) {
        confirm.setBackgroundResource(drawableRes);
    }

    public void setConfirmClickListener(KAlertClickListener listener) {
        confirmListener = listener;
    }

    /**
     * Closes at once, without the library's closing animation.
     */
    public void dismissWithAnimation() {
        dismiss();
    }
}
