// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

public interface ModuleRootModel {
  com.intellij.openapi.module.Module getModule();

  /** The URLs of the module's content roots. */
  default String[] getContentRootUrls() {
    return new String[0];
  }

  /** The URLs of the module's source folders. */
  default String[] getSourceRootUrls(boolean includingTests) {
    return new String[0];
  }
}
