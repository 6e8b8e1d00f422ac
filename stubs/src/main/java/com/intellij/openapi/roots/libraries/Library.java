// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.libraries;

import com.intellij.openapi.roots.OrderRootType;

public interface Library {
  String getName();

  default String[] getUrls(OrderRootType rootType) {
    return new String[0];
  }

  default LibraryTable getTable() {
    return null;
  }
}
