// Stand-in for the host platform: only what the parts call.
package com.intellij.diff.tools.util;

import javax.swing.JComponent;
import javax.swing.JLabel;

/** The notices a diff viewer shows above its sides. */
public final class DiffNotifications {
  private DiffNotifications() {
  }

  public static JComponent createEqualContents() {
    JLabel label = new JLabel();
    label.setName("equal contents");
    return label;
  }

  public static JComponent createError() {
    JLabel label = new JLabel();
    label.setName("error");
    return label;
  }
}
