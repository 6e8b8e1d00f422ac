// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template.impl;

import com.intellij.openapi.editor.Editor;

public class TemplateState {
  public Editor getEditor() {
    return null;
  }

  public com.intellij.codeInsight.template.Template getTemplate() {
    return new com.intellij.codeInsight.template.Template();
  }

  public com.intellij.openapi.util.TextRange getSegmentRange(int segment) {
    return new com.intellij.openapi.util.TextRange(0, 0);
  }

  public com.intellij.codeInsight.template.ExpressionContext getCurrentExpressionContext() {
    return new com.intellij.codeInsight.template.ExpressionContext() {};
  }

  public com.intellij.codeInsight.template.ExpressionContext getExpressionContextForSegment(int segmentIndex) {
    return new com.intellij.codeInsight.template.ExpressionContext() {};
  }

  /** Finishes the template (the stand-in runs none). */
  public void gotoEnd(boolean brokenOff) {
  }

  private final java.util.List<com.intellij.codeInsight.template.TemplateEditingListener> myListeners = new java.util.ArrayList<>();

  /** Keeps the listener of the template's editing. */
  public void addTemplateStateListener(com.intellij.codeInsight.template.TemplateEditingListener listener) {
    myListeners.add(listener);
  }

  /** The variable's text (the stand-in runs no template: empty). */
  public com.intellij.codeInsight.template.TextResult getVariableValue(String variableName) {
    return new com.intellij.codeInsight.template.TextResult("");
  }

  /** The range of the variable being edited, or null where none is (the stand-in runs no template). */
  public com.intellij.openapi.util.TextRange getCurrentVariableRange() {
    return null;
  }

  public com.intellij.openapi.util.TextRange getVariableRange(String variableName) {
    return new com.intellij.openapi.util.TextRange(0, 0);
  }
}
