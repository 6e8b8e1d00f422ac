// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model.manipulators;

/** Changes a persistent object of a persistence model. */
public interface PersistentObjectManipulator<T> extends PersistenceManipulator<T> {
  /** The object it changes. */
  default T getManipulatorTarget() {
    return getManipulatedElement();
  }

  default void setGenerateColumnProperties(boolean useIt) {
  }

  default void setIdClass(String qualifiedName) {
  }

  /** The id class of the id attributes, made where it is missing. */
  default com.intellij.psi.PsiClass ensureIdClassExists(java.util.List<com.intellij.persistence.model.PersistentAttribute> idAttributes) {
    return null;
  }
}
