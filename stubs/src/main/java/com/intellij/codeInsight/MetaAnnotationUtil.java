// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;

import java.util.Collection;
import java.util.List;

public class MetaAnnotationUtil {
  /** The annotation type of the name in the module's scope, and the annotation types annotated with it, and their own such children. */
  public static Collection<PsiClass> getAnnotationTypesWithChildren(Module module, String annotationName, boolean includeTests) {
    com.intellij.psi.search.GlobalSearchScope scope = com.intellij.psi.search.GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module, includeTests);
    PsiClass root = com.intellij.psi.JavaPsiFacade.getInstance(module.getProject()).findClass(annotationName, scope);
    if (root == null) return List.of();
    java.util.List<PsiClass> result = new java.util.ArrayList<>(List.of(root));
    for (int i = 0; i < result.size(); i++) {
      for (PsiClass child : com.intellij.psi.search.searches.AnnotatedElementsSearch.searchPsiClasses(result.get(i), scope).findAll()) {
        if (child.isAnnotationType() && !result.contains(child)) result.add(child);
      }
    }
    return result;
  }

  /** Whether the element carries one of the annotations, directly or on one of its annotations' classes. */
  public static boolean isMetaAnnotated(com.intellij.psi.PsiModifierListOwner owner, Collection<String> annotations) {
    return isMetaAnnotated(owner, annotations, new java.util.HashSet<>());
  }

  private static boolean isMetaAnnotated(com.intellij.psi.PsiModifierListOwner owner, Collection<String> annotations,
                                         java.util.Set<com.intellij.psi.PsiModifierListOwner> seen) {
    if (owner == null || !seen.add(owner)) return false;
    for (com.intellij.psi.PsiAnnotation annotation : owner.getAnnotations()) {
      if (annotations.contains(annotation.getQualifiedName())) return true;
      com.intellij.psi.PsiJavaCodeReferenceElement reference = annotation.getNameReferenceElement();
      // the annotation's class: its name reference's, else the class of its qualified name
      PsiClass annotationClass = reference != null ? (reference.resolve() instanceof PsiClass resolved ? resolved : null)
        : annotation.getQualifiedName() == null ? null : com.intellij.psi.JavaPsiFacade.getInstance(host.Registry.project())
          .findClass(annotation.getQualifiedName(), com.intellij.psi.search.GlobalSearchScope.allScope(host.Registry.project()));
      if (isMetaAnnotated(annotationClass, annotations, seen)) return true;
    }
    return false;
  }
}
