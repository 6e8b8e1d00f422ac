// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileChooser.ex;

import java.util.List;

public interface FileLookup {
  interface Finder {
    /**
     * This stub finds nothing for any path; the platform's interface leaves find to its
     * implementations.
     */
    default LookupFile find(String path) {
      return null;
    }

    default String getSeparator() {
      return java.io.File.separator;
    }
  }

  interface LookupFile {
    default String getName() {
      return "";
    }

    default String getAbsolutePath() {
      return "";
    }

    default boolean isDirectory() {
      return false;
    }

    default javax.swing.Icon getIcon() {
      return null;
    }

    default List<LookupFile> getChildren(LookupFilter filter) {
      return List.of();
    }
  }

  interface LookupFilter {
    boolean isAccepted(LookupFile file);
  }
}
