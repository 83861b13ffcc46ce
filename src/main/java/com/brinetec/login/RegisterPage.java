package com.brinetec.login;

import android.app.Activity;

/**
 * The page LoginApi opens when its OnLoginListener asks to register the signed-in user. LoginApi
 * hands over the listener and the platform before starting it.
 */
public class RegisterPage extends Activity {
    private static OnLoginListener onLoginListener;
    private static String platform;

    public static void setOnLoginListener(OnLoginListener listener) {
        onLoginListener = listener;
    }

    public static void setPlatform(String name) {
        platform = name;
    }
}
