// Stand-in for the host platform: only what the parts call.
package com.intellij.jam;

import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiElementRef;

/** An attribute of an annotation as the JAM model reads it: its value and where it stands. */
public abstract class JamAttributeElement<T> implements com.intellij.util.xml.GenericValue<T> {
  /** The attribute's value in the code, or null where it is not written. */
  public PsiAnnotationMemberValue getPsiElement() {
    return null;
  }

  /** The annotation the attribute belongs to. */
  public PsiElementRef<PsiAnnotation> getParentAnnotationElement() {
    return PsiElementRef.real(null);
  }
}
