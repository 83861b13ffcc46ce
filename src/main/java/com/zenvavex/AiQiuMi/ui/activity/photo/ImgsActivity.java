/*
 * Shows a grid picker over the file paths of a FileTraversal passed as the "data" parcelable,
 * allowing at most the "count" extra selections. Tapping a cell toggles its checkbox, adds or
 * removes the path in filelist and refreshes the "selected of count" label. At the limit, a new
 * pick shows a toast instead. Send returns filelist under "files" with RESULT_OK, while back
 * finishes without setting a result.
 */
package com.zenvavex.AiQiuMi.ui.activity.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.photo.ImgsAdapter;
import com.zenvavex.AiQiuMi.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class ImgsActivity extends BaseActivity {

	private LinearLayout btn_back;
	private LinearLayout btn_send;
	private TextView tv_count;
	private int count ;
	

	GridView imgGridView;
	ArrayList<String> filelist;
	HashMap<Integer, ImageView> hashImage;
	ImgsAdapter imgsAdapter;
	Util util;
	Bundle bundle;
	FileTraversal fileTraversal;

	ImgsAdapter.OnItemClickClass onItemClickClass = new ImgsAdapter.OnItemClickClass() {

		@Override
		public void OnItemClick(View v, int Position, CheckBox cb) {
			// Position indexes filecontent, the same list handed to the adapter.
			String path = fileTraversal.filecontent.get(Position);
			if (cb.isChecked()) {
				cb.setChecked(false);
				// remove(Object) drops the first matching path from the selection.
				filelist.remove(path);
				tv_count.setText(getString(R.string.activity_imgs_text, "" + filelist.size(), "" + count));
			} else {
				// The limit is checked before adding: with count 3 and three picked, a fourth tap
				// only shows the toast. When the count extra is absent it defaults to 0, so every
				// pick is refused.
				if (filelist.size() == count) {
					Toast.makeText(ImgsActivity.this, R.string.activity_imgs_count_overtop, Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					cb.setChecked(true);
					Log.i("img", "img choise position->" + Position);
					filelist.add(path);
					tv_count.setText(getString(R.string.activity_imgs_text, "" + filelist.size(), "" + count));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photogrally);
		tv_count = (TextView) findViewById(R.id.tv_count);
		btn_back = (LinearLayout) findViewById(R.id.btn_back);
		btn_send = (LinearLayout) findViewById(R.id.btn_send);
		count = getIntent().getIntExtra("count", 0);
		tv_count.setText(getString(R.string.activity_imgs_text, "0", "" + count));

		imgGridView = (GridView) findViewById(R.id.gridView1);
		bundle = getIntent().getExtras();
		// The extras and the "data" entry must be present, because both the adapter and the click
		// handler read fileTraversal.
		fileTraversal = bundle.getParcelable("data");

		imgsAdapter = new ImgsAdapter(this, fileTraversal.filecontent, onItemClickClass);
		imgGridView.setAdapter(imgsAdapter);
		hashImage = new HashMap<Integer, ImageView>();
		filelist = new ArrayList<String>();

		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putStringArrayListExtra("files", filelist);
				ImgsActivity.this.setResult(Activity.RESULT_OK,intent);
				ImgsActivity.this.finish();
			}
		});
	}

	/**
	 * Takes a View so it matches the signature of a layout click handler; it finishes just as the
	 * back button does.
	 */
	public void tobreak(View view) {
		finish();
	}
}
