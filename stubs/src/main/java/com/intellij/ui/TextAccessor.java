// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

public interface TextAccessor {
  default void setText(String text) {
  }

  default String getText() {
    return null;
  }
}
