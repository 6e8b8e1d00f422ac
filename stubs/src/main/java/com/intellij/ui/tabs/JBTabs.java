// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.tabs;

public interface JBTabs {
  default int getTabCount() {
    return 0;
  }

  default TabInfo getTabAt(int index) {
    return null;
  }
}
