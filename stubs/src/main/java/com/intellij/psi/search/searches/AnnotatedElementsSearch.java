// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search.searches;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.EmptyQuery;
import com.intellij.util.Query;

public class AnnotatedElementsSearch {
  /** The methods carrying the annotation, in the classes (and their inner classes) that the registered element finders list. */
  public static Query<PsiMethod> searchPsiMethods(PsiClass annotationClass, SearchScope scope) {
    String name = annotationClass == null ? null : annotationClass.getQualifiedName();
    if (name == null) return EmptyQuery.getEmptyQuery();
    java.util.List<PsiMethod> annotated = new java.util.ArrayList<>();
    for (PsiMethod method : methods(scope)) {
      if (method.hasAnnotation(name)) annotated.add(method);
    }
    return new com.intellij.util.ArrayQuery<>(annotated.toArray(PsiMethod.EMPTY_ARRAY));
  }

  /** The method parameters carrying the annotation, in the classes (and their inner classes) that the registered element finders list. */
  public static Query<com.intellij.psi.PsiParameter> searchPsiParameters(PsiClass annotationClass, SearchScope scope) {
    String name = annotationClass == null ? null : annotationClass.getQualifiedName();
    if (name == null) return EmptyQuery.getEmptyQuery();
    java.util.List<com.intellij.psi.PsiParameter> annotated = new java.util.ArrayList<>();
    for (PsiMethod method : methods(scope)) {
      for (com.intellij.psi.PsiParameter parameter : method.getParameterList().getParameters()) {
        if (parameter.hasAnnotation(name)) annotated.add(parameter);
      }
    }
    return new com.intellij.util.ArrayQuery<>(annotated.toArray(new com.intellij.psi.PsiParameter[0]));
  }

  /** The methods of the classes (and their inner classes) that the registered element finders list in the scope (a scope that is no file scope: all of them). */
  private static java.util.List<PsiMethod> methods(SearchScope scope) {
    com.intellij.psi.search.GlobalSearchScope within = scope instanceof com.intellij.psi.search.GlobalSearchScope global ? global
      : com.intellij.psi.search.GlobalSearchScope.allScope(host.Registry.project());
    java.util.List<PsiClass> all = new java.util.ArrayList<>();
    for (com.intellij.psi.PsiElementFinder finder : host.Registry.<com.intellij.psi.PsiElementFinder>extensions("com.intellij.java.elementFinder")) {
      collect(finder, new com.intellij.psi.PsiPackage() {
        @Override
        public String getName() {
          return "";
        }
      }, within, all);
    }
    java.util.List<PsiMethod> methods = new java.util.ArrayList<>();
    for (PsiClass candidate : all) {
      java.util.Deque<PsiClass> classes = new java.util.ArrayDeque<>(java.util.List.of(candidate));
      while (!classes.isEmpty()) {
        PsiClass psiClass = classes.pop();
        for (PsiMethod method : psiClass.getMethods()) {
          if (!methods.contains(method)) methods.add(method);
        }
        classes.addAll(java.util.List.of(psiClass.getInnerClasses()));
      }
    }
    return methods;
  }

  /**
   * The classes carrying the annotation, among those that the registered element finders list and their nested classes at
   * any depth, each after its outer class (a scope that is no file scope: all of them): the JAM service's classes, each its own element.
   */
  public static Query<PsiClass> searchPsiClasses(PsiClass annotationClass, SearchScope scope) {
    String name = annotationClass == null ? null : annotationClass.getQualifiedName();
    if (name == null) return EmptyQuery.getEmptyQuery();
    com.intellij.psi.search.GlobalSearchScope within = scope instanceof com.intellij.psi.search.GlobalSearchScope global ? global
      : com.intellij.psi.search.GlobalSearchScope.allScope(host.Registry.project());
    java.util.List<PsiClass> annotated = com.intellij.jam.JamService.getJamService(host.Registry.project()).getJamClassElements(
      new com.intellij.jam.reflect.JamMemberMeta<PsiClass, PsiClass>() {
        @Override
        public PsiClass getJamElement(PsiClass psiClass) {
          return psiClass;
        }
      }, name, within);
    return new com.intellij.util.ArrayQuery<>(annotated.toArray(PsiClass.EMPTY_ARRAY));
  }

  private static void collect(com.intellij.psi.PsiElementFinder finder, com.intellij.psi.PsiPackage psiPackage,
                              com.intellij.psi.search.GlobalSearchScope scope, java.util.List<PsiClass> result) {
    for (PsiClass candidate : finder.getClasses(psiPackage, scope)) {
      if (!result.contains(candidate)) result.add(candidate);
    }
    for (com.intellij.psi.PsiPackage subPackage : finder.getSubPackages(psiPackage, scope)) {
      collect(finder, subPackage, scope, result);
    }
  }
}
