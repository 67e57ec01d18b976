/*
 * Builds a message dialog whose title, icon and buttons all start hidden. The builder-style
 * methods each reveal a part and return the dialog, so calls can be chained. Each button dismisses
 * the dialog through a shared DismissClickListener until a caller sets its own listener. D-pad
 * keys are consumed in dispatchKeyEvent, so the buttons cannot be reached with them.
 */
package com.android.legame.gamedialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.legame.R;

/**
 * 这个类用来显示消息对话框
 * 
 */
public final class MessageDialog extends Dialog {

    private RelativeLayout titleLayout;
    private TextView titleView;
    private ImageView iconView;
    private TextView messageView;
    private RelativeLayout buttonLayout;
    private Button positiveButton;
    private Button negativeButton;
    private Button neutralButton;

    public MessageDialog(Context context) {
        super(context, R.style.Theme_CategoryPickDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        buttonLayout = (RelativeLayout) findViewById(R.id.button_layout);
        titleView = (TextView) findViewById(R.id.dialog_title);
        iconView = (ImageView) findViewById(R.id.dialog_icon);
        messageView = (TextView) findViewById(R.id.dialog_message);
        positiveButton = (Button) findViewById(R.id.dialog_button_positive);
        negativeButton = (Button) findViewById(R.id.dialog_button_negative);
        neutralButton = (Button) findViewById(R.id.dialog_button_neutral);
        // Everything except the message starts hidden; showTitle and the button setters turn parts
        // back on.
        titleLayout.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);
        neutralButton.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
        // One listener instance serves all three buttons.
        DismissClickListener listener = new DismissClickListener(this, (byte)0);
        positiveButton.setOnClickListener(listener);
        negativeButton.setOnClickListener(listener);
        neutralButton.setOnClickListener(listener);
    }

    public MessageDialog showTitle() {
        // Always shows the default title string and makes both the text and its container visible.
        titleView.setText(R.string.dialog_title_default);
        titleView.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.VISIBLE);
        return this;
    }

    public MessageDialog setMessage(String message) {
        // A null or empty message leaves the current text in place.
        if (null != message && !"".equals(message)) {
            messageView.setText(message);
        }
        return this;
    }

    public MessageDialog showEmptyMessage() {
        messageView.setText(R.string.dialog_message_empty);
        return this;
    }

    public MessageDialog setPositiveButton(String name,
            View.OnClickListener listener) {
        // Showing a button also shows the button bar that holds it.
        buttonLayout.setVisibility(View.VISIBLE);
        if (null != name && !"".equals(name)) {
            positiveButton.setText(name);
        }
        // A null listener keeps the default dismiss behaviour for the positive button.
        if (null != listener) {
            positiveButton.setOnClickListener(listener);
        }
        positiveButton.setVisibility(View.VISIBLE);
        return this;
    }

    public MessageDialog setNegativeButton(String name,
            View.OnClickListener listener) {
        buttonLayout.setVisibility(View.VISIBLE);
        if (null != name && !"".equals(name)) {
            negativeButton.setText(name);
        }
        // Unlike the positive button, a null listener here replaces the dismiss listener, so
        // clicking the button does nothing and the dialog stays open.
        negativeButton.setOnClickListener(listener);
        negativeButton.setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumed D-pad events never reach the dialog's views.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

}
