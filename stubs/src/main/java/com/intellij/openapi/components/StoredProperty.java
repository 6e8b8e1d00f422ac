// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.components;

import kotlin.reflect.KProperty;

/** A value kept by a {@link BaseState}; Kotlin properties delegate to it. */
public class StoredProperty<T> {
  private final BaseState myOwner;
  private T myValue;
  private final T myDefault;

  StoredProperty(BaseState owner, T initial) {
    myOwner = owner;
    myValue = initial;
    myDefault = initial;
    owner.addProperty(this);
  }

  boolean isDefault() {
    if (java.util.Objects.equals(myValue, myDefault)) return true;
    return (myValue == null || "".equals(myValue)) && (myDefault == null || "".equals(myDefault));
  }

  public T getValue(Object thisRef, KProperty<?> property) {
    return myValue;
  }

  public void setValue(Object thisRef, KProperty<?> property, T value) {
    if (value != myValue) myOwner.intIncrementModificationCount();
    myValue = value;
  }
}
