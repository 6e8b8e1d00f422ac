// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

/** The file reference helper of Java source and resource folders. */
public class PsiFileReferenceHelper extends FileReferenceHelper {
  /** The folders where a file for the folder's package may go: the folder itself. */
  public java.util.Collection<FileTargetContext> getTargetContexts(com.intellij.openapi.project.Project project,
                                                                    com.intellij.openapi.vfs.VirtualFile file, boolean isAbsoluteReference) {
    com.intellij.psi.PsiDirectory directory = file == null ? null : com.intellij.psi.PsiManager.getInstance(project).findDirectory(file);
    return directory == null ? java.util.List.of() : java.util.List.of(new FileTargetContext(directory));
  }
}
