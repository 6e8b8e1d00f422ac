package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamElement;
import com.intellij.javaee.model.common.persistence.mapping.AttributeBase;
import com.intellij.javaee.model.common.persistence.mapping.AttributeType;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElementRef;

/** An attribute of the annotated JPA model: a member of a persistent class with the annotation that makes its kind. */
public interface JamAttributeBase extends AttributeBase, JamElement {
  /** The kind of the attribute (its annotation's). */
  AttributeType getAttributeType();

  /** The annotation that makes the attribute's kind. */
  PsiElementRef<PsiAnnotation> getAnnoRef();

  /** The column the attribute is stored in (@Column). */
  com.intellij.javaee.model.common.persistence.mapping.ColumnBase getColumn();
}
