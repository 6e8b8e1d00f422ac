// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util.io;

/** What a file system tells of one file: its type, flags, size and time stamp. */
public final class FileAttributes {
  public enum CaseSensitivity { SENSITIVE, INSENSITIVE, UNKNOWN }

  private final boolean myDirectory;
  private final boolean mySpecial;
  private final boolean mySymLink;
  private final boolean myHidden;
  private final boolean myWritable;
  private final CaseSensitivity myCaseSensitivity;
  public final long length;
  public final long lastModified;

  public FileAttributes(boolean directory, boolean special, boolean symlink, boolean hidden, long length, long lastModified,
                        boolean writable) {
    this(directory, special, symlink, hidden, length, lastModified, writable, CaseSensitivity.UNKNOWN);
  }

  public FileAttributes(boolean directory, boolean special, boolean symlink, boolean hidden, long length, long lastModified,
                        boolean writable, CaseSensitivity caseSensitivity) {
    myDirectory = directory;
    mySpecial = special;
    mySymLink = symlink;
    myHidden = hidden;
    this.length = length;
    this.lastModified = lastModified;
    myWritable = writable;
    myCaseSensitivity = caseSensitivity;
  }

  public boolean isDirectory() {
    return myDirectory;
  }

  public boolean isSpecial() {
    return mySpecial;
  }

  public boolean isSymLink() {
    return mySymLink;
  }

  public boolean isHidden() {
    return myHidden;
  }

  public boolean isWritable() {
    return myWritable;
  }

  public CaseSensitivity areChildrenCaseSensitive() {
    return myCaseSensitivity;
  }
}
