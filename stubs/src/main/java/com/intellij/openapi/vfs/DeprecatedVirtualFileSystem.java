// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A file system that tells its own listeners of its files' changes, once its events are started. */
public class DeprecatedVirtualFileSystem extends VirtualFileSystem {
  private final List<VirtualFileListener> myListeners = new CopyOnWriteArrayList<>();
  private volatile boolean myEventsStarted;

  protected void startEventPropagation() {
    myEventsStarted = true;
  }

  public void addVirtualFileListener(VirtualFileListener listener) {
    myListeners.add(listener);
  }

  public void removeVirtualFileListener(VirtualFileListener listener) {
    myListeners.remove(listener);
  }

  protected void fireBeforeContentsChange(Object requestor, VirtualFile file) {
    if (!myEventsStarted) return;
    VirtualFileEvent event = new VirtualFileEvent(requestor, file, false);
    for (VirtualFileListener listener : myListeners) listener.beforeContentsChange(event);
  }

  protected void fireContentsChanged(Object requestor, VirtualFile file, long oldModificationStamp) {
    if (!myEventsStarted) return;
    VirtualFileEvent event = new VirtualFileEvent(requestor, file, false);
    for (VirtualFileListener listener : myListeners) listener.contentsChanged(event);
  }
}
