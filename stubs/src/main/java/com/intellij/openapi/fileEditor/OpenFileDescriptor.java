// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class OpenFileDescriptor implements com.intellij.pom.Navigatable {
  public OpenFileDescriptor(Project project, VirtualFile file) {
    myProject = project;
    myFile = file;
  }

  /**
   * This stub drops the offset; the platform keeps it as the place to navigate to.
   */
  public OpenFileDescriptor(Project project, VirtualFile file, int offset) {
    myProject = project;
    myFile = file;
  }

  private Project myProject;

  public Project getProject() {
    return myProject;
  }

  private VirtualFile myFile;
  private int myLine = -1;
  private int myColumn = -1;

  /** At a line and column, both from 0. */
  public OpenFileDescriptor(Project project, VirtualFile file, int line, int column) {
    myProject = project;
    myFile = file;
    myLine = line;
    myColumn = column;
  }

  public VirtualFile getFile() {
    return myFile;
  }

  public int getLine() {
    return myLine;
  }

  public int getColumn() {
    return myColumn;
  }

  /**
   * This does nothing here; the platform opens the file in an editor at the descriptor's place.
   */
  public void navigate(boolean requestFocus) {
  }

  public boolean navigateInEditor(Project project, boolean requestFocus) {
    navigate(requestFocus);
    return true;
  }

  /** The editor that navigation inside a component goes to. */
  public static final com.intellij.openapi.actionSystem.DataKey<com.intellij.openapi.editor.Editor> NAVIGATE_IN_EDITOR =
    com.intellij.openapi.actionSystem.DataKey.create("NAVIGATE_IN_EDITOR");
}
