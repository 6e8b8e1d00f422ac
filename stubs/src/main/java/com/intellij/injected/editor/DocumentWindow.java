// Stand-in for the host platform: only what the parts call.
package com.intellij.injected.editor;

public interface DocumentWindow extends com.intellij.openapi.editor.Document {

  default boolean isOneLine() {
    return false;
  }
}
