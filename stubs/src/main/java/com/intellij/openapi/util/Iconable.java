// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

public interface Iconable {
  default javax.swing.Icon getIcon(int flags) {
    return null;
  }

  /** Marks an int that holds icon flags. */
  @interface IconFlags {
  }
}
