// Stand-in for the host platform: only what the parts call.
package com.intellij.codeEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class JavaEditorFileSwapper {
  /** The source attached to a compiled class file; the stand-in host attaches no sources. */
  public static VirtualFile findSourceFile(Project project, VirtualFile eachFile) {
    return null;
  }
}
