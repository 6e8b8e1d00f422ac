// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection.reference;

import com.intellij.psi.PsiElement;

/** The code graph of a global inspection run (the stand-in builds none). */
public interface RefManager {
  default RefElement getReference(PsiElement element) {
    return null;
  }

  default com.intellij.openapi.project.Project getProject() {
    return null;
  }
}
