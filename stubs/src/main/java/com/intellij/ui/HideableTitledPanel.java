// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;

/** A titled panel whose content can be shown or hidden. */
public class HideableTitledPanel extends JPanel {
  private JComponent myContent;
  private boolean myOn;

  public HideableTitledPanel(String title) {
    super(new BorderLayout());
  }

  public HideableTitledPanel(String title, boolean adjustWindow, JComponent content, boolean on) {
    this(title);
    myContent = content;
    add(content, BorderLayout.CENTER);
    setOn(on);
  }

  /** Puts the component in as the content, in place of the one before. */
  public void setContentComponent(JComponent content) {
    if (myContent != null) remove(myContent);
    myContent = content;
    if (content != null) {
      add(content, BorderLayout.CENTER);
      content.setVisible(myOn);
    }
  }

  public void setOn(boolean on) {
    myOn = on;
    if (myContent != null) myContent.setVisible(on);
  }

  public boolean isExpanded() {
    return myOn;
  }
}
