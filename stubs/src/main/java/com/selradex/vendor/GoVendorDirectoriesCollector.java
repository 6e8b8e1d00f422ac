// Stand-in for the host platform: only what the parts call.
package com.selradex.vendor;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Set;

public class GoVendorDirectoriesCollector {
  public static GoVendorDirectoriesCollector getInstance(Project project) {
    return new GoVendorDirectoriesCollector();
  }

  /** Asks for the vendor folders to be found again; the stand-in finds none. */
  public void requestVendorDirectoriesRecalculation() {
  }

  public Set<VirtualFile> getVendorDirectories(Module module) {
    return Set.of();
  }
}
