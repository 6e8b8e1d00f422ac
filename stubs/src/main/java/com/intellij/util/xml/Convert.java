// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The converter of a DOM value. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Convert {
  Class<? extends Converter> value();

  boolean soft() default false;
}
