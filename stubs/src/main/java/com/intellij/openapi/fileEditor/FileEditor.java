// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.util.UserDataHolder;

public interface FileEditor extends UserDataHolder {
  /**
   * This stub gives null; in the platform, each editor must supply its component.
   */
  default javax.swing.JComponent getComponent() {
    return null;
  }

  default javax.swing.JComponent getPreferredFocusedComponent() {
    return null;
  }

  default FileEditorState getState(FileEditorStateLevel level) {
    return FileEditorState.INSTANCE;
  }

  default void setState(FileEditorState state) {
  }

  default String getName() {
    return "";
  }

  default com.intellij.openapi.vfs.VirtualFile getFile() {
    return null;
  }
}
