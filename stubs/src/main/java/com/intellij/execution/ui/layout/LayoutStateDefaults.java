// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.ui.layout;

import javax.swing.Icon;

/** The default tabs of a run window's layout. */
public interface LayoutStateDefaults {
  default LayoutStateDefaults initTabDefaults(int tabId, String defaultTabText, Icon defaultTabIcon) {
    return this;
  }
}
