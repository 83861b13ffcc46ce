/*
 * Single-column picker: initView wraps a string list in an ArrayWheelAdapter for the wheel and
 * attaches a scroll listener that reports the item the wheel settles on. initView must run before
 * setList, since setList writes into the adapter that initView creates.
 */
package com.zenvavex.AiQiuMi.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.R;

import java.util.List;

public class CommonWheel extends BaseLayout {

    /**
     * Receives the index and text of the wheel's current item each time scrolling ends.
     */
    public static interface CommonWheelListener {
        void onPick(int currentItem, String value);
    }

    @ViewInject(R.id.wheel_view) private WheelView mWheel;
    private ArrayWheelAdapter mAdapter;
    private CommonWheelListener listener;

    public CommonWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonWheel(Context context) {
        super(context);
    }

    @Override
    protected int onInitLayoutResId() {
        return R.layout.layout_common_wheel;
    }

    @Override
    protected void onInit() {
        super.onInit();
    }

    public void initView(List<String> list){
        mAdapter = new ArrayWheelAdapter(list);
        mWheel.setAdapter(mAdapter);

        mWheel.setScrollListener(createScrollListener());
    }

    /**
     * Swaps the adapter's data in place and notifies the wheel, keeping the current scroll
     * listener.
     */
    public void setList(List<String> list){
        mAdapter.data = list;
        mAdapter.notifyChanged();
    }

    public void addScrollListener(){
        mWheel.setScrollListener(createScrollListener());
    }

    public void setDefaultValue(int value){
        mWheel.select(value);
    }

    /**
     * The listener field is read when scrolling ends, so a listener set after initView is still
     * called; with none set, nothing happens.
     */
    private ScrollableView.ScrollListener createScrollListener(){
        return new ScrollableView.ScrollListener(){

            @Override
            public void onScrollEnd(View scrollView) {
                if(listener != null){
                    listener.onPick(mWheel.getCurrentItemIndex(), mWheel.getCurrentItemString());
                }
            }
        };
    }

    public void setCommonWheelListener(CommonWheelListener listener){
        this.listener = listener;
    }
}
