// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.ui;

import com.intellij.ide.ui.laf.UIThemeLookAndFeelInfo;

public class LafManager {
  private static final LafManager INSTANCE = new LafManager();

  public static LafManager getInstance() {
    return INSTANCE;
  }

  /** The look and feel Swing has set. */
  public javax.swing.UIManager.LookAndFeelInfo getCurrentLookAndFeel() {
    javax.swing.LookAndFeel laf = javax.swing.UIManager.getLookAndFeel();
    return new javax.swing.UIManager.LookAndFeelInfo(laf.getName(), laf.getClass().getName());
  }

  /** The stand-in has no themes. */
  public UIThemeLookAndFeelInfo getCurrentUIThemeLookAndFeel() {
    return null;
  }
}
