package com.wellevo.app.utils.views;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds a field to the view with this id; a non-empty click names a public method(View) that
 * becomes the view's click listener.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.FIELD})
public @interface InjectView {
    // Read by reflection at runtime, hence RUNTIME retention; the field's type must accept the
    // view found, or setting it throws.
    int id();

    String click() default "";
}
