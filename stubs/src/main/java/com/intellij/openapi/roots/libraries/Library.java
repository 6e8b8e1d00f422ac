// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.libraries;

import com.intellij.openapi.roots.OrderRootType;

public interface Library extends com.intellij.openapi.Disposable {
  String getName();

  default String[] getUrls(OrderRootType rootType) {
    return new String[0];
  }

  /** The files at the roots of the kind. */
  default com.intellij.openapi.vfs.VirtualFile[] getFiles(OrderRootType rootType) {
    return java.util.Arrays.stream(getUrls(rootType)).map(com.intellij.openapi.vfs.VirtualFileManager.getInstance()::findFileByUrl)
      .filter(java.util.Objects::nonNull).toArray(com.intellij.openapi.vfs.VirtualFile[]::new);
  }

  default LibraryTable getTable() {
    return null;
  }

  @Override
  default void dispose() {
  }

  default ModifiableModel getModifiableModel() {
    return null;
  }

  /** Changes to a library, applied by {@link #commit()}. */
  interface ModifiableModel extends com.intellij.openapi.Disposable {
    default void addRoot(String url, OrderRootType rootType) {
    }

    default void commit() {
    }

    @Override
    default void dispose() {
    }
  }
}
