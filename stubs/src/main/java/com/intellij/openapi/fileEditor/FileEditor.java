// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.util.UserDataHolder;

public interface FileEditor extends UserDataHolder {
  default javax.swing.JComponent getComponent() {
    return null;
  }

  default String getName() {
    return "";
  }

  default com.intellij.openapi.vfs.VirtualFile getFile() {
    return null;
  }
}
