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
}
