/*
 * Cookie store kept in preferences. Its clearExpired returns false without calling the base
 * implementation, so this method removes no cookies.
 */
package com.zenvavex.AiQiuMi.net;

import android.content.Context;

import com.ralvarex.util.PreferencesCookieStore;

import java.util.Date;

/**
 * 自定义Cookie保存器
 */
public class MyPrefernecesCookieStore extends PreferencesCookieStore{

	public MyPrefernecesCookieStore(Context context) {
		super(context);
	}

	@Override
	public boolean clearExpired(Date date) {
		
		return false;
	}
	
	
}
