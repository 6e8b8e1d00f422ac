// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model.manipulators;

import java.util.Collection;

import com.intellij.psi.PsiElement;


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

  /** The group the action is listed in. */
  default int getGroupId() {
    return 0;
  }

  default String getActionName() {
    return getPresentation().getText();
  }

  /** The manipulator that would do the action, or null where none can. */
  default PersistenceManipulator<?> getActiveManipulator() {
    return null;
  }

  /** Puts the element the action changes under the action. */
  default void putTargetElement(java.util.Map<PersistenceAction, PsiElement> targets) {
  }

  default void update(com.intellij.openapi.actionSystem.AnActionEvent event) {
  }

  /** Runs after the action, with the user's answers. */
  default boolean postInvoke(PersistenceAction action, UserResponse response) {
    return true;
  }
}
