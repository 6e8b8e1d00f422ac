// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NlsActions {
  @Retention(RetentionPolicy.CLASS)
  public @interface ActionText {
  }
}
