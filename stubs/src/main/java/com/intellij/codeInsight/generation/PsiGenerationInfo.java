// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.generation;

import com.intellij.psi.PsiMember;

/** A member to insert, given as code. */
public class PsiGenerationInfo<T extends PsiMember> implements GenerationInfo {
  private final T myMember;

  public PsiGenerationInfo(T member) {
    myMember = member;
  }

  public T getPsiMember() {
    return myMember;
  }
}
