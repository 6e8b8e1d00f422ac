// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search;

public class SingleTargetRequestResultProcessor {

  public boolean processTextOccurrence(com.intellij.psi.PsiElement p0, int p1, com.intellij.util.Processor<? super com.intellij.psi.PsiReference> p2) {
    return false;
  }

  public SingleTargetRequestResultProcessor(com.intellij.psi.PsiElement target) {
  }
}
