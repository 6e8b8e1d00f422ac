// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger.attach;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;

import javax.swing.Icon;

/** How a group of attach hosts shows in the attach list, and their order. */
public interface XAttachHostPresentationGroup<T extends XAttachHost> extends XAttachPresentationGroup<T> {
  default Icon getProcessIcon(Project project, T info, UserDataHolder dataHolder) {
    return getItemIcon(project, info, dataHolder);
  }

  default String getProcessDisplayText(Project project, T info, UserDataHolder dataHolder) {
    return getItemDisplayText(project, info, dataHolder);
  }

  default int compare(T a, T b) {
    return 0;
  }
}
