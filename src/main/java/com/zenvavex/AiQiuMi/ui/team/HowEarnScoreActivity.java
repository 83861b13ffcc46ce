package com.zenvavex.AiQiuMi.ui.team;

import android.os.Bundle;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.setting.AboutActivity;

/**
 * How to earn points for the points shop: the shop's help page, shown like AboutActivity's pages.
 */
public class HowEarnScoreActivity extends AboutActivity {
	private static final String HOW_EARN_URL = "http://api.ballapp.example/index.php?app=w3g&mod=Shop&act=help";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (!getIntent().hasExtra("url")) {
			getIntent().putExtra("url", HOW_EARN_URL);
			getIntent().putExtra("title", getString(R.string.how_earn_score_title));
		}
		super.onCreate(savedInstanceState);
	}
}
