/*
 * Stand-in for cn.passguard.PassGuardEdit, the vendor's secure-keyboard password EditText, which
 * no registry serves. Only the members the app calls.
 *
 * A plain EditText that keeps its text; the system keyboard stands in for the vendor's own
 * keyboard. setMaxLength and setInputRegex are enforced as input filters; initPassGuardKeyBoard
 * masks the text; StopPassGuardKeyBoard hides the keyboard (also safe before init).
 *
 * No encrypted output is offered: the app never reads one. Every screen hides this field (GONE)
 * and sends the password typed into a plain field as HashUtil.digest(text) (MD5 hex), with
 * COOKIE_key = AppConfig.caRandom beside it. The cipher key, key-order mode and key-press
 * flag are therefore only kept.
 */
package cn.passguard;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class PassGuardEdit extends EditText {

    /** Key-order mode for setReorder: keys shuffled each time the keyboard opens. */
    public static final int KEY_CHAOS_SWITCH_VIEW = 2;

    private int maxLength;
    private String inputRegex = "";
    private int reorder;
    private boolean buttonPress;
    private String cipherKey;

    public PassGuardEdit(Context context) {
        super(context);
    }

    public PassGuardEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Longest password accepted. */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        applyFilters();
    }

    /** Regular expression each typed character must match; "" = any character. */
    public void setInputRegex(String inputRegex) {
        this.inputRegex = inputRegex == null ? "" : inputRegex;
        applyFilters();
    }

    public void setReorder(int reorder) {
        this.reorder = reorder;
    }

    public void setButtonPress(boolean buttonPress) {
        this.buttonPress = buttonPress;
    }

    /** Key for the encrypted output; may be null or "". */
    public void setCipherKey(String cipherKey) {
        this.cipherKey = cipherKey;
    }

    /** Sets the field up for password entry. */
    public void initPassGuardKeyBoard() {
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /** Hides the keyboard of this field. */
    public void StopPassGuardKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    private void applyFilters() {
        InputFilter charFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                    Spanned dest, int dstart, int dend) {
                if (inputRegex.length() == 0) {
                    return null;
                }
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    String c = String.valueOf(source.charAt(i));
                    if (c.matches(inputRegex)) {
                        kept.append(c);
                    }
                }
                return kept.length() == end - start ? null : kept;
            }
        };
        if (maxLength > 0) {
            setFilters(new InputFilter[] { charFilter, new InputFilter.LengthFilter(maxLength) });
        } else {
            setFilters(new InputFilter[] { charFilter });
        }
    }
}
