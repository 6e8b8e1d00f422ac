// Stand-in for the host platform: only what the parts call.
package com.selradex.dlv.location;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;
import java.util.Set;

/** The default mapping: a remote path is the local file's path. */
public class DefaultDlvPositionConverter implements DlvPositionConverter {
  protected final Project myProject;
  protected final Set<String> myRemotePaths;

  public DefaultDlvPositionConverter(Project project, Set<String> remotePaths) {
    myProject = project;
    myRemotePaths = remotePaths;
  }

  @Override
  public VirtualFile toLocalFile(String remotePath) {
    return LocalFileSystem.getInstance().findFileByPath(remotePath);
  }

  @Override
  public String toRemotePath(VirtualFile localFile) {
    return myRemotePaths.contains(localFile.getPath()) ? localFile.getPath() : null;
  }

  /** The one remote path that ends with the suffix; null when none or several do. */
  protected String findUniqueRemotePathBySuffix(String suffix) {
    String found = null;
    for (String remotePath : myRemotePaths) {
      if (remotePath.endsWith(suffix)) {
        if (found != null) return null;
        found = remotePath;
      }
    }
    return found;
  }

  /** The file's path below the first root that holds it, with a leading slash; the whole path when none does. */
  protected static String stripRootPrefix(Collection<VirtualFile> roots, VirtualFile file) {
    for (VirtualFile root : roots) {
      String relative = VfsUtilCore.getRelativePath(file, root, '/');
      if (relative != null) return "/" + relative;
    }
    return file.getPath();
  }
}
