/*
 * Method annotation holding an array of ints, kept at runtime so reflection can read every value.
 */
package com.jalnefen.boxuninspect.core.viewinject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnClick {
    int[] value();
}
