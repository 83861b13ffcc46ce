/*
 * Field annotation, kept at run time so reflection can read it, giving a column name plus an
 * optional type, auto flag and length.
 */
package com.zenvavex.AiQiuMi.sqlmanager.Hibernate.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface COLUMN {
	String name();   //字段名
	String type() default "";   //字段类型
	boolean auto() default true;   //是否自增
	int length() default 0;
}
