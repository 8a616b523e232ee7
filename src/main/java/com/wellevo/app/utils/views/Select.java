/*
 * Marks a field with its selected value and an optional unselected one, kept at runtime so it can
 * be read by reflection.
 */
package com.wellevo.app.utils.views;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.FIELD})
public @interface Select {
    String noSelected() default "";

    String selected();
}
