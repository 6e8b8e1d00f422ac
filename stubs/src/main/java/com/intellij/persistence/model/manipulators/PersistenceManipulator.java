// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model.manipulators;

public interface PersistenceManipulator<T> {
  default T getManipulatedElement() {
    return null;
  }

  /** The actions that create elements under the manipulated one. */
  default java.util.List<PersistenceAction> getCreateActions() {
    return java.util.List.of();
  }

  /** Adds the elements a change through it touches. */
  default void addAffectedElements(java.util.Collection<com.intellij.psi.PsiElement> affectedElements) {
  }
}
