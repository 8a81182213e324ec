/*
 * Prompt dialog with a title, a message, confirm and cancel buttons and a check box, in a portrait
 * or a landscape layout. Button clicks go through small listener classes that read the confirm and
 * cancel listeners kept in package fields here. The check box listener flips checked and the box
 * state together, and it needs the context to be an Activity.
 */
package com.jd.lib.threedproduct;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

public final class PromptDialog extends Dialog {
    private final TextView titleView;
    private final View titleSpace;
    private final TextView messageView;
    private final TextView messageSizeView;
    private final TextView nextButton;
    private final TextView cancelButton;
    /**
     * Package-visible so CheckClickListener can change the box state.
     */
    final RadioButton checkBox;
    /**
     * The confirm listener.
     */
    View.OnClickListener confirmListener;
    /**
     * The cancel listener.
     */
    View.OnClickListener cancelListener;
    /**
     * Kept by CheckClickListener alongside the box, and starts false; isChecked reads the widget
     * rather than this flag.
     */
    boolean checked = false;

    /**
     * landscape selects the landscape layout, which is rotated 90 degrees to match a landscape screen.
     */
    public PromptDialog(@NonNull Context context, boolean landscape) {
        super(context, com.jingdong.common.R.style.JD_Dialog_Common);
        if (!landscape) {
            setContentView(R.layout.dialog_prompt);
        } else {
            setContentView(R.layout.dialog_prompt_landscape);
            // The landscape root is rotated 90 degrees so the dialog reads upright on a landscape
            // screen.
            findViewById(R.id.layout_dialog_prompt).setRotation(90);
        }
        titleView = (TextView) findViewById(R.id.text_title);
        titleSpace = findViewById(R.id.title_space);
        messageView = (TextView) findViewById(R.id.text_message);
        messageSizeView = (TextView) findViewById(R.id.text_message_size);
        nextButton = (TextView) findViewById(R.id.text_next);
        cancelButton = (TextView) findViewById(R.id.text_cancel);
        checkBox = (RadioButton) findViewById(R.id.radioButton);
        titleView.getPaint().setFakeBoldText(true);
        messageSizeView.getPaint().setFakeBoldText(true);
        // The click listeners look up confirmListener and cancelListener at click time, so the
        // setters can be called after construction.
        findViewById(R.id.text_next).setOnClickListener(new ConfirmClickListener(this));
        findViewById(R.id.text_cancel).setOnClickListener(new CancelClickListener(this));
        checkBox.setOnClickListener(new CheckClickListener(this, context));
    }

    /**
     * The text goes to the bold size line, messageSizeView; nothing in this class sets messageView
     * or titleView.
     */
    public void setMessage(String string) {
        messageSizeView.setText(string);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setConfirmListener(View.OnClickListener onClickListener) {
        confirmListener = onClickListener;
    }

    public void setCancelListener(View.OnClickListener onClickListener) {
        cancelListener = onClickListener;
    }
}
