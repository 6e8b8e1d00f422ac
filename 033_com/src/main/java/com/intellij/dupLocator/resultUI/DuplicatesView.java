package com.intellij.dupLocator.resultUI;

import com.intellij.openapi.Disposable;

import javax.swing.JComponent;

/**
 * The pane of the results that shows two occurrences of a duplicate side by side.
 */
public interface DuplicatesView extends Disposable {
  JComponent getComponent();

  void setContent(CodeNode left, CodeNode right);
}
