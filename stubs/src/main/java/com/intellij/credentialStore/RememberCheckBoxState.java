// Stand-in for the host platform: only what the parts call.
package com.intellij.credentialStore;

import javax.swing.JCheckBox;

/** The "remember" check box of password dialogs, which keeps its last choice. */
public final class RememberCheckBoxState {
  private static boolean selected = true;

  public static JCheckBox createCheckBox(String toolTip) {
    JCheckBox box = new JCheckBox("Remember", selected);
    box.setToolTipText(toolTip);
    return box;
  }

  public static void update(JCheckBox box) {
    selected = box.isSelected();
  }
}
