/*
 * Maps wheel index i to minValue + i, formats that value and appends the label, and reports the
 * item count and the widest text length the wheel needs.
 */
package com.zenvavex.AiQiuMi.widget.DatePicker;

/**
 * Wheel of the whole numbers from minValue to maxValue, each written with the format
 * (String.format, e.g. "%02d") and followed by the label when given.
 */
public class NumericWheelAdapter implements WheelAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;
    private final String label;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this(minValue, maxValue, format, null);
    }

    public NumericWheelAdapter(int minValue, int maxValue, String format, String label) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
        this.label = label;
    }

    @Override
    public String getItem(int index) {
        // Indexes outside the range give null.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // With min 1, max 12, format %02d and label h, index 0 gives 01h and index 11 gives 12h.
        int value = minValue + index;
        String text = format != null ? String.format(format, value) : Integer.toString(value);
        return label != null ? text + label : text;
    }

    @Override
    public int getItemsCount() {
        // Both ends are included: 1 to 12 gives 12 items.
        return maxValue - minValue + 1;
    }

    @Override
    public int getMaximumLength() {
        // Digits of the larger magnitude, plus one for a minus sign, plus the label's length: min
        // -5 and max 12 give 2 + 1 = 3 before the label.
        int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
        int length = Integer.toString(max).length();
        if (minValue < 0) {
            length++;
        }
        return label != null ? length + label.length() : length;
    }
}
