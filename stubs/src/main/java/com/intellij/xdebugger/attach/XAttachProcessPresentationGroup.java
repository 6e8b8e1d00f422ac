// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger.attach;

import com.intellij.execution.process.ProcessInfo;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;

import javax.swing.Icon;

/**
 * Process icon and display text fall back to the group's generic item icon and text.
 */
public interface XAttachProcessPresentationGroup extends XAttachPresentationGroup<ProcessInfo> {
  default Icon getProcessIcon(Project project, ProcessInfo info, UserDataHolder dataHolder) {
    return getItemIcon(project, info, dataHolder);
  }

  default String getProcessDisplayText(Project project, ProcessInfo info, UserDataHolder dataHolder) {
    return getItemDisplayText(project, info, dataHolder);
  }
}
