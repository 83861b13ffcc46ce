/*
 * Shows a self-introduction passed in the "intro" intent extra, shows a fixed placeholder when it
 * is empty, and closes on the back icon.
 */
package com.zenvavex.AiQiuMi.ui.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;

/*
 * 自我介绍
 * */
public class IntroActivity extends BaseActivity {
	@ViewInject(R.id.left_res)
	private ImageView left_res;
	@ViewInject(R.id.content)
	private TextView content;
	private String intro;

	protected void bindListener() {
		left_res.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void initData() {
		intro = getIntent().getStringExtra("intro");
		// Only an exact empty string gets the placeholder. A missing extra is null and goes to the
		// else branch.
		if("".equals(intro)){
			content.setText("对方比较懒，没写自我介绍");
		}else{
			content.setText(intro);
		}
	}

	protected void initView() {
		setContentView(R.layout.activity_intro);
		ViewUtils.inject(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		bindListener();
	}

}
