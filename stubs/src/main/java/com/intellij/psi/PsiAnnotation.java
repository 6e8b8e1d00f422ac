// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiAnnotation extends PsiElement {
  PsiAnnotation[] EMPTY_ARRAY = new PsiAnnotation[0];

  /** A copy of the annotation (the stand-in's annotations are not copied: the same one is given). */
  default PsiElement copy() {
    return this;
  }

  String DEFAULT_REFERENCED_METHOD_NAME = "value";

  /** The stand-in knows no attribute defaults: what is written is what is found. */
  default PsiAnnotationMemberValue findDeclaredAttributeValue(String attributeName) {
    return findAttributeValue(attributeName);
  }

  default String getQualifiedName() {
    return null;
  }

  default PsiAnnotationMemberValue findAttributeValue(String attributeName) {
    return null;
  }

  default PsiJavaCodeReferenceElement getNameReferenceElement() {
    return null;
  }

  default PsiAnnotationParameterList getParameterList() {
    return new PsiAnnotationParameterList() {};
  }

  default boolean hasQualifiedName(String qualifiedName) {
    return qualifiedName.equals(getQualifiedName());
  }

  /** Sets the attribute's value (the stand-in's annotations are not edited). */
  default <T extends PsiAnnotationMemberValue> T setDeclaredAttributeValue(String attributeName, T value) {
    return value;
  }
}
