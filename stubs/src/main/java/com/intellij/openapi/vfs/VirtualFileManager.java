// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs;

import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.util.messages.Topic;

public class VirtualFileManager {
  public static final Topic<BulkFileListener> VFS_CHANGES = new Topic<>(BulkFileListener.class);
  private static final VirtualFileManager instance = new VirtualFileManager();

  public static VirtualFileManager getInstance() {
    return instance;
  }

  public VirtualFile findFileByUrl(String url) {
    return null;
  }

  public VirtualFile refreshAndFindFileByUrl(String url) {
    return null;
  }

  public void asyncRefresh(Runnable postAction) {
  }
}
