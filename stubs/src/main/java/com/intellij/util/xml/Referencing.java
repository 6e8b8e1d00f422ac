// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** A converter that adds references to a DOM value. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Referencing {
  Class<? extends CustomReferenceConverter> value();

  boolean soft() default false;
}
