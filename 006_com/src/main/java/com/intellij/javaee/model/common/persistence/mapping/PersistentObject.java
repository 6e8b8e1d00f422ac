package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.jam.model.common.CommonModelElement;

/** A persistent class of the JPA model: an entity, mapped superclass or embeddable. */
public interface PersistentObject extends CommonModelElement, com.intellij.persistence.model.PersistentObject {
  /** The attributes that the object itself declares. */
  java.util.List<? extends AttributeBase> getAllAttributes();

  /** How the object's attributes are reached, declared or implied. */
  default com.intellij.javaee.model.xml.persistence.mapping.AccessType getEffectiveAccessType() {
    return null;
  }

  default com.intellij.openapi.module.Module getModule() {
    return null;
  }

  default com.intellij.psi.PsiFile getContainingFile() {
    return null;
  }
}
