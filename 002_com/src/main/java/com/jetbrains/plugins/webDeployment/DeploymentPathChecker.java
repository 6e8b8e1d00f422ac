package com.jetbrains.plugins.webDeployment;

import org.apache.commons.vfs2.FileObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Remembers the items one run over a tree has visited, by their real path (local symbolic links resolved), so that
 * a link that leads back into the tree is not walked again.
 */
final class DeploymentPathChecker {
  private final Map<String, FileObject> myProcessed = new HashMap<>();

  void initProcessing() {
    myProcessed.clear();
  }

  /** The item visited before under the same real path; else null, and this one is remembered. */
  @Nullable FileObject getAlreadyProcessedFileObject(@NotNull FileObject file) {
    return myProcessed.putIfAbsent(realPath(file), file);
  }

  private static String realPath(FileObject file) {
    if ("file".equals(file.getName().getScheme())) {
      try {
        return new File(DeploymentPathUtils.getLocalPath(file)).getCanonicalPath();
      }
      catch (IOException ignored) {
      }
    }
    return file.getName().getURI();
  }
}
