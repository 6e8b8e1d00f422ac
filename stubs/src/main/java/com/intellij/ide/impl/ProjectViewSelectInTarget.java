// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/** Selects an element or file in a pane of the project view. */
public class ProjectViewSelectInTarget {
  /** The stand-in host has no project view to select in. */
  public static void select(Project project, Object toSelect, String viewId, String subviewId, VirtualFile virtualFile, boolean requestFocus) {
  }
}
