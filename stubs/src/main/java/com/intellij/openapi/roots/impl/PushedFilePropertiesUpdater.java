// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/** Gives files and folders the values that the pushers find for them; the values are kept on the files. */
public class PushedFilePropertiesUpdater {
  private final Project myProject;

  public PushedFilePropertiesUpdater(Project project) {
    myProject = project;
  }

  public static PushedFilePropertiesUpdater getInstance(Project project) {
    return new PushedFilePropertiesUpdater(project);
  }

  /**
   * Gives the file or folder the pusher's value for it: its own, else its parent's pushed one, else the given one; the
   * value is put under the pusher's key and persisted.
   */
  public <T> void findAndUpdateValue(VirtualFile fileOrDir, FilePropertyPusher<T> pusher, T moduleValue) {
    T value = pusher.getImmediateValue(myProject, fileOrDir);
    VirtualFile parent = fileOrDir.getParent();
    if (value == null && parent != null) value = parent.getUserData(pusher.getFileDataKey());
    if (value == null) value = moduleValue;
    fileOrDir.putUserData(pusher.getFileDataKey(), value);
    try {
      pusher.persistAttribute(myProject, fileOrDir, value);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** The files of the folder (or the file) that the condition takes are read again. */
  public void filePropertiesChanged(VirtualFile fileOrDir, Condition<? super VirtualFile> acceptFileCondition) {
    List<VirtualFile> files = new ArrayList<>();
    for (VirtualFile file : fileOrDir.isDirectory() ? fileOrDir.getChildren() : new VirtualFile[]{fileOrDir}) {
      if (acceptFileCondition.value(file)) files.add(file);
    }
    com.intellij.util.FileContentUtilCore.reparseFiles(files);
  }
}
