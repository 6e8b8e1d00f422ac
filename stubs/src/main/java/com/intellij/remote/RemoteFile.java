// Stand-in for the host platform: only what the parts call.
package com.intellij.remote;

/** A path on a remote machine, of Windows or POSIX form. */
public class RemoteFile {
  private final String myPath;
  private final boolean myWin;

  public RemoteFile(String path, boolean isWin) {
    myWin = isWin;
    myPath = isWin ? path.replace('/', '\\') : path.replace('\\', '/');
  }

  /** A path that starts with a drive letter ("C:") is a Windows path. */
  public static boolean isWindowsPath(String path) {
    return path != null && path.length() > 1 && Character.isLetter(path.charAt(0)) && path.charAt(1) == ':';
  }

  public String getPath() {
    return myPath;
  }

  public boolean isWin() {
    return myWin;
  }
}
