// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.markup;

import com.intellij.openapi.util.Segment;
import com.intellij.openapi.util.UserDataHolder;

public interface RangeHighlighter extends Segment, UserDataHolder {
  default boolean isValid() {
    return true;
  }
}
