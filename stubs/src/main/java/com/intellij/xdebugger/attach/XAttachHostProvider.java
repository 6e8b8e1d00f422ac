// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger.attach;

import com.intellij.openapi.project.Project;

import java.util.List;

/** Gives the hosts whose processes the attach list shows (point `com.intellij.xdebugger.attachHostProvider`). */
public interface XAttachHostProvider<T extends XAttachHost> {
  default XAttachPresentationGroup<T> getPresentationGroup() {
    return null;
  }

  default List<T> getAvailableHosts(Project project) {
    return List.of();
  }
}
