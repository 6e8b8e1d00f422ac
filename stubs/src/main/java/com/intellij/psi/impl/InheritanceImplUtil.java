// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl;

import com.intellij.psi.PsiClass;

/** Whether a class inherits from another, through its supers. */
public final class InheritanceImplUtil {
  public static boolean isInheritor(PsiClass candidateClass, PsiClass baseClass, boolean checkDeep) {
    return isInheritorDeep(candidateClass, baseClass, null, checkDeep, new java.util.HashSet<>());
  }

  /** As isInheritor, deep, not going through the class to bypass. */
  public static boolean isInheritorDeep(PsiClass candidateClass, PsiClass baseClass, PsiClass classToByPass) {
    return isInheritorDeep(candidateClass, baseClass, classToByPass, true, new java.util.HashSet<>());
  }

  private static boolean isInheritorDeep(PsiClass candidate, PsiClass base, PsiClass byPass, boolean deep, java.util.Set<PsiClass> visited) {
    if (!visited.add(candidate)) return false;
    for (PsiClass aSuper : candidate.getSupers()) {
      if (aSuper == null || aSuper == byPass) continue;
      if (aSuper == base || aSuper.getQualifiedName() != null && aSuper.getQualifiedName().equals(base.getQualifiedName())) return true;
      if (deep && isInheritorDeep(aSuper, base, byPass, true, visited)) return true;
    }
    return false;
  }
}
