// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection.reference;

/** An element of the code graph that the unused-declaration check builds. */
public interface RefElement {
  default com.intellij.psi.PsiElement getPsiElement() {
    return null;
  }
}
