// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor;

public interface SoftWrap {
  default int getStart() {
    return 0;
  }
}
