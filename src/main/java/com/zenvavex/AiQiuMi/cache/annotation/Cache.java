/*
 * Marks a type for caching, readable by reflection at runtime; by default it asks for memory
 * caching and not file caching.
 */
package com.zenvavex.AiQiuMi.cache.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Cache {
    /**
     * 是否内存
     * @return
     */
    boolean inMemory() default true;

    /**
     * 是否文件
     * @return
     */
    boolean inFile() default false;
}
