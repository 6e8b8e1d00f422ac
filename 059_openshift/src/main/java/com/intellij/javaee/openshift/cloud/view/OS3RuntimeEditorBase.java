/*
 * Holds a display name and a main panel that a subclass supplies through initControls;
 * getMainPanel returns null until that call.
 */
package com.intellij.javaee.openshift.cloud.view;

import javax.swing.JPanel;

public class OS3RuntimeEditorBase {

  private final String myName;
  private JPanel myMainPanel;

  public OS3RuntimeEditorBase(String name) {
    myName = name;
  }

  protected final void initControls(JPanel mainPanel) {
    myMainPanel = mainPanel;
  }

  public JPanel getMainPanel() {
    return myMainPanel;
  }

  public String getName() {
    return myName;
  }
}
