// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Whether a DOM value must be present. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Required {
  boolean value() default true;

  /** Whether the value is the element's identity. */
  boolean identifier() default false;
}
