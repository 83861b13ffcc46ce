/*
 * Reuses the commondialog layout for a cache-clearing question, rebuilding its text on every show
 * from another screen's size label, and routes both buttons to one handler.
 */
package com.zenvavex.AiQiuMi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.R;

/**
 * Asks whether to clear the cache, naming its size as the settings screen shows it; OK tells the
 * listener, Cancel closes.
 */
public class PopupWindowsOfChooseDelCache extends Dialog implements View.OnClickListener {

    public interface SelectDeleteCacheListener {
        void onSelectDeleteCacheWithOK();
    }

    private final TextView cacheSizeView;
    private final TextView contentView;
    private SelectDeleteCacheListener listener;

    public PopupWindowsOfChooseDelCache(Context context, TextView cacheSizeView) {
        super(context, R.style.LoadingDialog);
        this.cacheSizeView = cacheSizeView;
        setContentView(R.layout.commondialog);
        contentView = (TextView) findViewById(R.id.commondialog_content);
        findViewById(R.id.commondialog_cancel).setOnClickListener(this);
        // Both buttons go to onClick, which tells them apart by id.
        findViewById(R.id.commondialog_sure).setOnClickListener(this);
    }

    public void setListener(SelectDeleteCacheListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // Read at show time so the question carries the label's current text; a null label gives
        // an empty size.
        CharSequence size = cacheSizeView == null ? "" : cacheSizeView.getText();
        contentView.setText(getContext().getString(R.string.popupwindowsofchoosedelcache_ask, size));
        super.show();
    }

    @Override
    public void onClick(View v) {
        // OK with a listener leaves the dialog open and leaves closing it to the listener; OK
        // without a listener, and Cancel, just dismiss.
        if (v.getId() == R.id.commondialog_sure && listener != null) {
            listener.onSelectDeleteCacheWithOK();
        } else {
            dismiss();
        }
    }
}
