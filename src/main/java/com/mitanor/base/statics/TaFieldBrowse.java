/*
 * Member-less marker kept at run time so reflection can find annotated fields; only fields can
 * carry it.
 */
package com.mitanor.base.statics;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TaFieldBrowse {
}
