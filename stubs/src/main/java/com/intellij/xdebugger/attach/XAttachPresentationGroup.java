// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger.attach;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;

import javax.swing.Icon;

/** How a group of attach targets shows in the attach list. */
public interface XAttachPresentationGroup<T> {
  default int getOrder() {
    return 0;
  }

  default String getGroupName() {
    return "";
  }

  default Icon getItemIcon(Project project, T info, UserDataHolder dataHolder) {
    return null;
  }

  default String getItemDisplayText(Project project, T info, UserDataHolder dataHolder) {
    return String.valueOf(info);
  }
}
