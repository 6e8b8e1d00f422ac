// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The XML attribute name of a DOM value. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Attribute {
  String value() default "";
}
