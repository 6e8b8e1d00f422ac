// Stand-in for the host platform: only what the parts call.
package com.selradex.dlv.location;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Set;

public class DlvPositionConverterFactory {
  /** A converter between the remote paths delve knows and the local files; the stand-in keeps paths as they are. */
  public static DlvPositionConverter create(Project project, Module module, Set<String> remotePaths) {
    return new DlvPositionConverter() {
      @Override
      public VirtualFile toLocalFile(String remotePath) {
        return LocalFileSystem.getInstance().findFileByPath(remotePath);
      }

      @Override
      public String toRemotePath(VirtualFile localFile) {
        return remotePaths.contains(localFile.getPath()) ? localFile.getPath() : null;
      }
    };
  }
}
