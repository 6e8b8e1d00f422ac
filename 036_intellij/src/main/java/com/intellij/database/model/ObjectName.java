package com.intellij.database.model;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** An object's name as the user or the database wrote it: quoted (taken as is) or plain (subject to the casing rules). */
public final class ObjectName implements Comparable<ObjectName> {
  public static final ObjectName[] EMPTY_ARRAY = new ObjectName[0];

  public final @NotNull String name;
  public final boolean quoted;

  public ObjectName(@NotNull String name, boolean quoted) {
    this.name = name;
    this.quoted = quoted;
  }

  public static @NotNull ObjectName create(@NotNull String name, boolean quoted) {
    return new ObjectName(name, quoted);
  }

  /** The name's text. */
  public static @NotNull String name(@NotNull ObjectName name) {
    return name.name;
  }

  public static @NotNull ObjectName quoted(@NotNull String name) {
    return new ObjectName(name, true);
  }

  @Contract("null -> null; !null -> !null")
  public static @Nullable ObjectName plain(@Nullable String name) {
    return name == null ? null : new ObjectName(name, false);
  }

  @Contract("null -> null; !null -> !null")
  public static ObjectName @Nullable [] toArray(@Nullable Collection<ObjectName> names) {
    return names == null ? null : names.toArray(EMPTY_ARRAY);
  }

  public static ObjectName @NotNull [] toArray(@NotNull Iterable<ObjectName> names) {
    List<ObjectName> list = new ArrayList<>();
    for (ObjectName name : names) list.add(name);
    return list.toArray(EMPTY_ARRAY);
  }

  /** Quoted names sort before plain ones of the same text. */
  @Override
  public int compareTo(@NotNull ObjectName o) {
    int res = name.compareTo(o.name);
    return res != 0 ? res : Boolean.compare(o.quoted, quoted);
  }

  @Override
  public boolean equals(Object o) {
    return this == o || o instanceof ObjectName && quoted == ((ObjectName)o).quoted && name.equals(((ObjectName)o).name);
  }

  @Override
  public int hashCode() {
    return name.hashCode() * 2 + (quoted ? 1 : 0);
  }

  @Override
  public String toString() {
    return quoted ? "\"" + name + "\"" : name;
  }
  /**
   * Compares names as the database stores them under the casing: each in the case its kind takes (plain or quoted);
   * names stored in a case-insensitive way compare without case.
   */
  public static final class HashingStrategy implements gnu.trove.TObjectHashingStrategy<ObjectName> {
    private final @NotNull com.intellij.database.util.Casing myCasing;

    public HashingStrategy(@NotNull com.intellij.database.util.Casing casing) {
      myCasing = casing;
    }

    private @NotNull String stored(@NotNull ObjectName name) {
      return myCasing.choose(!name.quoted).apply(name.name);
    }

    @Override
    public int computeHashCode(ObjectName name) {
      return stored(name).toLowerCase(java.util.Locale.ROOT).hashCode();
    }

    @Override
    public boolean equals(ObjectName o1, ObjectName o2) {
      if (myCasing.choose(!o1.quoted).sensitive || myCasing.choose(!o2.quoted).sensitive) return stored(o1).equals(stored(o2));
      return stored(o1).equalsIgnoreCase(stored(o2));
    }
  }
}
