// Stand-in for the host platform: only what the parts call.
package com.intellij.facet;

import com.intellij.openapi.vfs.VirtualFile;

/** A facet that has its own roots (its source roots). */
public interface FacetRootsProvider {
  default java.util.Collection<VirtualFile> getFacetRoots() {
    return java.util.Set.of();
  }
}
