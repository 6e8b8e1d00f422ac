// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs.newvfs;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;

public class RefreshQueue {
  private static final RefreshQueue instance = new RefreshQueue();

  public static RefreshQueue getInstance() {
    return instance;
  }

  public void refresh(boolean async, boolean recursive, Runnable finishRunnable, VirtualFile... files) {
    refresh(async, recursive, finishRunnable, java.util.Arrays.asList(files));
  }

  public void refresh(boolean async, boolean recursive, Runnable finishRunnable, Collection<? extends VirtualFile> files) {
    // Refreshes nothing and runs the callback at once, even when async.
    if (finishRunnable != null) finishRunnable.run();
  }
}
