package com.syralor.tfb.model;

/**
 * The result of AppUtils.validatePassword: whether the password is acceptable, and the message
 * to show.
 */
public class Session {

    private boolean valid;
    private String message;

    public boolean isLoggedIn() {
        return valid;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.valid = loggedIn;
    }

    public String getToken() {
        return message;
    }

    public void setToken(String token) {
        this.message = token;
    }
}
