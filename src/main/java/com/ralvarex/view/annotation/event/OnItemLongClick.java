package com.ralvarex.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds the method as the item-long-click listener of the AdapterViews with these ids; it takes (AdapterView, View, int, long) and may return boolean.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnItemLongClick {

    int[] value();
}
