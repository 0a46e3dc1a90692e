/*
 * Builds a modal confirm dialog from the dialog_confirm layout. It can hold an optional icon,
 * title, message, text input and up to three buttons (extra, confirm, cancel). Each setter stores
 * its value in a field and writes it to its view at once. showDelayed then sets the content,
 * widens the window and calls updateVisibility, which hides every part whose value is blank or
 * zero, so setters must run before showing. A timed show posts a DismissTask on a lazily created
 * Handler, and ShowKeyboardListener asks for the soft keyboard whenever the dialog appears.
 */
package com.syralor.tfb.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.util.HashUtil;
import com.syralor.tfb.util.StringUtils;
import com.syralor.tfb.util.SubmitGuard;

public class ConfirmDialog {

    /**
     * Created on the first timed show and kept, so later calls post and remove on the same
     * handler.
     */
    private Handler handler;

    /**
     * One DismissTask instance is reused, which is what lets removeCallbacks find a dismissal that
     * is still pending.
     */
    private Runnable dismissTask;

    private Dialog dialog;

    private View view;

    private ImageView iconView;

    private TextView titleView,
                     messageView,
                     extraButton,
                     confirmButton,
                     cancelButton;

    private LinearLayout titleLayout,
                         inputLayout;

    /**
     * Off by default; decides both whether the input row is shown and whether getInputText returns
     * anything.
     */
    private boolean inputMode;

    /**
     * Zero means no icon was set, and the icon is hidden at show time.
     */
    private int iconResource;

    /**
     * A blank value in any of these hides the matching view when the dialog is shown.
     */
    private String titleText,
                   messageText,
                   confirmText,
                   cancelText,
                   extraText;

    /**
     * Package-private because ShowKeyboardListener reads it to reach the input method service.
     */
    Context context;

    /**
     * Package-private because ShowKeyboardListener hands it to the soft keyboard on show.
     */
    CustomEditText inputField;

    private PassGuardEdit secureInput;

    public ConfirmDialog(Context context) {
        this.context = context;
        this.inputMode = false;
        initViews();
    }

    /**
     * Initialize references to the containing views
     */
    private void initViews() {
        // The context must be an Activity, since its layout inflater is reached through a cast;
        // any other Context throws ClassCastException here.
        view = ((Activity)this.context).getLayoutInflater().inflate(R.layout.dialog_confirm, null);
        iconView = (ImageView)view.findViewById(R.id.icon);
        titleView = (TextView)view.findViewById(R.id.title);
        messageView = (TextView)view.findViewById(R.id.message);
        extraButton = (TextView)view.findViewById(R.id.extra_btn);
        confirmButton = (TextView)view.findViewById(R.id.confirm_btn);
        cancelButton = (TextView)view.findViewById(R.id.cancel_btn);
        titleLayout = (LinearLayout)view.findViewById(R.id.title_layout);
        inputLayout = (LinearLayout)view.findViewById(R.id.input_layout);
        inputField = (CustomEditText)view.findViewById(R.id.input_field);
        secureInput = (PassGuardEdit)view.findViewById(R.id.passguard_field);
        // initialize our dialog
        dialog = new Dialog(context, R.style.DataSheet);
        // Requests the soft keyboard for inputField on every show, whether or not input mode is
        // on.
        dialog.setOnShowListener(new ShowKeyboardListener(this));
    }

    /**
     * Hide the views whose properties were not set
     */
    private void updateVisibility() {
        // Apart from the input field, visibility is only ever set to GONE here and never back to
        // VISIBLE. A part hidden at one show therefore stays hidden for later shows of the same
        // instance.
        if(iconResource == 0) {
            iconView.setVisibility(View.GONE);
        }

        if(StringUtils.isBlank(titleText)) {
            titleView.setVisibility(View.GONE);
        }

        // The whole title row goes only when both icon and title are missing; with just one of
        // them set, the row stays and holds it.
        if(iconResource == 0 && StringUtils.isBlank(titleText)) {
            titleLayout.setVisibility(View.GONE);
        }

        if(StringUtils.isBlank(messageText)) {
            messageView.setVisibility(View.GONE);
        }

        if(StringUtils.isBlank(extraText)) {
            extraButton.setVisibility(View.GONE);
        }

        if(StringUtils.isBlank(confirmText)) {
            confirmButton.setVisibility(View.GONE);
        }

        if(StringUtils.isBlank(cancelText)) {
            cancelButton.setVisibility(View.GONE);
        }

        // The guard is bound to the confirm button when it has text, else to the cancel button,
        // and to neither when both are blank. For example, a blank confirm label and a cancel
        // label of "Close" bind the cancel button.
        if(inputMode) {
            // show the plain input field instead of the PassGuard one
            inputField.setVisibility(View.VISIBLE);
            secureInput.setVisibility(View.GONE);
            if(!StringUtils.isBlank(confirmText)) {
                SubmitGuard guard = new SubmitGuard();
                guard.bind(confirmButton, inputField);
            } else if(!StringUtils.isBlank(cancelText)) {
                SubmitGuard guard = new SubmitGuard();
                guard.bind(cancelButton, inputField);
            }
        } else {
            // hide the whole input area
            inputLayout.setVisibility(View.GONE);
        }
    }

    public void show() {
        showDelayed(0);
    }

    public void setIconResource(int resourceId) {
        this.iconResource = resourceId;
        this.iconView.setImageResource(iconResource);
    }

