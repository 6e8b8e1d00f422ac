// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.ex;

public interface DocumentEx extends com.intellij.openapi.editor.Document {
  default boolean isInBulkUpdate() {
    return false;
  }
}
