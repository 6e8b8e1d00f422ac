// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;

import java.util.Collection;
import java.util.List;

public class MetaAnnotationUtil {
  /** The annotation types annotated with the annotation, and their own such children (the stand-in finds no annotation types). */
  public static Collection<PsiClass> getAnnotationTypesWithChildren(Module module, String annotationName, boolean includeTests) {
    return List.of();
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
      if (reference != null && reference.resolve() instanceof PsiClass annotationClass && isMetaAnnotated(annotationClass, annotations, seen)) return true;
    }
    return false;
  }
}
