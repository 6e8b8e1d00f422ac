// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.generation;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.util.Consumer;

/** The implement-methods action's helpers. */
public class OverrideImplementUtil {
  /** The decorator that tunes a generated method (its javadoc, its override annotation): the stand-in edits no code, so it changes nothing. */
  /** Overrides or implements the candidates in the class; the stand-in writes no code, so none. */
  public static java.util.Collection<PsiMethod> overrideOrImplementMethodCandidates(PsiClass aClass,
                                                                                    java.util.Collection<com.intellij.psi.infos.CandidateInfo> candidates,
                                                                                    boolean toCopyJavaDoc) {
    return java.util.List.of();
  }

  public static Consumer<PsiMethod> createDefaultDecorator(PsiClass aClass, PsiMethod baseMethod, boolean toCopyJavaDoc, boolean insertOverrideIfPossible) {
    return method -> {
    };
  }

  /** The methods to add to the class that override or implement the method (the stand-in generates no code: none). */
  public static java.util.List<PsiMethod> overrideOrImplementMethod(PsiClass aClass, PsiMethod method, boolean toCopyJavaDoc) {
    return new java.util.ArrayList<>();
  }
}
