// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.components;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Storage {
  String value() default "";

  boolean deprecated() default false;

  RoamingType roamingType() default RoamingType.DEFAULT;
}
