// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.generation;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.util.Consumer;

/** The implement-methods action's helpers. */
public class OverrideImplementUtil {
  /** The decorator that tunes a generated method (its javadoc, its override annotation): the stand-in edits no code, so it changes nothing. */
  public static Consumer<PsiMethod> createDefaultDecorator(PsiClass aClass, PsiMethod baseMethod, boolean toCopyJavaDoc, boolean insertOverrideIfPossible) {
    return method -> {
    };
  }
}
