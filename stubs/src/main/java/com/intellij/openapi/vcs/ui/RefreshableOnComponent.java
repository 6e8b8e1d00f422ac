// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vcs.ui;

import javax.swing.JComponent;

public interface RefreshableOnComponent {
  JComponent getComponent();

  default void saveState() {
  }

  default void restoreState() {
  }
}
