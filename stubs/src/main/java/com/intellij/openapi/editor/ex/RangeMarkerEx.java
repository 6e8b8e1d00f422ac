// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.ex;

public interface RangeMarkerEx extends com.intellij.openapi.editor.RangeMarker {
  default long getId() {
    return 0;
  }
}
