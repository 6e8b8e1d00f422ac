// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

import com.intellij.psi.PsiClass;

public class InheritanceUtil {
  /** True when the candidate is the base class itself or extends it (directly only, unless checkDeep). */
  public static boolean isInheritorOrSelf(PsiClass candidateClass, PsiClass baseClass, boolean checkDeep) {
    if (candidateClass == null || baseClass == null) return false;
    if (candidateClass.equals(baseClass)) return true;
    for (PsiClass c = candidateClass.getSuperClass(); c != null; c = checkDeep ? c.getSuperClass() : null) {
      if (c.equals(baseClass)) return true;
    }
    return false;
  }

  public static boolean isInheritor(PsiClass candidateClass, String baseClassName) {
    return false;
  }

  public static boolean isInheritor(com.intellij.psi.PsiType type, String baseClassName) {
    return false;
  }

  /** Whether the class (itself too, unless strict) or one of its superclasses has the name. */
  public static boolean isInheritor(PsiClass psiClass, boolean strict, String baseClassName) {
    for (PsiClass c = psiClass == null ? null : strict ? psiClass.getSuperClass() : psiClass; c != null; c = c.getSuperClass()) {
      if (baseClassName.equals(c.getQualifiedName())) return true;
    }
    return false;
  }
}
