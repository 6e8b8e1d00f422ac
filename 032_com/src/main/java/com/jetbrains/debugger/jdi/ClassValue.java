/*
 * Wraps a JDI Class object as an object value. Both its class name and its displayed string are
 * the name of the type it reflects, not the type of the Class object itself.
 */
package com.jetbrains.debugger.jdi;

import com.sun.jdi.ClassObjectReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.debugger.values.ObjectValue;
import org.jetbrains.debugger.values.ValueType;

public class ClassValue extends JdiObject implements ObjectValue {

  public ClassValue(@NotNull ClassObjectReference objectReference, @NotNull JdiValueManager valueManager) {
    super(ValueType.OBJECT, objectReference, valueManager);
  }

  @Override
  @Nullable
  public String getClassName() {
    return ((ClassObjectReference)objectReference).reflectedType().name();
  }

  @Override
  public @Nullable String getValueString() {
    return getClassName();
  }
}
