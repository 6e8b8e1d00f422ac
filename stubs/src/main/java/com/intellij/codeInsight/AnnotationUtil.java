// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight;

import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiModifierListOwner;
import java.util.Collection;
import java.util.List;

public class AnnotationUtil {
  /** The named annotations that the owner carries, in the names' order. */
  public static List<PsiAnnotation> findAllAnnotations(PsiModifierListOwner owner, Collection<String> annotationNames, boolean skipExternal) {
    com.intellij.psi.PsiModifierList modifiers = owner == null ? null : owner.getModifierList();
    if (modifiers == null) return List.of();
    List<PsiAnnotation> result = new java.util.ArrayList<>();
    for (String name : annotationNames) {
      PsiAnnotation annotation = modifiers.findAnnotation(name);
      if (annotation != null) result.add(annotation);
    }
    return result;
  }

  /** Whether the owner carries one of the named annotations. */
  public static boolean isAnnotated(PsiModifierListOwner owner, Collection<String> annotationNames, int flags) {
    for (PsiAnnotation annotation : owner.getAnnotations()) {
      if (annotationNames.contains(annotation.getQualifiedName())) return true;
    }
    return false;
  }

  /** The first of the named annotations that the owner carries. */
  /** The annotation's attribute of that name as written (a null or "value" name also takes the unnamed attribute), or null. */
  public static com.intellij.psi.PsiNameValuePair findDeclaredAttribute(PsiAnnotation annotation, String attributeName) {
    for (com.intellij.psi.PsiNameValuePair attribute : annotation.getParameterList().getAttributes()) {
      String name = attribute.getName();
      if (java.util.Objects.equals(name, attributeName)
          || (name == null && (attributeName == null || "value".equals(attributeName)))) {
        return attribute;
      }
    }
    return null;
  }

  public static PsiAnnotation findAnnotation(PsiModifierListOwner owner, String... annotationNames) {
    List<PsiAnnotation> found = findAllAnnotations(owner, java.util.Arrays.asList(annotationNames), false);
    return found.isEmpty() ? null : found.get(0);
  }

  /** The first of the named annotations that the owner carries (none for no owner). */
  public static PsiAnnotation findAnnotation(PsiModifierListOwner owner, Collection<String> annotationNames) {
    if (owner == null) return null;
    List<PsiAnnotation> found = findAllAnnotations(owner, annotationNames, false);
    return found.isEmpty() ? null : found.get(0);
  }

  public static PsiAnnotation findAnnotation(PsiModifierListOwner owner, boolean skipExternal, String... annotationNames) {
    return findAnnotation(owner, annotationNames);
  }

  public static boolean isAnnotated(PsiModifierListOwner owner, String annotationName, int flags) {
    return isAnnotated(owner, List.of(annotationName), flags);
  }

  /** The text of a string literal attribute value, or null. */
  /** The string value of the annotation's attribute ("value" for null). */
  public static String getStringAttributeValue(PsiAnnotation annotation, String attributeName) {
    return getStringAttributeValue(annotation.findAttributeValue(attributeName == null ? "value" : attributeName));
  }

  /** The elements of an array value, or the value alone. */
  public static java.util.List<com.intellij.psi.PsiAnnotationMemberValue> arrayAttributeValues(com.intellij.psi.PsiAnnotationMemberValue value) {
    if (value instanceof com.intellij.psi.PsiArrayInitializerMemberValue array) return java.util.List.of(array.getInitializers());
    return value == null ? java.util.List.of() : java.util.List.of(value);
  }

  public static String getStringAttributeValue(com.intellij.psi.PsiAnnotationMemberValue value) {
    return value instanceof com.intellij.psi.PsiLiteralExpression literal && literal.getValue() instanceof String text ? text : null;
  }
  /** The first of the named annotations on the owner or, for a method, on the methods it overrides. */
  public static PsiAnnotation findAnnotationInHierarchy(PsiModifierListOwner owner, java.util.Set<String> annotationNames) {
    List<PsiAnnotation> own = findAllAnnotations(owner, annotationNames, false);
    if (!own.isEmpty()) return own.get(0);
    if (owner instanceof com.intellij.psi.PsiMethod method) {
      for (com.intellij.psi.PsiMethod superMethod : method.findSuperMethods()) {
        PsiAnnotation annotation = findAnnotationInHierarchy(superMethod, annotationNames);
        if (annotation != null) return annotation;
      }
    }
    return null;
  }

  /** A flag of isAnnotated: the annotations of the supers count too. */
  public static final int CHECK_HIERARCHY = 0x01;
}
