// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.infos;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiSubstitutor;

/** A candidate a reference may resolve to, with the substitutor it was found with. */
public class CandidateInfo implements com.intellij.psi.ResolveResult {
  private final PsiElement myElement;
  private final PsiSubstitutor mySubstitutor;

  public CandidateInfo(PsiElement element, PsiSubstitutor substitutor) {
    myElement = element;
    mySubstitutor = substitutor;
  }

  /** A candidate found from the place; the import it came through, where one, is its file context. */
  public CandidateInfo(PsiElement element, PsiSubstitutor substitutor, PsiElement place, com.intellij.psi.PsiClass accessClass,
                       boolean staticsProblem, PsiElement currFileContext) {
    this(element, substitutor);
  }

  public PsiElement getElement() {
    return myElement;
  }

  public PsiSubstitutor getSubstitutor() {
    return mySubstitutor;
  }
}
