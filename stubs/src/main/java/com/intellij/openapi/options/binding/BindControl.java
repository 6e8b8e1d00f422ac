// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.options.binding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Binds the annotated control field to the property of the bound object that the value names. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindControl {
  String value() default "";
}
