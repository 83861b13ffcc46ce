/*
 * Holds four TextView references, two for the home side and two for the away side, and has no
 * behavior.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.widget.TextView;

class ViewHolder {
	TextView away_name;
	TextView away ;
	TextView home_name;
	TextView home ;
}
