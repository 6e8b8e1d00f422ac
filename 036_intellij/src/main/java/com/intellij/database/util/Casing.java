package com.intellij.database.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * How a database treats the case of plain and of quoted identifiers. Its specification is the two cases' names joined
 * by a comma: "upper,exact".
 */
public final class Casing {
  public static final Casing EXACT = new Casing(Case.EXACT, Case.EXACT);

  public final @NotNull Case plain;
  public final @NotNull Case quoted;

  private Casing(@NotNull Case plain, @NotNull Case quoted) {
    this.plain = plain;
    this.quoted = quoted;
  }

  public static @NotNull Casing create(@NotNull Case plain, @NotNull Case quoted) {
    return plain == Case.EXACT && quoted == Case.EXACT ? EXACT : new Casing(plain, quoted);
  }

  /** The case of plain names, or of quoted ones. */
  public @NotNull Case choose(boolean plain) {
    return plain ? this.plain : quoted;
  }

  public @NotNull String specification() {
    return name(plain) + "," + name(quoted);
  }

  /** The casing of a specification; null for text that names no two cases. */
  public static @Nullable Casing of(@Nullable String specification) {
    if (specification == null) return null;
    String[] parts = specification.split(",");
    if (parts.length != 2) return null;
    try {
      return create(Case.valueOf(parts[0].trim().toUpperCase(java.util.Locale.ENGLISH)),
                    Case.valueOf(parts[1].trim().toUpperCase(java.util.Locale.ENGLISH)));
    }
    catch (IllegalArgumentException e) {
      return null;
    }
  }

  private static String name(Case c) {
    return c.name().toLowerCase(java.util.Locale.ENGLISH);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Casing && ((Casing)o).plain == plain && ((Casing)o).quoted == quoted;
  }

  @Override
  public int hashCode() {
    return plain.hashCode() * 31 + quoted.hashCode();
  }

  @Override
  public String toString() {
    return specification();
  }
}
