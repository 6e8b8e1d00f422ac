package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamElement;
import com.intellij.javaee.model.common.JavaeeReference;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElementRef;

/** An environment reference made by an annotation (@EJB, @Resource) of a class or member. */
public abstract class JavaeeReferenceImpl implements JamElement, JavaeeReference {
  private final PsiElementRef<PsiAnnotation> myAnnotationRef;

  protected JavaeeReferenceImpl(PsiElementRef<PsiAnnotation> annotationRef) {
    myAnnotationRef = annotationRef;
  }

  /** The annotation. */
  public PsiElementRef<PsiAnnotation> getAnnotationRef() {
    return myAnnotationRef;
  }
}
