// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model.manipulators;

import java.util.Collection;

import com.intellij.psi.PsiElement;

import com.intellij.javaee.UserResponse;

import com.intellij.openapi.actionSystem.Presentation;

public interface PersistenceAction {
  default Presentation getPresentation() {
    return new Presentation();
  }

  default boolean preInvoke(UserResponse response) {
    return true;
  }

  default void addAffectedElements(Collection<PsiElement> affectedElements) {
  }

  default void invokeAction(Collection<PsiElement> result) {
  }
}
