// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.annotations;

import com.intellij.psi.PsiAnnotation;
import com.intellij.util.xml.GenericValue;

/** A value of the Java EE model that an annotation gives. */
public interface AnnotationGenericValue<T> extends GenericValue<T> {
  default PsiAnnotation getIdentifyingAnnotation() {
    return null;
  }
}
