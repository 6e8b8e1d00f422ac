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

  /** The property read by the getter of {@code owner} and written by the setter of {@code modOwner}, of the given type. */
  public static <T> @NotNull BasicMetaProperty<T> of(@NotNull String name,
                                                     @NotNull Class<?> owner, @NotNull String getter,
                                                     @NotNull Class<?> modOwner, @NotNull String setter,
                                                     @NotNull Class<?> type) {
    try {
      java.lang.invoke.MethodHandles.Lookup lookup = java.lang.invoke.MethodHandles.publicLookup();
      return new BasicMetaProperty<>(name,
                                     lookup.findVirtual(owner, getter, java.lang.invoke.MethodType.methodType(type)),
                                     lookup.findVirtual(modOwner, setter, java.lang.invoke.MethodType.methodType(void.class, type)));
    }
    catch (NoSuchMethodException | IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The property's value on the element, read by its getter. */
  @SuppressWarnings("unchecked")
  public T get(@NotNull Object element) {
    try {
      return (T)getter.invoke(element);
    }
    catch (RuntimeException | Error e) {
      throw e;
    }
    catch (Throwable e) {
      throw new IllegalStateException(e);
    }
  }

  /** A kind's property and the one of the same name that a more general kind declares are one property. */
  @Override
  public boolean equals(Object o) {
    return o instanceof BasicMetaProperty<?> && name.equals(((BasicMetaProperty<?>)o).name);
  }

  @Override
  public int hashCode() {
    return name.hashCode();
  }

  @Override
  public String toString() {
    return name;
  }
}
