// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.ui.configuration;

/** A folder shown under a content root. */
public interface ContentFolderRef {
  default String getUrl() {
    return "";
  }
}
