// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor;

public interface SelectionModel {
  default boolean hasSelection() {
    return false;
  }
}
