// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.projectWizard.j2ee;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Looks for existing descriptor files on disk. */
public class DeploymentDescriptorUtil {
  /** The files of the name under the folder, at most depth folders down, searched for at most timeoutMillis. */
  public static Found findFileRecursively(File root, String fileName, int depth, long timeoutMillis) {
    Found found = new Found();
    long deadline = System.currentTimeMillis() + timeoutMillis;
    collect(root, fileName, depth, deadline, found.myFiles);
    return found;
  }

  private static void collect(File dir, String fileName, int depth, long deadline, List<File> result) {
    if (dir == null || depth < 0 || System.currentTimeMillis() > deadline) return;
    File[] children = dir.listFiles();
    if (children == null) return;
    for (File child : children) {
      if (child.isDirectory()) collect(child, fileName, depth - 1, deadline, result);
      else if (child.getName().equals(fileName)) result.add(child);
    }
  }

  /** The files found. */
  public static class Found {
    private final List<File> myFiles = new ArrayList<>();

    public List<File> findAll() {
      return myFiles;
    }
  }
}
