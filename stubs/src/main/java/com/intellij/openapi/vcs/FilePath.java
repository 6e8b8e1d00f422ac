// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vcs;

public interface FilePath {
  String getPath();

  default String getPresentableUrl() {
    return getPath().replace('/', java.io.File.separatorChar);
  }

  default boolean isDirectory() {
    return new java.io.File(getPath()).isDirectory();
  }
}
