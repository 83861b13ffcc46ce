/*
 * Two-wheel picker, with one wheel for the integer part and one for the decimal part of a weight.
 * Each wheel gets its own ArrayWheelAdapter and scroll listener from its init method, and when
 * scrolling ends the matching WeightPickerListener callback receives that wheel's index and text.
 * Both init methods must run before scrolling reports anything, and the default-value setters pass
 * their argument straight to the wheel's select.
 */
package com.zenvavex.AiQiuMi.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.R;

import java.util.List;

public class WeightWheel extends BaseLayout {

	@ViewInject(R.id.wheel_view_integer)
	private WheelView mWheelInteger;
	@ViewInject(R.id.wheel_view_decimal)
	private WheelView mWheelDecimal;

	private ArrayWheelAdapter mAdapterInteger;
	private ArrayWheelAdapter mAdapterDecimal;

	/**
	 * Shared by both wheels' scroll listeners and read when a scroll ends, so it may be set before
	 * or after the init calls.
	 */
	private WeightPickerListener mWeightPickerListener;


	@Override
	protected int onInitLayoutResId() {
		return R.layout.weight_wheel_layout;
	}

	protected void onInit() {
		super.onInit();
	}

	public WeightWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private ScrollableView.ScrollListener createIntegerScrollListener() {
		return new ScrollableView.ScrollListener() {
			@Override
			public void onScrollEnd(View scrollView) {
				if (mWeightPickerListener != null) {
					mWeightPickerListener.onPickInteger(
							mWheelInteger.getCurrentItemIndex(),
							mWheelInteger.getCurrentItemString());
				}
			}
		};
	}
	
	/**
	 * 
	 * @param value 整数部分的
	 */
	public void setIntegerDefaultValue(int value){
		mWheelInteger.select(value);
	}
	
	/**
	 * 
	 * @param value 小数部分的
	 */
	public void setDecimalDefaultValue(int value){
		mWheelDecimal.select(value);
	}

	private ScrollableView.ScrollListener createDecimalScrollListener() {
		return new ScrollableView.ScrollListener() {
			@Override
			public void onScrollEnd(View scrollView) {
				if (mWeightPickerListener != null) {
					mWeightPickerListener.onPickDecimal(
							mWheelDecimal.getCurrentItemIndex(),
							mWheelDecimal.getCurrentItemString());
				}
			}
		};
	}

	/**
	 * 
	 * @param list
	 *            integer Part's Data
	 */
	public void initIntegerView(List<String> list) {
		// A new adapter on each call replaces any earlier data and listener on this wheel.
		mAdapterInteger = new ArrayWheelAdapter(list);
		mWheelInteger.setAdapter(mAdapterInteger);
		mWheelInteger.setScrollListener(createIntegerScrollListener());
	}

	/**
	 * 
	 * @param list
	 *            Decimal Part's Data
	 */
	public void initDemicalView(List<String> list) {
		mAdapterDecimal = new ArrayWheelAdapter(list);
		mWheelDecimal.setAdapter(mAdapterDecimal);
		mWheelDecimal.setScrollListener(createDecimalScrollListener());
	}

	/**
	 * Callbacks are split by wheel, so a caller combining both parts must keep the last value of
	 * each.
	 */
	public interface WeightPickerListener {
		void onPickInteger(int currentItem, String value);
		void onPickDecimal(int currentItem, String value);
	}

	public void setWeightWheelListener(
			WeightPickerListener mWeightPickerListener) {
		this.mWeightPickerListener = mWeightPickerListener;
	}
}
