// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileChooser.impl;

import com.intellij.openapi.project.Project;

import java.nio.file.Path;
import java.util.Map;
import java.util.WeakHashMap;

/** The file a project's file chooser opened last, where it opens next. */
public class FileChooserUtil {
  private static final Map<Project, Path> ourLastOpened = new WeakHashMap<>();

  public static synchronized Path getLastOpenedFile(Project project) {
    return ourLastOpened.get(project);
  }

  public static synchronized void setLastOpenedFile(Project project, Path file) {
    ourLastOpened.put(project, file);
  }

  public static synchronized void setLastOpenedFile(Project project, com.intellij.openapi.vfs.VirtualFile file) {
    if (file != null) ourLastOpened.put(project, file.toNioPath());
  }
}
