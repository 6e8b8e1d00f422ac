// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xmlb.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Attribute {
  String value() default "";

  Class<? extends com.intellij.util.xmlb.Converter> converter() default com.intellij.util.xmlb.Converter.class;
}
