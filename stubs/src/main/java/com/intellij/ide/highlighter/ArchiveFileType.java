// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.highlighter;

import com.intellij.openapi.fileTypes.FileType;

/** Zip and jar archives. */
public final class ArchiveFileType implements FileType {
  public static final ArchiveFileType INSTANCE = new ArchiveFileType();

  private ArchiveFileType() {
  }

  @Override
  public String getName() {
    return "ARCHIVE";
  }

  @Override
  public String getDefaultExtension() {
    return "zip";
  }
}
