/*
 * EditText that shows a clear icon at its right end while it is focused, editable, non-empty and
 * clearing is enabled, and empties itself when that icon is tapped. Construction fills in a
 * default background and text size when XML gives none, reads the editable flag and two custom
 * flags for paste and clear, enforces minimum side padding, loads the icon, and registers the
 * focus listener and a ClearIconWatcher. With paste disabled, long-click, text selection, the
 * extract UI, the selection action mode and the paste menu item are all blocked.
 */
package com.syralor.tfb.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.syralor.tfb.R;
import com.syralor.tfb.util.AppUtils;

public class CustomEditText extends EditText implements View.OnFocusChangeListener {

    private Drawable clearIcon;

    /**
     * clearShown mirrors whether the icon is currently drawn; onTouchEvent ignores taps while it
     * is false.
     */
    private boolean pasteEnabled = true,
                    clearEnabled = true,
                    editable = true,
            /* the clear view is disabled initially */
            clearShown = false;

    private Context context;

    public CustomEditText(Context context) {
        super(context);
        this.context = context;
        initAttributes(null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initAttributes(attrs);
    }

    /**
     * Setting the right drawable this way also clears any left, top and bottom compound drawables.
     */
    final void updateClearIcon() {
        if(clearEnabled && this.hasFocus() && this.length() > 0 && editable) {
            clearShown = true;
            setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
        } else {
            clearShown = false;
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    private void initAttributes(AttributeSet attrs) {
        // Views built from code pass null, so the default background and text size are skipped and
        // editable stays true.
        if(attrs != null) {
            final String namespace = "http://schemas.android.com/apk/res/android";
            if(attrs.getAttributeResourceValue(namespace, "background", -1) == -1) {
                // user didn't set a background value, use the default
                setBackgroundResource(R.drawable.custom_edittext);
            }
            if(attrs.getAttributeResourceValue(namespace, "textSize", -1) == -1) {
                setTextSize(15f);
            }
            // check if the "editable" attribute is set
            editable = attrs.getAttributeBooleanValue(namespace, "editable", true);
        }

        // get our styleables
        TypedArray typedArray = this.context.obtainStyledAttributes(attrs, R.styleable.CustomEditText);
        // Index 1 is the paste flag and index 0 the clear flag; both default to true when absent.
        this.pasteEnabled = typedArray.getBoolean(1, true);
        this.clearEnabled = typedArray.getBoolean(0, true);
        typedArray.recycle();

        if(!this.pasteEnabled) {
            // disable copy-paste
            setLongClickable(false);
            setTextIsSelectable(false);
            // keep the input method from showing its extract UI
            setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            setCustomSelectionActionModeCallback(new PasteBlockCallback(this));
        }

        // give the text padding (for clear icon)
        int offset = AppUtils.dipToPx(this.context, 5);
        int left = getPaddingLeft();
        left = left < offset ? offset : left;
        int right = getPaddingRight();
        right = right < offset ? offset : right;
        setPadding(left, getPaddingTop(), right, getPaddingBottom());
        // Loaded even when clearing is disabled; updateClearIcon still checks clearEnabled before
        // drawing it.
        clearIcon = this.context.getResources().getDrawable(R.drawable.icon_clear);

        setOnFocusChangeListener(this);
        addTextChangedListener(new ClearIconWatcher(this));
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
            updateClearIcon();
        } else {
            clearShown = false;
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Returning false skips the paste, while every other menu item goes through normally.
        if(!pasteEnabled && id == android.R.id.paste) {
            return false;
        }
        return super.onTextContextMenuItem(id);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clearEnabled && clearShown && clearIcon != null && event.getAction() == MotionEvent.ACTION_UP) {
            // Only the horizontal band of the icon counts, and the y position is not checked. With
            // width 500, right padding 10 and icon width 40, an up event with 450 < x < 490 clears
            // the text. The event still reaches the superclass afterwards.
            boolean afterStart = event.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth(),
                    beforeEnd = event.getX() < getWidth() - getPaddingRight();
            if (afterStart && beforeEnd) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }
}
