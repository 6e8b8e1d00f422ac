// Stand-in for the host platform: only what the parts call.
package com.intellij.injected.editor;

public interface DocumentWindow extends com.intellij.openapi.editor.Document {

  /** The host's offset of an offset in the window; the stand-in's windows start at the host's start. */
  default int injectedToHost(int offset) {
    return offset;
  }

  /** The host document. */
  default com.intellij.openapi.editor.Document getDelegate() {
    return this;
  }

  default boolean isOneLine() {
    return false;
  }
}
