// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.infos;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiSubstitutor;

/** A candidate a reference may resolve to, with the substitutor it was found with. */
public class CandidateInfo {
  private final PsiElement myElement;
  private final PsiSubstitutor mySubstitutor;

  public CandidateInfo(PsiElement element, PsiSubstitutor substitutor) {
    myElement = element;
    mySubstitutor = substitutor;
  }

  public PsiElement getElement() {
    return myElement;
  }

  public PsiSubstitutor getSubstitutor() {
    return mySubstitutor;
  }
}
