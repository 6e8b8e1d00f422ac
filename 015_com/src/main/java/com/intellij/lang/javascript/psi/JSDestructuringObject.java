package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.NotNull;

/** An object pattern: {@code {a, b: c, ...rest}}. */
public interface JSDestructuringObject extends JSDestructuringContainer {
  /** Its properties in order, the rest one among them. */
  JSDestructuringProperty @NotNull [] getProperties();

  /** Its property of the name, null where it has none. */
  default @org.jetbrains.annotations.Nullable JSDestructuringProperty findProperty(@NotNull String name) {
    for (JSDestructuringProperty property : getProperties()) {
      if (name.equals(property.getName())) return property;
    }
    return null;
  }
}
