// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger.frame.presentation;

/** How a value shows: its type and its text, given to a renderer in parts. */
public abstract class XValuePresentation {
  public String getType() {
    return null;
  }

  public String getSeparator() {
    return " = ";
  }

  public void renderValue(XValueTextRenderer renderer) {
  }

  /** A component that shows the value, where it has one of its own. */
  public javax.swing.JComponent presentationComponent(com.intellij.openapi.editor.Editor editor) {
    return null;
  }

  public interface XValueTextRenderer {
    default void renderValue(String value) {
    }

    default void renderStringValue(String value) {
    }

    default void renderNumericValue(String value) {
    }

    default void renderKeywordValue(String value) {
    }

    default void renderComment(String comment) {
    }

    default void renderSpecialSymbol(String symbol) {
    }

    default void renderError(String error) {
    }
  }
}
