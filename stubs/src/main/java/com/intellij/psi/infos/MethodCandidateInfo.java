// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.infos;

import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;

/** A method a call may resolve to. */
public class MethodCandidateInfo extends CandidateInfo {
  private final boolean myStaticProblem;

  public MethodCandidateInfo(PsiMethod method, PsiSubstitutor substitutor, boolean accessProblem, boolean staticProblem,
                             PsiElement argumentList, PsiElement currentFileContext, PsiType[] argumentTypes,
                             PsiType[] typeArguments, LanguageLevel languageLevel) {
    super(method, substitutor);
    myStaticProblem = staticProblem;
  }

  public boolean isVarargs() {
    return false;
  }

  public boolean isStaticsScopeCorrect() {
    return !myStaticProblem;
  }
}
