// Stand-in for the host platform: only what the parts call.
package com.intellij.javascript.debugger;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.LocalFileUrl;
import com.intellij.util.Url;

/** Finds the file of a URL on this machine. */
public class LocalFileSystemFileFinder {
  public LocalFileSystemFileFinder(boolean refresh) {
  }

  public VirtualFile findFile(Url url, Project project) {
    return url instanceof LocalFileUrl ? LocalFileSystem.getInstance().findFileByPath(((LocalFileUrl)url).getPath()) : null;
  }
}
