// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

public interface Iconable {
  int ICON_FLAG_VISIBILITY = 0x0001;
  int ICON_FLAG_READ_STATUS = 0x0002;

  default javax.swing.Icon getIcon(int flags) {
    return null;
  }

  /** Marks an int that holds icon flags. */
  @interface IconFlags {
  }
}
