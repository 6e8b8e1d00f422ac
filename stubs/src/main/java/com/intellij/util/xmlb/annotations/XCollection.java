// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xmlb.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface XCollection {
  String elementName() default "";

  Style style() default Style.v1;

  enum Style { v1, v2 }

  String propertyElementName() default "";

  Class<?>[] elementTypes() default {};

  String valueAttributeName() default "";
}
