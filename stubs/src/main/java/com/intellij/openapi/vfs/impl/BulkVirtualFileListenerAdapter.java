// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs.impl;

import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileListener;
import com.intellij.openapi.vfs.VirtualFileMoveEvent;
import com.intellij.openapi.vfs.VirtualFilePropertyEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent;
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent;

/** Tells a file listener of a file-system event, through the listener's method for that kind of event. */
public class BulkVirtualFileListenerAdapter {
  /**
   * Only content changes and deletions reach the listener here; the platform's adapter also calls
   * beforePropertyChange and beforeFileMovement.
   */
  public static void fireBefore(VirtualFileListener listener, VFileEvent event) {
    if (event instanceof VFileContentChangeEvent) {
      listener.beforeContentsChange(new VirtualFileEvent(event.getRequestor(), event.getFile(), event.isFromRefresh()));
    }
    else if (event instanceof VFileDeleteEvent) {
      listener.beforeFileDeletion(new VirtualFileEvent(event.getRequestor(), event.getFile(), event.isFromRefresh()));
    }
  }

  /**
   * Copy events are passed over in this stub, whereas the platform calls fileCopied.
   */
  public static void fireAfter(VirtualFileListener listener, VFileEvent event) {
    if (event instanceof VFileContentChangeEvent) {
      listener.contentsChanged(new VirtualFileEvent(event.getRequestor(), event.getFile(), event.isFromRefresh()));
    }
    else if (event instanceof VFileCreateEvent && event.getFile() != null) {
      listener.fileCreated(new VirtualFileEvent(event.getRequestor(), event.getFile(), event.isFromRefresh()));
    }
    else if (event instanceof VFileDeleteEvent) {
      listener.fileDeleted(new VirtualFileEvent(event.getRequestor(), event.getFile(), event.isFromRefresh()));
    }
    else if (event instanceof VFilePropertyChangeEvent e) {
      listener.propertyChanged(new VirtualFilePropertyEvent(e.getRequestor(), e.getFile(), e.getPropertyName(), e.getOldValue(),
                                                            e.getNewValue(), e.isFromRefresh()));
    }
    else if (event instanceof VFileMoveEvent e) {
      listener.fileMoved(new VirtualFileMoveEvent(e.getRequestor(), e.getFile(), e.getOldParent(), e.getNewParent()));
    }
  }
}
