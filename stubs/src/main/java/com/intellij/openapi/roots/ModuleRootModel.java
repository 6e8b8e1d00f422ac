// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

public interface ModuleRootModel {
  com.intellij.openapi.module.Module getModule();

  default OrderEntry[] getOrderEntries() {
    return new OrderEntry[0];
  }

  /** The module's dependencies, to filter and walk. */
  default OrderEnumerator orderEntries() {
    return new OrderEnumerator(getOrderEntries());
  }

  /** The URLs of the module's content roots. */
  default String[] getContentRootUrls() {
    return new String[0];
  }

  /** The URLs of the module's source folders. */
  default String[] getSourceRootUrls(boolean includingTests) {
    return new String[0];
  }

  /** The URLs of all the module's source folders, tests' included. */
  default String[] getSourceRootUrls() {
    return getSourceRootUrls(true);
  }

  /** The module's source roots of the kind (the stand-in's root model keeps none). */
  default java.util.List<com.intellij.openapi.vfs.VirtualFile> getSourceRoots(org.jetbrains.jps.model.module.JpsModuleSourceRootType<?> rootType) {
    return java.util.List.of();
  }

  /** The module's source roots, tests' included (the stand-in's root model keeps none). */
  default com.intellij.openapi.vfs.VirtualFile[] getSourceRoots() {
    return com.intellij.openapi.vfs.VirtualFile.EMPTY_ARRAY;
  }
}
