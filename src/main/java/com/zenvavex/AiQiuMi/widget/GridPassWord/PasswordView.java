/*
 * Contract for a password input: set, clear or read text, change visibility or type, and register
 * a change listener.
 */
package com.zenvavex.AiQiuMi.widget.GridPassWord;

interface PasswordView {

	void setPassword(String password);

	void clearPassword();

	String getPassWord();

	void togglePasswordVisibility();

	void setPasswordVisibility(boolean visible);

	void setPasswordType(PasswordType passwordType);

	void setOnPasswordChangedListener(
			GridPasswordView.OnPasswordChangedListener passwordListener);

}
