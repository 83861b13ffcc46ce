/*
 * Pages the emoticon set into a ViewPager of grids for typing into an EditText. The constructor
 * slices the emoticon keys into one list per page and ends each list with the DELETE_CHAR
 * sentinel. Each page is a GridView backed by ExpressionGridAdapter; tapping a cell either sends a
 * delete key to the EditText or inserts the key at the cursor.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.ralvarex.adapter.CommonAdapter;
import com.ralvarex.util.PixelUtil;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.EmoticonsUtil;

import java.util.ArrayList;
import java.util.List;

public class ExpressionPageAdapter extends PagerAdapter {
	public static final String DELETE_CHAR = "delete";
	private Context context;
	private List<List<String>> charArr;
	private final EditText editText;

	public ExpressionPageAdapter(Context context, EditText editText) {
		this.context = context;
		this.editText = editText;
		ArrayList<String> expressionChars = EmoticonsUtil.getInstance(context).getEmoticonsChars();
		int sum = expressionChars.size();
		// The page count comes from a resource integer and must be nonzero, or this division
		// throws. Example: 105 keys and 5 pages give step 21, and subList(0, 20) puts 20 keys on
		// page 0 before the delete cell is added.
		int step = sum / getCount();
		charArr = new ArrayList<List<String>>();
		int start = 0 , end = start + step - 1;
		for( int i = 0; i < getCount(); i++) {
			ArrayList<String> stepList = new ArrayList<String>(expressionChars.subList(start, end));
			stepList.add(DELETE_CHAR);
			charArr.add(stepList);
			start += step;
			end = start + step - 1;
		}

	}


	@Override
	public int getCount() {
		return context.getResources().getInteger(R.integer.expression_pager_view_count);
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		GridView gridView = new GridView(context);
		gridView.setSelector(R.drawable.common_list_item_background);
		gridView.setNumColumns(context.getResources().getInteger(R.integer.expression_grid_view_num_count));
		gridView.setHorizontalSpacing(PixelUtil.dp2px(context, context.getResources().getInteger(R.integer.expression_grid_view_h_spacing)));
		gridView.setVerticalSpacing(PixelUtil.dp2px(context, context.getResources().getInteger(R.integer.expression_grid_view_v_spacing)));
		gridView.setAdapter(new ExpressionGridAdapter(charArr.get(position), context));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String key = (String) ((Adapter) parent.getAdapter()).getItem(position);
				if(DELETE_CHAR.equals(key)){
					// The delete cell sends a KEYCODE_DEL key-down to the EditText, so it deletes
					// the same way a hardware backspace would.
					KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
					editText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
				}else{
					// After inserting at the cursor, the text is reset from its plain string, and
					// the cursor is then moved to the end of the text rather than to just after
					// the inserted key.
					editText.getText().insert(editText.getSelectionStart(), key);
					String content = editText.getText().toString();
					editText.setText(content);
					editText.setSelection(content.length());
				}
			}
		});
		container.addView(gridView);
		return gridView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Each page object is the GridView itself (see isViewFromObject), so removing it from the
		// container tears the page down.
		if (object != null && object instanceof View) {
			container.removeView((View) object);
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}


	public class ExpressionGridAdapter extends CommonAdapter<String>{

		public ExpressionGridAdapter(List<String> datas, Context context) {
			super(datas, context);
		}

		@Override
		protected int getLayoutResId() {
			return R.layout.expression_item_layout;
		}

		@Override
		protected int[] getViewsId() {
			return new int[]{R.id.expression_item_view};
		}

		@Override
		protected void addData2View(SparseArray<View> viewMap, String s,
				int position) {
			// An empty key leaves the cell's image untouched; the sentinel shows the delete
			// drawable, and any other key is mapped to a drawable by EmoticonsUtil.
			if(!TextUtils.isEmpty(s)){
				ImageView expressionView = (ImageView) viewMap.get(R.id.expression_item_view);
				if(s.equals(DELETE_CHAR)){
					expressionView.setImageResource(R.drawable.emo_delete);
				}else{
					int resId = EmoticonsUtil.getInstance(context).getEmoticonsResId(s);
					expressionView.setImageResource(resId);					
				}
			}
		}
	}
}
