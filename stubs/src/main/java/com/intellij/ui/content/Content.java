// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.content;

import com.intellij.openapi.util.UserDataHolder;

public interface Content extends UserDataHolder {
  default void setCloseable(boolean closeable) {
  }

  default boolean isCloseable() {
    return false;
  }
}
