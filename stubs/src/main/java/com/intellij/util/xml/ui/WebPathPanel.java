// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.ui;

import java.awt.BorderLayout;
import javax.swing.JPanel;

/** The panel of a web path control. */
public class WebPathPanel extends JPanel {
  public WebPathPanel() {
    super(new BorderLayout());
  }
}
