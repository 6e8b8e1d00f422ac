// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.generation;

import com.intellij.psi.PsiClass;
import com.intellij.psi.infos.CandidateInfo;

import java.util.Collection;
import java.util.List;

/** The methods a class must override or implement; the stand-in has no class model, so there are none. */
public class OverrideImplementExploreUtil {
  public static Collection<CandidateInfo> getMethodsToOverrideImplement(PsiClass aClass, boolean toImplement) {
    return List.of();
  }
}
