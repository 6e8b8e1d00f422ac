// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.browsers;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

/** A request to open a file, or the element in it, in a browser. */
public class OpenInBrowserRequest {
  private final PsiFile myFile;
  private final PsiElement myElement;

  public OpenInBrowserRequest(PsiFile file, PsiElement element) {
    myFile = file;
    myElement = element;
  }

  public OpenInBrowserRequest(PsiFile file) {
    this(file, file);
  }

  public PsiFile getFile() {
    return myFile;
  }

  public PsiElement getElement() {
    return myElement;
  }

  public Project getProject() {
    return myFile.getProject();
  }

  public com.intellij.openapi.vfs.VirtualFile getVirtualFile() {
    return myFile.getVirtualFile();
  }
}
