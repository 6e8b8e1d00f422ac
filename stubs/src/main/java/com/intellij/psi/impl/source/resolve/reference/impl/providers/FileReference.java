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
}
