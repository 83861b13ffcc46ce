// Plain stand-in for the sea_monster network library (served by no registry here), written for this
// project: the types com.app.ui.fragment.BaseFragment names. Nothing in the app sends such a request.
package com.sea_monster.exception;

/** Why a request failed. */
public class BaseException extends Exception {
    public BaseException(String message) {
        super(message);
    }
}
