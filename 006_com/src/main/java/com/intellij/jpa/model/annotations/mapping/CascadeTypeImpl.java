/*
 * Adapts the modes listed in a relationship annotation's cascade attribute to the CascadeType
 * model, giving one Boolean value per mode. Each getter scans the list for its mode. A match
 * yields TRUE tied to the annotation that listed it; no match yields the null instance rather than
 * FALSE. The PSI element is the owning attribute's, and the delete flag mirrors the remove flag.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.common.persistence.mapping.CascadeType;
import com.intellij.javaee.model.common.persistence.mapping.CascadeTypeMode;
import com.intellij.psi.PsiElement;
import com.intellij.util.xml.GenericValue;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The cascade setting of an annotated relationship: the modes its {@code cascade} attribute lists. */
public class CascadeTypeImpl extends CommonModelElement.PsiBase implements CascadeType {
  private final AttributeBaseImpl myAttribute;
  private final List<AnnotationGenericValue<CascadeTypeMode>> myModes;

  public CascadeTypeImpl(AttributeBaseImpl attribute, List<AnnotationGenericValue<CascadeTypeMode>> modes) {
    myAttribute = attribute;
    myModes = modes;
  }

  @Override
  @NotNull
  public PsiElement getPsiElement() {
    // Delegates to the owning attribute, so the cascade setting shares its PSI element.
    return myAttribute.getPsiElement();
  }

  /** Whether the mode is listed: true where it is, else null (not written). */
  private GenericValue<Boolean> isListed(CascadeTypeMode mode) {
    // Example: for cascade = {PERSIST, MERGE}, isListed(MERGE) returns TRUE from the second value
    // and isListed(ALL) the null instance; a listed ALL is not expanded, so with {ALL}
    // getCascadePersist is still the null instance.
    for (AnnotationGenericValue<CascadeTypeMode> value : myModes) {
      if (value.getValue() == mode) return AnnotationGenericValue.getInstance(Boolean.TRUE, value.getIdentifyingAnnotation(), null);
    }
    return AnnotationGenericValue.nullInstance();
  }

  @Override
  public GenericValue<Boolean> getCascadeAll() {
    return isListed(CascadeTypeMode.ALL);
  }

  @Override
  public GenericValue<Boolean> getCascadePersist() {
    return isListed(CascadeTypeMode.PERSIST);
  }

  @Override
  public GenericValue<Boolean> getCascadeMerge() {
    return isListed(CascadeTypeMode.MERGE);
  }

  @Override
  public GenericValue<Boolean> getCascadeRemove() {
    return isListed(CascadeTypeMode.REMOVE);
  }

  @Override
  public GenericValue<Boolean> getCascadeRefresh() {
    return isListed(CascadeTypeMode.REFRESH);
  }

  @Override
  public GenericValue<Boolean> getCascadeDelete() {
    // Delete and remove are read from the same REMOVE mode.
    return getCascadeRemove();
  }
}
