// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

/** An enum value with a text to show. */
public interface PresentableEnum {
  default String getPresentableText() {
    return toString();
  }
}
