// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.update;

import javax.swing.Icon;

/** An update of a running application offered in its run window. */
public interface RunningApplicationUpdater {
  String getDescription();

  String getShortName();

  Icon getIcon();

  void performUpdate(com.intellij.openapi.actionSystem.AnActionEvent event);

  default boolean isEnabled() {
    return true;
  }
}
