/*
 * Inflates an empty-state layout once per instance, with no parent so the caller must attach
 * getView(), and lets callers set the message shown in its text view.
 */
package com.zenvavex.AiQiuMi.ui.comment;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;

public class EmptyView {
	
	private Activity activity;
	private View view;
	private TextView emptyText;
	public EmptyView(Activity activity) {
		this.activity =activity ;
		this.view = View.inflate(activity, R.layout.empty_view_layout, null);
		emptyText = (TextView) view.findViewById(R.id.empty_text);
	}
	
	public void initView(String text,int resource){
		emptyText.setText(text);
	}

	public View getView(){
		return view;
	}
}
