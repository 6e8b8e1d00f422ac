// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.xml;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The classes that a referenced bean must have. */
@Retention(RetentionPolicy.RUNTIME)
public @interface RequiredBeanType {
  String[] value();
}
