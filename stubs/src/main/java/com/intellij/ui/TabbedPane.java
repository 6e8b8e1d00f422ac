// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.Icon;
import javax.swing.JComponent;
import java.awt.Component;

public interface TabbedPane {
  JComponent getComponent();

  default void insertTab(String title, Icon icon, Component component, String tip, int index) {
  }

  default int getTabCount() {
    return 0;
  }

  default void removeTabAt(int index) {
  }

  default Component getComponentAt(int index) {
    return null;
  }
}
