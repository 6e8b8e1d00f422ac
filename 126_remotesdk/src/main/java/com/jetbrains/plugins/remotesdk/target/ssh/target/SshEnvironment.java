package com.jetbrains.plugins.remotesdk.target.ssh.target;

import com.intellij.openapi.util.SystemInfo;

/**
 * The environment of an SSH run target. Its runs' files may go to the target over rsync, which is offered where this machine
 * can run it.
 */
public final class SshEnvironment {
  private SshEnvironment() {
  }

  /** Whether new SSH targets offer rsync for their files: not on Windows, where rsync is no standard tool. */
  public static boolean shouldSuggestRsync() {
    return !SystemInfo.isWindows;
  }
}
