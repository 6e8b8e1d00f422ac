// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.compiler.generic;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.LinkedHashMap;
import java.util.Map;

/** A file's time stamp with its dependencies' time stamps: up to date while none of them changed. */
public class VirtualFileWithDependenciesState {
  private final long mySourceTimestamp;
  private final Map<String, Long> myDependencies = new LinkedHashMap<>();

  public VirtualFileWithDependenciesState(long sourceTimestamp) {
    mySourceTimestamp = sourceTimestamp;
  }

  public void addDependency(VirtualFile file) {
    myDependencies.put(file.getUrl(), file.getTimeStamp());
  }

  public boolean isUpToDate(VirtualFile sourceFile) {
    if (sourceFile.getTimeStamp() != mySourceTimestamp) return false;
    for (Map.Entry<String, Long> entry : myDependencies.entrySet()) {
      VirtualFile file = com.intellij.openapi.vfs.VirtualFileManager.getInstance().findFileByUrl(entry.getKey());
      if (file == null || file.getTimeStamp() != entry.getValue()) return false;
    }
    return true;
  }
}
