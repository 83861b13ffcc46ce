/*
 * Runtime-retained annotation for fields, carrying a key string and a parent string that both
 * default to empty.
 */
package com.ralvarex.string.json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Json key name
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface JsonKey {

    String key() default "";

    String parent()  default "";

}
