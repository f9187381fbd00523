package com.syvavia.processor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a Realm model for which the query and write builders in com.syvavia.realm (XGetter,
 * XSingleGetter, XCreator, XSetter) were generated. Those builders are checked in; nothing reads
 * this marker at run time.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
public @interface RealmGetterAndSetter {
}
