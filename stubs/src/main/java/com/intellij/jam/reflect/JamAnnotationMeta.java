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

  /** The attribute metas added to the metas of each annotation name. */
  private static final java.util.Map<String, java.util.List<JamAttributeMeta<?>>> ATTRIBUTES = new java.util.concurrent.ConcurrentHashMap<>();

  public JamAnnotationMeta addAttribute(JamAttributeMeta<?> attributeMeta) {
    if (myAnnoName != null) ATTRIBUTES.computeIfAbsent(myAnnoName, name -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(attributeMeta);
    return this;
  }

  /**
   * As the host contributes them: for a literal that is the value (or an item of the value) of an annotation's attribute, the
   * references that the converter of a string attribute meta of that name, added to a meta of the annotation, makes; those of
   * the first such converter that makes any.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static com.intellij.psi.PsiReference[] getConverterReferences(com.intellij.psi.PsiLiteral literal) {
    PsiElement parent = literal.getParent() instanceof com.intellij.psi.PsiArrayInitializerMemberValue array ? array.getParent() : literal.getParent();
    com.intellij.psi.PsiAnnotation annotation = com.intellij.psi.util.PsiTreeUtil.getParentOfType(parent, com.intellij.psi.PsiAnnotation.class);
    if (!(parent instanceof com.intellij.psi.PsiNameValuePair pair) || annotation == null || annotation.getQualifiedName() == null ||
        !(literal instanceof com.intellij.psi.PsiAnnotationMemberValue item)) return com.intellij.psi.PsiReference.EMPTY_ARRAY;
    // as in the host, the registered semantic contributors have registered their metas before any lookup
    com.intellij.semantic.SemService.getSemService(literal.getProject()).getSemElements(com.intellij.jam.JamService.JAM_ELEMENT_KEY, annotation);
    String name = pair.getName() == null ? com.intellij.psi.PsiAnnotation.DEFAULT_REFERENCED_METHOD_NAME : pair.getName();
    for (JamAttributeMeta<?> meta : ATTRIBUTES.getOrDefault(annotation.getQualifiedName(), java.util.List.of())) {
      com.intellij.jam.JamConverter converter = meta instanceof JamStringAttributeMeta.Single<?> single ? single.getConverter()
        : meta instanceof JamStringAttributeMeta.Collection<?> collection ? collection.getConverter() : null;
      if (converter == null || !name.equals(meta.myAttrName)) continue;
      com.intellij.psi.PsiReference[] references =
        converter.createReferences(new JamStringAttributeMeta.Single<>(name, converter).itemJam(com.intellij.psi.PsiElementRef.real(annotation), item));
      if (references.length > 0) return references;
    }
    return com.intellij.psi.PsiReference.EMPTY_ARRAY;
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
