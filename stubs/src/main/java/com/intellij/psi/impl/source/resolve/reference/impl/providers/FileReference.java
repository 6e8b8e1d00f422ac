// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

public class FileReference {

  public FileReference() {
  }

  public FileReference(com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet p0, com.intellij.openapi.util.TextRange p1, int p2, java.lang.String p3) {
  }

  public String getText() {
    return "";
  }


  public boolean isLast() {
    return false;
  }


  public int getIndex() {
    return 0;
  }


  public String getCanonicalText() {
    return "";
  }


  public java.util.Collection<com.intellij.psi.PsiFileSystemItem> getContexts() {
    return new java.util.ArrayList<>();
  }

  protected com.intellij.psi.ResolveResult[] innerResolve(boolean caseSensitive, com.intellij.psi.PsiFile containingFile) {
    return com.intellij.psi.ResolveResult.EMPTY_ARRAY;
  }


  protected java.util.Collection<com.intellij.psi.PsiFileSystemItem> getContextsForBindToElement(com.intellij.openapi.vfs.VirtualFile curVFile, com.intellij.openapi.project.Project project, FileReferenceHelper helper) {
    return new java.util.ArrayList<>();
  }
}
