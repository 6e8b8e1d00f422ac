// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.reflect;

import com.intellij.psi.PsiElement;
import com.intellij.semantic.SemKey;

public class JamAnnotationMeta {
  public JamAnnotationMeta(String annoName) {
    myAnnoName = annoName;
  }

  public JamAnnotationMeta(String annoName, JamAnnotationArchetype archetype, SemKey<JamAnnotationMeta> metaKey) {
  }

  public JamAnnotationMeta addAttribute(JamAttributeMeta<?> attributeMeta) {
    return this;
  }

  public com.intellij.psi.PsiAnnotation getAnnotation(PsiElement owner) {
    return null;
  }

  /** The stand-in reads no annotation: each attribute has its empty value. */
  public <T> T getAttribute(PsiElement owner, JamAttributeMeta<T> attributeMeta) {
    return attributeMeta.emptyValue();
  }

  public com.intellij.psi.PsiElementRef<com.intellij.psi.PsiAnnotation> getAnnotationRef(PsiElement owner) {
    return new com.intellij.psi.PsiElementRef<>();
  }

  public JamAnnotationMeta(String annoName, JamAnnotationArchetype archetype) {
    this(annoName);
  }

  private String myAnnoName;

  public String getAnnoName() {
    return myAnnoName;
  }
}
