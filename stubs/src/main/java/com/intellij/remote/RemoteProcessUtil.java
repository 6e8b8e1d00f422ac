// Stand-in for the host platform: only what the parts call.
package com.intellij.remote;

import com.intellij.util.AbstractPathMapper;

import java.util.List;

/** Helpers for command lines that run on a remote machine. */
public final class RemoteProcessUtil {
  private RemoteProcessUtil() {
  }

  /** The command with each local path the mapper knows turned into its remote path, in remote style. */
  public static String[] buildRemoteCommand(AbstractPathMapper pathMapper, List<String> commandLine) {
    String[] result = new String[commandLine.size()];
    for (int i = 0; i < result.length; i++) {
      String part = commandLine.get(i);
      result[i] = pathMapper.canReplaceLocal(part) ? toRemoteFileSystemStyle(pathMapper.convertToRemote(part)) : part;
    }
    return result;
  }

  /** The path with forward slashes, as a Unix machine writes it. */
  public static String toRemoteFileSystemStyle(String path) {
    return path == null ? null : path.replace('\\', '/');
  }
}
