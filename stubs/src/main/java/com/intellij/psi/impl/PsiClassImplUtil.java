// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl;

import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

import java.util.Set;

public final class PsiClassImplUtil {
  public enum MemberType { CLASS, FIELD, METHOD }

  public static PsiMethod findMethodBySignature(PsiClass aClass, PsiMethod patternMethod, boolean checkBases) {
    PsiMethod[] methods = findMethodsBySignature(aClass, patternMethod, checkBases);
    return methods.length == 0 ? null : methods[0];
  }

  /** The class's methods (and its bases' where asked) of the same name and parameter types as the given one. */
  public static PsiMethod[] findMethodsBySignature(PsiClass aClass, PsiMethod patternMethod, boolean checkBases) {
    java.util.List<PsiMethod> found = new java.util.ArrayList<>();
    for (PsiMethod method : aClass.findMethodsByName(patternMethod.getName(), checkBases)) {
      // Types are compared as written, under the empty substitutor, whereas the platform maps a
      // base's type parameters before matching.
      if (java.util.Arrays.equals(method.getSignature(com.intellij.psi.PsiSubstitutor.EMPTY).getParameterTypes(),
                                  patternMethod.getSignature(com.intellij.psi.PsiSubstitutor.EMPTY).getParameterTypes())) {
        found.add(method);
      }
    }
    return found.toArray(PsiMethod.EMPTY_ARRAY);
  }

  public static java.util.List<com.intellij.openapi.util.Pair<PsiMethod, com.intellij.psi.PsiSubstitutor>> findMethodsAndTheirSubstitutorsByName(
    PsiClass aClass, String name, boolean checkBases) {
    java.util.List<com.intellij.openapi.util.Pair<PsiMethod, com.intellij.psi.PsiSubstitutor>> result = new java.util.ArrayList<>();
    // Each method gets the empty substitutor here, not the one that maps its class's type
    // parameters into aClass.
    for (PsiMethod method : aClass.findMethodsByName(name, checkBases)) result.add(com.intellij.openapi.util.Pair.create(method, com.intellij.psi.PsiSubstitutor.EMPTY));
    return result;
  }

  /** The members of the kind of the class and its supers, each with the empty substitutor. */
  @SuppressWarnings("unchecked")
  public static <T extends com.intellij.psi.PsiMember> java.util.List<com.intellij.openapi.util.Pair<T, com.intellij.psi.PsiSubstitutor>> getAllWithSubstitutorsByMap(
    PsiClass aClass, MemberType type) {
    com.intellij.psi.PsiMember[] members = type == MemberType.METHOD ? aClass.getAllMethods()
                                         : type == MemberType.FIELD ? aClass.getAllFields() : aClass.getInnerClasses();
    java.util.List<com.intellij.openapi.util.Pair<T, com.intellij.psi.PsiSubstitutor>> result = new java.util.ArrayList<>();
    for (com.intellij.psi.PsiMember member : members) result.add(com.intellij.openapi.util.Pair.create((T)member, com.intellij.psi.PsiSubstitutor.EMPTY));
    return result;
  }

  /** The class's icon with its layers (the stand-in's has the base icon only). */
  public static javax.swing.Icon getClassIcon(int flags, PsiClass aClass, javax.swing.Icon symbolIcon) {
    return symbolIcon;
  }

  public static boolean isClassEquivalentTo(PsiClass aClass, PsiElement another) {
    if (aClass == another) return true;
    if (!(another instanceof PsiClass)) return false;
    String name = aClass.getQualifiedName();
    return name != null && name.equals(((PsiClass)another).getQualifiedName());
  }

  public static boolean isMethodEquivalentTo(PsiMethod method, PsiElement another) {
    return method == another;
  }

  public static com.intellij.psi.search.SearchScope getClassUseScope(PsiClass aClass) {
    // Every class gets a new global scope, whereas the platform narrows it for private and local
    // classes.
    return new com.intellij.psi.search.GlobalSearchScope();
  }

  /** Offers the class's fields, methods and inner classes to the processor; false where it stops. */
  public static boolean processDeclarationsInClass(PsiClass aClass, PsiScopeProcessor processor, ResolveState state, Set<PsiClass> visited,
                                                   PsiElement last, PsiElement place, LanguageLevel languageLevel, boolean isRaw) {
    // Only the class's own members are offered; visited, last, place, languageLevel and isRaw are
    // ignored, and supers are not walked as the platform does.
    for (PsiField field : aClass.getFields()) {
      if (!processor.execute(field, state)) return false;
    }
    for (PsiMethod method : aClass.getMethods()) {
      if (!processor.execute(method, state)) return false;
    }
    for (PsiClass inner : aClass.getInnerClasses()) {
      if (!processor.execute(inner, state)) return false;
    }
    return true;
  }
}
