package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.jam.model.common.CommonModelElement;

/** What declares entity listener methods: an entity, a mapped superclass or an entity listener. */
public interface EntityListenerMethodContainer extends CommonModelElement {
  /** Gives the processor the container's callback methods (those of the class, where one is given). */
  void processEntityListenerMethods(com.intellij.psi.PsiClass currentClass, com.intellij.util.Processor<EntityListenerMethod> processor);
}
