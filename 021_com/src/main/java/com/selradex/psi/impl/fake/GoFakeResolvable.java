// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.psi.impl.fake;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoResolvable;

/** A Go name made of an element of another language, so that a Go reference can be made on it. */
public class GoFakeResolvable implements GoResolvable {
  private final PsiElement myElement;

  public GoFakeResolvable(PsiElement element) {
    myElement = element;
  }

  @Override
  public PsiElement getParent() {
    return myElement.getParent();
  }

  @Override
  public com.intellij.openapi.project.Project getProject() {
    return myElement.getProject();
  }

  @Override
  public boolean isValid() {
    return myElement.isValid();
  }

  /** The element's file, seen as a Go file where it is of another language. */
  @Override
  public GoFile getContainingFile() {
    PsiFile file = myElement.getContainingFile();
    return file == null || file instanceof GoFile ? (GoFile)file : new GoFile(file.getViewProvider());
  }
}
