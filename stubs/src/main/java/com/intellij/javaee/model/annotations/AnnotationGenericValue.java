// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.annotations;

import com.intellij.psi.PsiAnnotation;
import com.intellij.util.xml.GenericValue;

/** A value of the Java EE model that an annotation gives. */
public interface AnnotationGenericValue<T> extends GenericValue<T> {
  default PsiAnnotation getIdentifyingAnnotation() {
    return null;
  }

  /** The value that no annotation gives. */
  @SuppressWarnings("rawtypes")
  AnnotationGenericValue NULL = new AnnotationGenericValue<Object>() {};

  @SuppressWarnings("unchecked")
  static <T> AnnotationGenericValue<T> nullInstance() {
    return (AnnotationGenericValue<T>)NULL;
  }

  /** The value, as the annotation's attribute gives it. */
  static <T> AnnotationGenericValue<T> getInstance(T value, PsiAnnotation annotation, com.intellij.psi.PsiAnnotationMemberValue memberValue) {
    return new AnnotationGenericValue<T>() {
      @Override
      public T getValue() {
        return value;
      }

      @Override
      public String getStringValue() {
        return value == null ? null : value.toString();
      }

      @Override
      public PsiAnnotation getIdentifyingAnnotation() {
        return annotation;
      }
    };
  }
}
