// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

public interface LibraryOrderEntry extends ExportableOrderEntry {
  default com.intellij.openapi.roots.libraries.Library getLibrary() {
    return null;
  }

  default String getLibraryLevel() {
    return null;
  }

  default String getLibraryName() {
    return null;
  }
}
