/*
 * A notice dialog with a dismiss area and an underlined rule link. Tapping the link opens
 * JBWebViewActivity with a fixed page address in the "url" extra and then closes the dialog.
 * Tapping the bottom area only closes it.
 */
package com.zenvavex.AiQiuMi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.web.JBWebViewActivity;

public class NoBobiDialog extends Dialog implements View.OnClickListener{
	
	private RelativeLayout rl_bottom;
	private Context context;
	private TextView tv_bobi_rule;
	
	public NoBobiDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.ft_dialog_bobi);
		this.context = context;
		initView();
	}

	private void initView() {
		rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		rl_bottom.setOnClickListener(this);
		tv_bobi_rule = (TextView) findViewById(R.id.tv_bobi_rule);
		tv_bobi_rule.setOnClickListener(this);
		
		// setFlags replaces the paint's whole flag set with the underline flag rather than adding
		// the underline to the existing flags.
		tv_bobi_rule.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_bottom:
			dismiss();
			break;
		case R.id.tv_bobi_rule:
			// Any exception while starting the web page is only printed, so the dialog is still
			// dismissed afterwards.
			try {
				Intent intentBobi = new Intent(context,JBWebViewActivity.class);
				intentBobi.putExtra("url", "https://server.sample.example/webapps/app/src/blog/bb_rule.html?");
				// Started from the context given to the constructor, under the "url" extra that
				// the web activity is handed.
				context.startActivity(intentBobi);
			} catch (Exception e) {
				e.printStackTrace();
			}
			dismiss();
			break;
		}
	}
}
