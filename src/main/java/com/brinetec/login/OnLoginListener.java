package com.brinetec.login;

import java.util.HashMap;

/**
 * Told by LoginApi of a finished third-party sign-in. Returning true sends the user to
 * RegisterPage instead of logging in at once.
 */
public interface OnLoginListener {
    boolean onLogin(String platform, HashMap<String, Object> res);
}
