// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.impl;

/** Pushes a per-file property (a file's language dialect) to the files it applies to; nothing to push here. */
public interface FilePropertyPusher<T> {
  default com.intellij.openapi.util.Key<T> getFileDataKey() {
    return null;
  }
}
