// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.generation;

/** A member to insert into a class. */
public interface GenerationInfo {
  GenerationInfo[] EMPTY_ARRAY = new GenerationInfo[0];

  default com.intellij.psi.PsiMember getPsiMember() {
    return null;
  }
}
