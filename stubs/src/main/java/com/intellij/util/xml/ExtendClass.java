// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ExtendClass {
  String value() default "java.lang.Object";

  /** Whether a class that wraps the previous one of the type is allowed. */
  boolean canBeDecorator() default false;
}
