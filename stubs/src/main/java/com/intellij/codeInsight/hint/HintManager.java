// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.hint;

import com.intellij.ui.awt.RelativePoint;

import javax.swing.JComponent;

public class HintManager {
  private static final HintManager instance = new HintManager();

  public static HintManager getInstance() {
    return instance;
  }

  public void showHint(JComponent component, RelativePoint point, int flags, int timeout) {
  }
}
