// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger.attach;

import com.intellij.execution.process.ProcessInfo;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;

import java.util.List;

/** Offers debuggers for the processes of a host. */
public interface XAttachDebuggerProvider {
  default boolean isAttachHostApplicable(XAttachHost attachHost) {
    return false;
  }

  default List<XAttachDebugger> getAvailableDebuggers(Project project, XAttachHost hostInfo, ProcessInfo process, UserDataHolder contextHolder) {
    return List.of();
  }

  default XAttachPresentationGroup<ProcessInfo> getPresentationGroup() {
    return null;
  }
}
