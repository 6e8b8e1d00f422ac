// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model.manipulators;

/** The base of the manipulators: keeps the element it changes. */
public abstract class AbstractPersistenceManipulator<T> implements PersistenceManipulator<T> {
  private final T myTarget;

  protected AbstractPersistenceManipulator(T target) {
    myTarget = target;
  }

  /** The element the manipulator changes. */
  public T getManipulatorTarget() {
    return myTarget;
  }

  @Override
  public T getManipulatedElement() {
    return myTarget;
  }
}
