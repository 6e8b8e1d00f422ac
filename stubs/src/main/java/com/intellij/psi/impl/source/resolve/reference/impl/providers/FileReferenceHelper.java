// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

public class FileReferenceHelper {
  public static final com.intellij.openapi.extensions.ExtensionPointName<FileReferenceHelper> EP_NAME =
    com.intellij.openapi.extensions.ExtensionPointName.create("com.intellij.psi.fileReferenceHelper");

  public java.util.Collection<com.intellij.psi.PsiFileSystemItem> getRoots(com.intellij.openapi.module.Module module) {
    return java.util.List.of();
  }

  public java.util.Collection<com.intellij.psi.PsiFileSystemItem> getContexts(com.intellij.openapi.project.Project project, com.intellij.openapi.vfs.VirtualFile file) {
    return java.util.List.of();
  }

  public boolean isMine(com.intellij.openapi.project.Project project, com.intellij.openapi.vfs.VirtualFile file) {
    return false;
  }

  public String trimUrl(String url) {
    return url;
  }

  public java.util.List<? extends com.intellij.codeInspection.LocalQuickFix> registerFixes(FileReference reference) {
    return java.util.List.of();
  }

  /** The directory or file of the code model for a file, or null. */
  public static com.intellij.psi.PsiFileSystemItem getPsiFileSystemItem(com.intellij.psi.PsiManager manager, com.intellij.openapi.vfs.VirtualFile file) {
    return file.isDirectory() ? manager.findDirectory(file) : manager.findFile(file);
  }

  /** The file system item the helper shows the file as, or null. */
  public com.intellij.psi.PsiFileSystemItem getPsiFileSystemItem(com.intellij.openapi.project.Project project, com.intellij.openapi.vfs.VirtualFile file) {
    return null;
  }

  /** The root the file's absolute paths start at, or null. */
  public com.intellij.psi.PsiFileSystemItem findRoot(com.intellij.openapi.project.Project project, com.intellij.openapi.vfs.VirtualFile file) {
    return null;
  }

  /** Where a new file named by a path in the file goes. */
  public java.util.Collection<FileTargetContext> getTargetContexts(com.intellij.openapi.project.Project project, com.intellij.openapi.vfs.VirtualFile file, boolean absolute) {
    return java.util.List.of();
  }
}
