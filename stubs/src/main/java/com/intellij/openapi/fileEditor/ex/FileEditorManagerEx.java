// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileEditor.ex;

import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class FileEditorManagerEx extends FileEditorManager {
  public static FileEditorManagerEx getInstanceEx(Project project) {
    return (FileEditorManagerEx)getInstance(project);
  }

  /** The stand-in host shows no editor tabs: there is no presentation to update. */
  public void updateFilePresentation(VirtualFile file) {
  }

  private final com.intellij.openapi.fileEditor.impl.EditorsSplitters mySplitters = new com.intellij.openapi.fileEditor.impl.EditorsSplitters();

  public com.intellij.openapi.fileEditor.impl.EditorsSplitters getSplitters() {
    return mySplitters;
  }

  /** The editor window in focus; none in the stand-in host. */
  public com.intellij.openapi.fileEditor.impl.EditorWindow getCurrentWindow() {
    return null;
  }
}
