// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.include;

/** An include found in a file: the path as written and where it stands. */
public class FileIncludeInfo {
  public static final FileIncludeInfo[] EMPTY = new FileIncludeInfo[0];

  public final String path;
  public final int offset;

  /** An include whose place is not known. */
  public FileIncludeInfo(String path) {
    this(path, -1);
  }

  public FileIncludeInfo(String path, int offset) {
    this.path = path;
    this.offset = offset;
  }
}
