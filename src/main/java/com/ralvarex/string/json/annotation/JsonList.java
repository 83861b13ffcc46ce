package com.ralvarex.string.json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A field ZdfJson fills from a nested JSON array: with class_path, as a list of that class;
 * without, as the JSON text. key names the JSON key (default: the field name).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonList {

    String class_path() default "";

    String key() default "";
}
