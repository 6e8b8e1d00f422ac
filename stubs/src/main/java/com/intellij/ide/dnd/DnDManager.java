// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.dnd;

import javax.swing.JComponent;

public class DnDManager {
  private static final DnDManager INSTANCE = new DnDManager();

  public static DnDManager getInstance() {
    return INSTANCE;
  }

  public void registerTarget(DnDTarget target, JComponent component) {
  }

  public void registerSource(DnDSource source, JComponent component) {
  }
}
