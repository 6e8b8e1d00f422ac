// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs;

public final class PersistentFSConstants {
  private PersistentFSConstants() {
  }

  /** Files larger than this (in bytes) get no code insight. */
  public static int getMaxIntellisenseFileSize() {
    return 2_500_000;
  }
}
