// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

/** A combo of recent class or package names with a browse button. */
public class ReferenceEditorComboWithBrowseButton extends javax.swing.JPanel {
  private String myText;

  public ReferenceEditorComboWithBrowseButton(java.awt.event.ActionListener browseActionListener, String text,
                                              com.intellij.openapi.project.Project project, boolean toAcceptClasses, String recentsKey) {
    myText = text;
  }

  public String getText() {
    return myText;
  }

  public void setText(String text) {
    myText = text;
  }

  private final java.util.List<java.awt.event.ActionListener> myListeners = new java.util.ArrayList<>();

  /** Called when the browse button is pressed. */
  public void addActionListener(java.awt.event.ActionListener listener) {
    myListeners.add(listener);
  }
}
