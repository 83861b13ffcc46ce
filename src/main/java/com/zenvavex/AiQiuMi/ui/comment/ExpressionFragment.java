/*
 * Hosts a paged emoticon picker whose pages write into an edit text supplied from outside.
 * bindEditText must be called before the fragment creates its data, because onCreatedData builds
 * the page adapter around that edit text and throws when none is bound; the page indicator is then
 * tied to the pager.
 */
package com.zenvavex.AiQiuMi.ui.comment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.adapter.ExpressionPageAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.views.viewpager.PageIndicator;

public class ExpressionFragment extends BaseFragment {

	@ViewInject(R.id.emo_pager)
	private ViewPager emoViewPager;
	@ViewInject(R.id.pager_indicator)
	private PageIndicator pageIndicator;
	private EditText editText;
	@Override
	protected int getRootViewLayout() {
		return R.layout.expression_layout;
	}

	@Override
	protected void onCreatedData(Bundle savedInstanceState) {
		if(editText == null) {
			throw new NullPointerException("not bind edittext");
		}
		emoViewPager.setAdapter(new ExpressionPageAdapter(getActivity(),editText));
		pageIndicator.setViewPager(emoViewPager);
	}
	
	public void bindEditText(EditText editText){
		this.editText  = editText;
	}

}
