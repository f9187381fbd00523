package com.syvavia.processor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a model field that the server never sends: the app fills it in itself before storing the
 * row (for example a primary key built from other fields). Nothing reads this marker at run time.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.SOURCE)
public @interface Local {
}
