// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model.manipulators;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.util.Consumer;

import java.util.Collection;

public interface ManipulatorsRegistry {
  ExtensionPointName<Consumer<ManipulatorsRegistry>> EP_NAME = ExtensionPointName.create("com.intellij.persistence.manipulatorsRegistry");

  /**
   * This stub gives null for every element, and registerManipulator below stores nothing, so no
   * manipulator is ever found.
   */
  default <N extends PersistenceManipulator> N getManipulator(Object element, Class<N> manipulatorClass) {
    return null;
  }

  default <T> void registerManipulator(Class<? extends T> targetClass, Class<? extends PersistenceManipulator<T>> manipulatorClass) {
  }

  default PersistenceAction getMergedPersistenceAction(Collection<? extends PersistenceAction> actions) {
    return null;
  }
}
