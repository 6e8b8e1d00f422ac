// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search.searches;

import com.intellij.psi.PsiClass;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.EmptyQuery;
import com.intellij.util.Query;

/** The inheritors of a class, among the classes that the registered element finders (`com.intellij.java.elementFinder`) list and their member classes at any depth. */
public class ClassInheritorsSearch {
  public static Query<PsiClass> search(PsiClass aClass, SearchScope scope, boolean checkDeep) {
    if (aClass == null) return EmptyQuery.getEmptyQuery();
    java.util.List<PsiClass> inheritors = new java.util.ArrayList<>();
    // the classes of the search's scope (a scope that is no file scope: all of them)
    com.intellij.psi.search.GlobalSearchScope within = scope instanceof com.intellij.psi.search.GlobalSearchScope global ? global
      : com.intellij.psi.search.GlobalSearchScope.allScope(host.Registry.project());
    for (com.intellij.psi.PsiElementFinder finder : host.Registry.<com.intellij.psi.PsiElementFinder>extensions("com.intellij.java.elementFinder")) {
      collect(finder, new com.intellij.psi.PsiPackage() {
        @Override
        public String getName() {
          return "";
        }
      }, aClass, checkDeep, within, inheritors);
    }
    return new com.intellij.util.ArrayQuery<>(inheritors.toArray(PsiClass.EMPTY_ARRAY));
  }

  private static void collect(com.intellij.psi.PsiElementFinder finder, com.intellij.psi.PsiPackage psiPackage, PsiClass base, boolean deep,
                              com.intellij.psi.search.GlobalSearchScope all, java.util.List<PsiClass> result) {
    for (PsiClass topLevel : finder.getClasses(psiPackage, all)) {
      // each class and the member classes nested in it, at any depth
      java.util.Deque<PsiClass> classes = new java.util.ArrayDeque<>(java.util.List.of(topLevel));
      while (!classes.isEmpty()) {
        PsiClass candidate = classes.pop();
        if (!candidate.equals(base) && !result.contains(candidate) && inherits(candidate, base, deep, new java.util.HashSet<>())) result.add(candidate);
        classes.addAll(java.util.List.of(candidate.getInnerClasses()));
      }
    }
    for (com.intellij.psi.PsiPackage subPackage : finder.getSubPackages(psiPackage, all)) {
      collect(finder, subPackage, base, deep, all, result);
    }
  }

  /** Whether the candidate extends or implements the base (through its supers' supers too, where deep). */
  private static boolean inherits(PsiClass candidate, PsiClass base, boolean deep, java.util.Set<PsiClass> seen) {
    if (!seen.add(candidate)) return false;
    for (PsiClass superClass : candidate.getSupers()) {
      if (superClass.equals(base) || deep && inherits(superClass, base, true, seen)) return true;
    }
    return false;
  }

  /** As above; the stand-in's classes are all named, so including anonymous ones adds none. */
  public static Query<PsiClass> search(PsiClass aClass, SearchScope scope, boolean checkDeep, boolean checkInheritance,
                                       boolean includeAnonymous) {
    return search(aClass, scope, checkDeep);
  }

  public static Query<PsiClass> search(PsiClass aClass, boolean checkDeep) {
    return search(aClass, null, checkDeep);
  }

  public static class SearchParameters {
    private final PsiClass myClass;

    public SearchParameters(PsiClass aClass) {
      myClass = aClass;
    }

    public PsiClass getClassToProcess() {
      return myClass;
    }
  }
}
