// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.reflect;

import com.intellij.psi.PsiElement;
import com.intellij.semantic.SemKey;

public class JamAnnotationMeta {
  public JamAnnotationMeta(String annoName) {
    myAnnoName = annoName;
  }

  public JamAnnotationMeta(String annoName, JamAnnotationArchetype archetype, SemKey<JamAnnotationMeta> metaKey) {
    myAnnoName = annoName;
  }

  public JamAnnotationMeta addAttribute(JamAttributeMeta<?> attributeMeta) {
    return this;
  }

  /** The annotation of the meta's name that the owner carries, or null. */
  public com.intellij.psi.PsiAnnotation getAnnotation(PsiElement owner) {
    if (!(owner instanceof com.intellij.psi.PsiModifierListOwner listOwner) || myAnnoName == null) return null;
    com.intellij.psi.PsiModifierList modifiers = listOwner.getModifierList();
    return modifiers == null ? null : modifiers.findAnnotation(myAnnoName);
  }

  /** The attribute as the owner's annotation of the meta's name gives it (its empty value where the owner carries none). */
  public <T> T getAttribute(PsiElement owner, JamAttributeMeta<T> attributeMeta) {
    return attributeMeta.getJam(getAnnotationRef(owner));
  }

  /** The owner's annotation of the meta's name (none where it carries none), standing over the owner. */
  public com.intellij.psi.PsiElementRef<com.intellij.psi.PsiAnnotation> getAnnotationRef(PsiElement owner) {
    com.intellij.psi.PsiAnnotation annotation = getAnnotation(owner);
    return new com.intellij.psi.PsiElementRef<>() {
      @Override
      public com.intellij.psi.PsiAnnotation getPsiElement() {
        return annotation;
      }

      @Override
      public PsiElement getRoot() {
        return annotation != null ? annotation : owner;
      }
    };
  }

  public JamAnnotationMeta(String annoName, JamAnnotationArchetype archetype) {
    this(annoName);
  }

  private String myAnnoName;

  public String getAnnoName() {
    return myAnnoName;
  }

  private final SemKey<JamAnnotationMeta> myMetaKey = SemKey.createKey("JamAnnotationMeta");

  /** The key of the metas made after this one (for custom annotations that carry it). */
  public SemKey<JamAnnotationMeta> getMetaKey() {
    return myMetaKey;
  }
}
