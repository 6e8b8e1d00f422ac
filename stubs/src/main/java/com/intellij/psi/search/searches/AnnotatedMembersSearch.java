// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search.searches;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.EmptyQuery;
import com.intellij.util.Query;

/** Finds the members annotated with an annotation class. */
public class AnnotatedMembersSearch {
  /** The fields and methods carrying the annotation, of the classes that the registered element finders list and their nested classes at any depth (a scope that is no file scope: all of them). */
  public static Query<PsiMember> search(PsiClass annotationClass, SearchScope scope) {
    String name = annotationClass == null ? null : annotationClass.getQualifiedName();
    if (name == null) return EmptyQuery.getEmptyQuery();
    com.intellij.psi.search.GlobalSearchScope within = scope instanceof com.intellij.psi.search.GlobalSearchScope global ? global
      : com.intellij.psi.search.GlobalSearchScope.allScope(host.Registry.project());
    java.util.List<PsiMember> annotated = new java.util.ArrayList<>();
    for (com.intellij.psi.PsiElementFinder finder : host.Registry.<com.intellij.psi.PsiElementFinder>extensions("com.intellij.java.elementFinder")) {
      collect(finder, new com.intellij.psi.PsiPackage() {
        @Override
        public String getName() {
          return "";
        }
      }, name, within, annotated);
    }
    return new com.intellij.util.ArrayQuery<>(annotated.toArray(new PsiMember[0]));
  }

  private static void collect(com.intellij.psi.PsiElementFinder finder, com.intellij.psi.PsiPackage psiPackage, String annotation,
                              com.intellij.psi.search.GlobalSearchScope scope, java.util.List<PsiMember> result) {
    java.util.Deque<PsiClass> classes = new java.util.ArrayDeque<>(java.util.List.of(finder.getClasses(psiPackage, scope)));
    while (!classes.isEmpty()) {
      PsiClass candidate = classes.pop();
      java.util.List<PsiMember> members = new java.util.ArrayList<>(java.util.List.of(candidate.getFields()));
      members.addAll(java.util.List.of(candidate.getMethods()));
      for (PsiMember member : members) {
        if (!result.contains(member) && member.hasAnnotation(annotation)) result.add(member);
      }
      classes.addAll(java.util.List.of(candidate.getInnerClasses()));
    }
    for (com.intellij.psi.PsiPackage subPackage : finder.getSubPackages(psiPackage, scope)) {
      collect(finder, subPackage, annotation, scope, result);
    }
  }
}
