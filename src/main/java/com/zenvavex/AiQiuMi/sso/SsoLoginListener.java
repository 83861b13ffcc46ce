package com.zenvavex.AiQiuMi.sso;

import com.zenvavex.AiQiuMi.bean.User;

/**
 * Told of a finished third-party sign-in, with the user to log in or bind.
 */
public interface SsoLoginListener {
    void success(User user);
}
