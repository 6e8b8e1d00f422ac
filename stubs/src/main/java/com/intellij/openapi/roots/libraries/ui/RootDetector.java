// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.libraries.ui;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;
import java.util.List;

public class RootDetector {
  protected RootDetector(OrderRootType rootType, boolean jarDirectory, String presentableRootTypeName) {
  }

  /**
   * Finds no roots in this stub, whereas the platform's method is abstract.
   */
  public Collection<VirtualFile> detectRoots(VirtualFile rootCandidate, ProgressIndicator progressIndicator) {
    return List.of();
  }
}
