package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.jam.model.common.CommonModelElement;

/** A lifecycle callback method of an entity or listener. */
public interface EntityListenerMethod extends CommonModelElement {
  /** The callback method, or null where it stands in no code. */
  com.intellij.psi.PsiMethod getMethod();

  /** The lifecycle event the method is called on. */
  EntityListenerMethodType getType();
}
