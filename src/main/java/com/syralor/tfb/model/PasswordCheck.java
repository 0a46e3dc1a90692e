package com.syralor.tfb.model;

/**
 * The result of AppUtils.validatePassword: whether the password is acceptable, and the message
 * to show.
 */
public class PasswordCheck {

    private boolean valid;
    private String message;

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
