// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs;

public class VirtualFileVisitor<T> {
  public static class Option {
  }

  /** The walk does not visit the root itself. */
  public static final Option SKIP_ROOT = new Option();

  public VirtualFileVisitor(Option... options) {
  }

  public boolean visitFile(VirtualFile file) {
    return true;
  }
}
