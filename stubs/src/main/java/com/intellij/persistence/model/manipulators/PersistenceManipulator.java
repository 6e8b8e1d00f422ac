// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model.manipulators;

public interface PersistenceManipulator<T> {
  default T getManipulatedElement() {
    return null;
  }
}
