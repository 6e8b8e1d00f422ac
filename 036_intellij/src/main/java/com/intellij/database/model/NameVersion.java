package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

/** A product's name and version as its JDBC driver reports them (a database's or the driver's own); either may be missing. */
public final class NameVersion {
  /** Nothing reported. */
  public static final NameVersion UNKNOWN = new NameVersion(null, null);

  public final @Nullable String name;
  public final @Nullable String version;

  public NameVersion(@Nullable String name, @Nullable String version) {
    this.name = name;
    this.version = version;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof NameVersion)) return false;
    NameVersion other = (NameVersion)o;
    return Objects.equals(name, other.name) && Objects.equals(version, other.version);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, version);
  }

  @Override
  public @NotNull String toString() {
    return name == null ? String.valueOf(version) : version == null ? name : name + " " + version;
  }
}
