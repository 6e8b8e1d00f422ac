// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.markup;

import com.intellij.openapi.util.Segment;
import com.intellij.openapi.util.UserDataHolder;

public interface RangeHighlighter extends com.intellij.openapi.editor.RangeMarker, Segment, UserDataHolder {

  default int getLayer() {
    return 0;
  }

  default HighlighterTargetArea getTargetArea() {
    return HighlighterTargetArea.EXACT_RANGE;
  }

  default TextAttributes getTextAttributes() {
    return null;
  }

  default GutterIconRenderer getGutterIconRenderer() {
    return null;
  }

  default com.intellij.openapi.util.TextRange getTextRange() {
    return new com.intellij.openapi.util.TextRange(getStartOffset(), getEndOffset());
  }

  /**
   * The setters here drop the value and the getters give null, while the platform's highlighters
   * keep what is set.
   */
  default void setLineMarkerRenderer(LineMarkerRenderer renderer) {
  }

  default LineMarkerRenderer getLineMarkerRenderer() {
    return null;
  }

  default void setErrorStripeMarkColor(java.awt.Color color) {
  }

  default java.awt.Color getErrorStripeMarkColor() {
    return null;
  }

  default void setErrorStripeTooltip(Object tooltipObject) {
  }

  default Object getErrorStripeTooltip() {
    return null;
  }
}
