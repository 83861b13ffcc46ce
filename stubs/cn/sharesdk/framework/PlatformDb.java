// Plain stand-in for ShareSDK (served by no registry here), written for this project: no WeChat or
// Weibo client is installed, so sharing and sign-in report an error and nothing is sent.
package cn.sharesdk.framework;

/** The signed-in account of a platform: never signed in, so nothing is known. */
public class PlatformDb {
    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUserGender() {
        return null;
    }
}
