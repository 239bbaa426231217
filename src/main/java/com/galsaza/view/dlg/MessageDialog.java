package com.galsaza.view.dlg;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galsaza.R;

/**
 * A dialog with a title, a message, a confirm button and an optional cancel button.
 */
public class MessageDialog extends Dialog {

    public interface MessageDlgClickListener {
        void onCancel();

        void onConfirm();
    }

    private final TextView title;
    private final TextView message;
    private final Button cancel;
    private final Button confirm;

    public MessageDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dlg_message);
        title = (TextView) findViewById(R.id.dlg_title);
        message = (TextView) findViewById(R.id.dlg_message);
        cancel = (Button) findViewById(R.id.dlg_cancel);
        confirm = (Button) findViewById(R.id.dlg_confirm);
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    public void setMessageText(String text) {
        message.setText(text);
    }

    /** The confirm button's text and colour. */
    public void setConfirmButton(String text, int colour) {
        confirm.setText(text);
        confirm.setTextColor(colour);
    }

    /** Shows or hides the cancel button. */
    public void setCancelVisible(boolean showCancel) {
        cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
    }

    /** Listener of the confirm button. */
    public void setConfirmListener(View.OnClickListener listener) {
        confirm.setOnClickListener(listener);
    }

    /** The cancel button's text, and the listener of both buttons. */
    public void setCancelButton(String cancelText, final MessageDlgClickListener listener) {
        cancel.setText(cancelText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
            }
        });
    }
}
