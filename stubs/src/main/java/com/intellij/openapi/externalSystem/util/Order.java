// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.externalSystem.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The order in which a data service runs among others. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Order {
  int value();
}
