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

  /** The child's path under the parent, in the parent's form. */
  public RemoteFile(String parent, String child) {
    this(join(parent, child, isWindowsPath(parent)), isWindowsPath(parent));
  }

  private static String join(String parent, String child, boolean win) {
    String separator = win ? "\\" : "/";
    if (child == null || child.isEmpty()) return parent;
    return parent.endsWith("/") || parent.endsWith("\\") ? parent + child : parent + separator + child;
  }

  /** The form of paths (Windows or POSIX) that the path shows. */
  public static RemoteFileBuilder detectSystemByPath(String path) {
    return new RemoteFileBuilder(isWindowsPath(path));
  }

  /** Makes remote paths of one form. */
  public static final class RemoteFileBuilder {
    private final boolean myWin;

    private RemoteFileBuilder(boolean win) {
      myWin = win;
    }

    public RemoteFile createRemoteFile(String path) {
      return new RemoteFile(path, myWin);
    }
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
