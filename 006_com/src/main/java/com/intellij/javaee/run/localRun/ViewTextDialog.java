/*
 * Dialog that shows a given text read-only in a scrollable ten-row area, with a single button that
 * closes it.
 */
package com.intellij.javaee.run.localRun;

import com.intellij.CommonBundle;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.ScrollPaneFactory;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTextArea;

import org.jetbrains.annotations.NotNull;

public class ViewTextDialog extends DialogWrapper {
  private final String myString;

  public ViewTextDialog(String string, String title) {
    super(true);
    myString = string;
    setTitle(title);
    // init() runs after the text and title are set, because it builds the center panel from
    // myString.
    init();
  }

  protected JComponent createCenterPanel() {
    final JTextArea result = new JTextArea(myString);
    result.setEditable(false);
    result.setRows(10);
    return ScrollPaneFactory.createScrollPane(result);
  }

  protected @NotNull Action[] createActions() {
    final Action okAction = getOKAction();
    // The OK action is relabelled as Close and is the only action returned, so no Cancel button
    // appears.
    okAction.putValue(Action.NAME, CommonBundle.getCloseButtonText());
    return new Action[] {okAction};
  }
}
