// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.components;

import kotlin.reflect.KProperty;

/** A value kept by a {@link BaseState}; Kotlin properties delegate to it. */
public class StoredProperty<T> {
  private final BaseState myOwner;
  private T myValue;

  StoredProperty(BaseState owner, T initial) {
    myOwner = owner;
    myValue = initial;
  }

  public T getValue(Object thisRef, KProperty<?> property) {
    return myValue;
  }

  public void setValue(Object thisRef, KProperty<?> property, T value) {
    if (value != myValue) myOwner.intIncrementModificationCount();
    myValue = value;
  }
}
