/*
 * Adds name lookup to a family. get scans the children in order and returns the first whose name
 * matches, case-sensitively unless told otherwise.
 */
package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicNamedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A family whose children are found by name. */
public interface NamingFamily<E extends BasicNamedElement> extends Family<E> {
  default @Nullable E get(@NotNull String name) {
    return get(name, true);
  }

  default @Nullable E get(@NotNull String name, boolean caseSensitive) {
    for (E e : this) {
      // Case-insensitively, names that differ only in case all match and the earliest child wins,
      // e.g. "Users" listed before "USERS" is returned for "users".
      if (caseSensitive ? e.getName().equals(name) : e.getName().equalsIgnoreCase(name)) return e;
    }
    return null;
  }

  /** Its elements' names, in their order. */
  default @NotNull java.util.List<String> getNames() {
    java.util.List<String> names = new java.util.ArrayList<>();
    for (E e : this) names.add(e.getName());
    return names;
  }
}
