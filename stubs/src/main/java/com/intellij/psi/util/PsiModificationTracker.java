// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

import com.intellij.openapi.util.ModificationTracker;

public interface PsiModificationTracker extends ModificationTracker {
  Object MODIFICATION_COUNT = new Object();

  Object OUT_OF_CODE_BLOCK_MODIFICATION_COUNT = new Object();
  Object JAVA_STRUCTURE_MODIFICATION_COUNT = new Object();

  com.intellij.util.messages.Topic<Listener> TOPIC = new com.intellij.util.messages.Topic<>("modification tracker", Listener.class);

  /** Hears that the code has changed. */
  @FunctionalInterface
  interface Listener {
    void modificationCountChanged();
  }

  /** Finds a project's tracker. */
  ServiceHolder SERVICE = new ServiceHolder();

  final class ServiceHolder {
    public PsiModificationTracker getInstance(com.intellij.openapi.project.Project project) {
      PsiModificationTracker tracker = project == null ? null : project.getService(PsiModificationTracker.class);
      return tracker != null ? tracker : com.intellij.psi.impl.PsiModificationTrackerImpl.getInstance(project);
    }
  }
}
