// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.parameterInfo;

public interface ParameterInfoUIContext {
  default void setUIComponentEnabled(boolean enabled) {
  }

  default java.awt.Color getDefaultParameterColor() {
    return null;
  }

  /** Shows the text as the hint, the range from start to end highlighted. */
  default String setupUIComponentPresentation(String text, int highlightStartOffset, int highlightEndOffset, boolean isDisabled,
                                              boolean strikeout, boolean isDisabledBeforeHighlight, java.awt.Color background) {
    return text;
  }

  /** Shows the text (HTML) as the hint. */
  default void setupRawUIComponentPresentation(String htmlText) {
  }

  /** The index of the argument at the caret; -1 for none. */
  default int getCurrentParameterIndex() {
    return -1;
  }
}