    /**
     * Show the dialog and disappear (if a valid duration is set) a certain period of time later, by default it never disappears.
     * A pending dismissal is cancelled if this method is invoked again.
     * @param duration - Time to show the dialog in milliseconds
     */
    public void showDelayed(long duration) {
        // Skipped before any timed show, since the handler does not exist until then.
        if(handler != null) {
            handler.removeCallbacks(dismissTask);
        }
        dialog.setContentView(view);
        // Touches outside never close it; cancelling by the back key is left to setCancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // scale the width of the dialog by 0.9
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Width is 90% of AppConfig.screenWidth, truncated, so 1080 gives 972.
        wlp.width = (int)(AppConfig.screenWidth * 0.9D);
        window.setAttributes(wlp);
        // Runs after every show and applies whatever setters were called before this point.
        updateVisibility();
        // A duration of zero or less leaves the dialog open until dismissed. For example,
        // showDelayed(3000) followed within three seconds by showDelayed(0) removes the first
        // timer and posts none.
        if(duration > 0) {
            if(handler == null) {
                handler = new Handler();
            }
            if(dismissTask == null) {
                dismissTask = new DismissTask(this);
            }
            handler.postDelayed(dismissTask, duration);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    /**
     * Set the title text of this dialog
     * @param titleStr The title to set, will not take effect if the string is blank
     */
    public void setTitle(String titleStr) {
        setTitleStyle(titleStr, 0f, 0, false);
    }

    /**
     * A textSize of 0f or a textColor of 0 keeps the view's current value. Bold is always applied,
     * so setTitle turns fake bold off.
     */
    public void setTitleStyle(String titleStr, float textSize, int textColor, boolean bold) {
        this.titleText = titleStr;
        titleView.setText(titleText);
        titleView.getPaint().setFakeBoldText(bold);
        if(textSize != 0f) {
            titleView.setTextSize(textSize);
        }
        if(textColor != 0) {
            titleView.setTextColor(textColor);
        }
    }

    /**
     * Set the message of this dialog, it can be set to plain text, or HTML text according to the <code>fromHtml</code> param.
     * @param messageStr The message
     * @param fontSize text size
     * @param fromHtml whether to parse message as HTML
     * @param gravity gravity
     */
    public void setMessageStyle(String messageStr, float fontSize, boolean fromHtml, int gravity) {
        // Zero fontSize and zero gravity keep the current values. With fromHtml the string is
        // parsed by Html.fromHtml, while messageText keeps the raw markup, which is what the blank
        // check at show time uses.
        this.messageText = messageStr;

        if(fontSize != 0f)
            messageView.setTextSize(fontSize);
        if(fromHtml)
            messageView.setText(Html.fromHtml(messageText));
        else
            messageView.setText(messageText);

        if(gravity != 0)
            messageView.setGravity(gravity);
    }

    public void setMessageGravity(String messageStr, int gravity) {
        setMessageStyle(messageStr, 0f, false, gravity);
    }

    /**
     * A color or background of 0 keeps the current one. A blank buttonStr hides the button at
     * show, and in input mode it also decides which button the SubmitGuard is bound to.
     */
    public void setConfirmButtonStyle(String buttonStr, int color, int backgroundResId,
                                            View.OnClickListener listener) {
        this.confirmText = buttonStr;
        confirmButton.setText(confirmText);
        confirmButton.setOnClickListener(listener);
        if(color != 0) {
            confirmButton.setTextColor(color);
        }
        if(backgroundResId != 0) {
            confirmButton.setBackgroundColor(backgroundResId);
        }
    }

    public void setConfirmButton(String buttonStr, View.OnClickListener listener) {
        setConfirmButtonStyle(buttonStr, 0, 0, listener);
    }

    public void setMessageHtml(String message, boolean html) {
        setMessageStyle(message, 0f, html, 0);
    }

    /**
     * Governs cancelling by the back key; touching outside is already disabled by showDelayed.
     */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setMessage(String message) {
        setMessageStyle(message, 0f, false, 0);
    }

    /**
     * Same zero conventions as the confirm button; a blank label hides this button at show.
     */
    public void setExtraButtonStyle(String buttonStr, int color, int backgroundResId,
                                    View.OnClickListener listener) {
        this.extraText = buttonStr;
        extraButton.setText(extraText);
        extraButton.setOnClickListener(listener);
        if(color != 0) {
            extraButton.setTextColor(color);
        }
        if(backgroundResId != 0) {
            extraButton.setBackgroundColor(backgroundResId);
        }
    }

    public void setExtraButton(String buttonStr, View.OnClickListener listener) {
        setExtraButtonStyle(buttonStr, 0, 0, listener);
    }

    /**
     * Must be set before show, since updateVisibility reads it then; getInputText reads it as
     * well.
     */
    public void setInputMode(boolean inputMode) {
        this.inputMode = inputMode;
    }

    /**
     * Unlike the other buttons this one has no style variant; a blank label hides it at show.
     */
    public void setCancelButton(String buttonText, View.OnClickListener onClickListener) {
        this.cancelText = buttonText;
        cancelButton.setText(cancelText);
        cancelButton.setOnClickListener(onClickListener);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Returns HashUtil.digest of the trimmed text, so "  abc " and "abc" give the same result.
     * Outside input mode it returns null without reading the field.
     */
    public String getInputText() {
        return inputMode ? HashUtil.digest(inputField.getText().toString().trim()) : null;
    }
}
