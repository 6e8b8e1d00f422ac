// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util;

import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class PsiNavigationSupport {
  public static PsiNavigationSupport getInstance() {
    return host.Registry.service(PsiNavigationSupport.class);
  }

  /** A place at the offset of the file, which opens it when navigated to. */
  public OpenFileDescriptor createNavigatable(Project project, VirtualFile file, int offset) {
    return new OpenFileDescriptor(project, file, offset);
  }
}
