package com.syralor.tfb.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syralor.tfb.R;
import com.syralor.tfb.util.StringUtils;

/**
 * A dialog with a image and a text label
 */
public class ImageTextDialog {

    private Handler handler;

    private Runnable dismissTask;

    private AlertDialog dialog;

    private View view;

    private ImageView icon;

    private TextView text;

    private int iconResource;

    private String textValue;

    private Context context;

    public ImageTextDialog(Context context) {
        this.context = context;
        initDialog();
    }

    /**
     * The AlertDialog is created without content. The view is attached to its window in showFor.
     */
    private void initDialog() {
        view = View.inflate(context, R.layout.dialog_image_text, null);
        icon = (ImageView)view.findViewById(R.id.image_icon);
        text = (TextView)view.findViewById(R.id.text);
        // initialize our dialog
        dialog = new AlertDialog.Builder(context, R.style.ImageTextDialog).create();
    }

    /**
     * Only hides views. A later setText or setIconResource does not make a hidden view visible
     * again.
     */
    private void updateVisibility() {
        if(iconResource == 0) {
            icon.setVisibility(View.GONE);
        }

        if(StringUtils.isBlank(textValue)) {
            text.setVisibility(View.GONE);
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setIconResource(int resourceId) {
        this.iconResource = resourceId;
        this.icon.setImageResource(iconResource);
    }

    public void setIconStyle(int resId, int width, int height, Animation animation) {
        this.iconResource = resId;
        this.icon.setImageResource(iconResource);
        // The size is in pixels and applies only when both values are nonzero. Otherwise the
        // layout's size stays.
        if(width != 0 && height != 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            icon.setLayoutParams(layoutParams);
        }
        if(animation != null) {
            icon.setAnimation(animation);
        }
    }

    /**
     * Show the dialog and disappear (if a valid duration is set) a certain period of time later, by default it never disappears.
     * A pending dismissal is cancelled if this method is invoked again.
     * @param duration - Time to show the dialog in milliseconds
     */
    public void showFor(long duration) {
        // Cancelling the pending task first means each call restarts the countdown instead of
        // adding another dismissal.
        if(handler != null) {
            handler.removeCallbacks(dismissTask);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        // Set on the window after show(), once the AlertDialog has built its own layout, so this
        // view replaces that layout.
        window.setContentView(view);
        // custom transparency
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The whole window, this view included, is drawn at 80% opacity.
        layoutParams.alpha = 0.8f;
        window.setAttributes(layoutParams);
        updateVisibility();
        // A duration of 0 or less keeps the dialog shown until dismiss() is called.
        if(duration > 0) {
            if(handler == null) {
                handler = new Handler();
            }
            // One task is reused so that removeCallbacks can match it on the next call.
            if(dismissTask == null) {
                dismissTask = new AutoDismissTask(this);
            }
            handler.postDelayed(dismissTask, duration);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    /**
     * Set the text of this dialog
     * @param textStr The text to set, will not take effect if the string is blank
     */
    public void setText(String textStr) {
        setTextStyle(textStr, 0f, 0, false);
    }

    /**
     * A textSize or textColor of 0 keeps the current value. bold is always applied.
     */
    public void setTextStyle(String textStr, float textSize, int textColor, boolean bold) {
        this.textValue = textStr;
        text.setText(textValue);
        text.getPaint().setFakeBoldText(bold);
        if(textSize != 0f) {
            text.setTextSize(textSize);
        }
        if(textColor != 0) {
            text.setTextColor(textColor);
        }
    }
}
