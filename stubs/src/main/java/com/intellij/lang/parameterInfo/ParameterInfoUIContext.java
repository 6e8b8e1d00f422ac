// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.parameterInfo;

public interface ParameterInfoUIContext {
  default void setUIComponentEnabled(boolean enabled) {
  }

  /** Shows the text (HTML) as the hint. */
  default void setupRawUIComponentPresentation(String htmlText) {
  }

  /** The index of the argument at the caret; -1 for none. */
  default int getCurrentParameterIndex() {
    return -1;
  }
}
