package com.intellij.database.model.meta;

import org.jetbrains.annotations.NotNull;

import java.lang.invoke.MethodHandle;

/** A property of a model element kind: its name, and the handles that read and write it on an element. */
public class BasicMetaProperty<T> {
  public final @NotNull String name;
  public final @NotNull MethodHandle getter;
  public final @NotNull MethodHandle setter;

  public BasicMetaProperty(@NotNull String name, @NotNull MethodHandle getter, @NotNull MethodHandle setter) {
    this.name = name;
    this.getter = getter;
    this.setter = setter;
  }

  @Override
  public String toString() {
    return name;
  }
}
