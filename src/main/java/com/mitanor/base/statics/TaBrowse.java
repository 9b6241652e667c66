/*
 * Retained at run time so reflection can read the string value given to each annotated class; only
 * types can carry it.
 */
package com.mitanor.base.statics;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface TaBrowse {

    /**
     * business module name
     */
    String value();
}
