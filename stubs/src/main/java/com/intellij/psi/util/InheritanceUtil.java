// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

import com.intellij.psi.PsiClass;

public class InheritanceUtil {
  /** True when the candidate is the base class itself or extends or implements it (directly only, unless checkDeep). */
  public static boolean isInheritorOrSelf(PsiClass candidateClass, PsiClass baseClass, boolean checkDeep) {
    if (candidateClass == null || baseClass == null) return false;
    if (candidateClass.equals(baseClass) || candidateClass.isInheritor(baseClass, checkDeep)) return true;
    for (PsiClass c = candidateClass.getSuperClass(); c != null; c = checkDeep ? c.getSuperClass() : null) {
      if (c.equals(baseClass)) return true;
    }
    return false;
  }

  /** Whether the class itself or one of its supers (classes and interfaces, at any depth) has the name. */
  public static boolean isInheritor(PsiClass candidateClass, String baseClassName) {
    return isInheritor(candidateClass, false, baseClassName);
  }

  /** Whether the type's class is, or inherits, the class of the name. */
  public static boolean isInheritor(com.intellij.psi.PsiType type, String baseClassName) {
    if (!(type instanceof com.intellij.psi.PsiClassType classType)) return false;
    if (baseClassName.equals(classType.rawType().getCanonicalText())) return true;
    return isInheritor(classType.resolve(), baseClassName);
  }

  /** Whether the class (itself too, unless strict) or one of its supers (classes and interfaces, at any depth) has the name. */
  public static boolean isInheritor(PsiClass psiClass, boolean strict, String baseClassName) {
    java.util.Deque<PsiClass> next = new java.util.ArrayDeque<>();
    java.util.Set<PsiClass> seen = new java.util.HashSet<>();
    if (psiClass != null) {
      if (strict) next.addAll(java.util.List.of(psiClass.getSupers()));
      else next.add(psiClass);
    }
    while (!next.isEmpty()) {
      PsiClass c = next.pop();
      if (!seen.add(c)) continue;
      if (baseClassName.equals(c.getQualifiedName())) return true;
      next.addAll(java.util.List.of(c.getSupers()));
    }
    return false;
  }

  /** The class's supers, classes and interfaces at any depth, each once. */
  public static java.util.Set<PsiClass> getSuperClasses(PsiClass aClass) {
    java.util.Set<PsiClass> supers = new java.util.LinkedHashSet<>();
    java.util.Deque<PsiClass> next = new java.util.ArrayDeque<>(java.util.List.of(aClass.getSupers()));
    while (!next.isEmpty()) {
      PsiClass c = next.pop();
      if (c != aClass && supers.add(c)) next.addAll(java.util.List.of(c.getSupers()));
    }
    return supers;
  }
}
