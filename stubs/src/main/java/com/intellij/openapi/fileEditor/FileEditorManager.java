// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class FileEditorManager {
  public static FileEditorManager getInstance(Project project) {
    return new FileEditorManager();
  }

  public void openFile(VirtualFile file, boolean focusEditor) {
  }

  public com.intellij.openapi.editor.Editor getSelectedTextEditor() {
    return null;
  }

  public boolean isFileOpen(VirtualFile file) {
    return false;
  }

  public FileEditor[] getSelectedEditors() {
    return new FileEditor[0];
  }

  public FileEditor getSelectedEditor(VirtualFile file) {
    return null;
  }

  public java.util.List<FileEditor> openEditor(OpenFileDescriptor descriptor, boolean focusEditor) {
    return java.util.Collections.emptyList();
  }

  public FileEditor[] openFile(VirtualFile file, boolean focusEditor, boolean searchForOpen) {
    return new FileEditor[0];
  }
}
