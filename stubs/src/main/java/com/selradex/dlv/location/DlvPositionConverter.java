// Stand-in for the host platform: only what the parts call.
package com.selradex.dlv.location;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.HashMap;
import java.util.Map;

/** Maps the paths delve gives to local files and back. */
public interface DlvPositionConverter {
  default VirtualFile toLocalFile(String remotePath) {
    return null;
  }

  default String toRemotePath(VirtualFile localFile) {
    return null;
  }

  /** Keeps each answer of the converter it wraps. */
  class Caching implements DlvPositionConverter {
    private final DlvPositionConverter myDelegate;
    private final Map<String, VirtualFile> myLocalFiles = new HashMap<>();
    private final Map<VirtualFile, String> myRemotePaths = new HashMap<>();

    public Caching(DlvPositionConverter delegate) {
      myDelegate = delegate;
    }

    @Override
    public synchronized VirtualFile toLocalFile(String remotePath) {
      if (!myLocalFiles.containsKey(remotePath)) myLocalFiles.put(remotePath, myDelegate.toLocalFile(remotePath));
      return myLocalFiles.get(remotePath);
    }

    @Override
    public synchronized String toRemotePath(VirtualFile localFile) {
      if (!myRemotePaths.containsKey(localFile)) myRemotePaths.put(localFile, myDelegate.toRemotePath(localFile));
      return myRemotePaths.get(localFile);
    }
  }
}
