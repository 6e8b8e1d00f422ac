// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs.newvfs.persistent;

import com.intellij.openapi.vfs.newvfs.ManagingFS;

/** The virtual file system's store of files by id (see {@link ManagingFS}). */
public class PersistentFS extends ManagingFS {
  private static final PersistentFS ourInstance = new PersistentFS();

  public static PersistentFS getInstance() {
    return ourInstance;
  }

  /** Tells the listeners of the file system's changes of the events, before and after. */
  public void processEvents(java.util.List<? extends com.intellij.openapi.vfs.newvfs.events.VFileEvent> events) {
    com.intellij.openapi.vfs.newvfs.BulkFileListener publisher = com.intellij.openapi.application.ApplicationManager.getApplication()
      .getMessageBus().syncPublisher(com.intellij.openapi.vfs.VirtualFileManager.VFS_CHANGES);
    publisher.before(events);
    publisher.after(events);
  }
}
