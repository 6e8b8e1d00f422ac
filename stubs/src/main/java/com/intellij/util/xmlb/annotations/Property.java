// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xmlb.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Property {
  boolean surroundWithTag() default true;

  boolean alwaysWrite() default false;
}
