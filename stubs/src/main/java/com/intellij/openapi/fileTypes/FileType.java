// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileTypes;

import com.intellij.lang.Language;

public interface FileType {
  FileType[] EMPTY_ARRAY = new FileType[0];

  /**
   * Abstract in IntelliJ; this stub defaults the name to null.
   */
  default String getName() {
    return null;
  }

  default Language getLanguage() {
    return null;
  }

  default String getDefaultExtension() {
    return "";
  }

  default javax.swing.Icon getIcon() {
    return null;
  }

  default String getDescription() {
    return "";
  }

  default String getDisplayName() {
    return getName();
  }

  default String getCharset(com.intellij.openapi.vfs.VirtualFile file, byte[] content) {
    return null;
  }

  default boolean isBinary() {
    return false;
  }

  default boolean isReadOnly() {
    return false;
  }
}
