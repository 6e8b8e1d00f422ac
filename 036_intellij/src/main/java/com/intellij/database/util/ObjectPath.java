package com.intellij.database.util;

import com.intellij.database.model.ObjectKind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

/**
 * Where an object stands in a data source's tree, by name: its kind and name (quoted or not, with the identity that
 * tells apart objects of one name), under its parent's path.
 */
public final class ObjectPath {
  public final @NotNull String name;
  public final @NotNull ObjectKind kind;
  public final @Nullable ObjectPath parent;
  private final boolean myQuoted;
  private final @Nullable String myIdentity;

  private ObjectPath(@NotNull String name, @NotNull ObjectKind kind, boolean quoted, @Nullable String identity, @Nullable ObjectPath parent) {
    this.name = name;
    this.kind = kind;
    this.parent = parent;
    myQuoted = quoted;
    myIdentity = identity;
  }

  public static @NotNull ObjectPath create(@NotNull String name, @NotNull ObjectKind kind, boolean quoted,
                                           @Nullable String identity, @Nullable ObjectPath parent) {
    return new ObjectPath(name, kind, quoted, identity, parent);
  }

  public @NotNull String getName() {
    return name;
  }

  public @Nullable String getIdentity() {
    return myIdentity;
  }

  public boolean isQuoted() {
    return myQuoted;
  }

  /** This path with the same name, kind, quoting and identity under another parent (to move a subtree). */
  public static @NotNull ObjectPath copyUnder(@NotNull ObjectPath path, @Nullable ObjectPath parent) {
    return new ObjectPath(path.name, path.kind, path.myQuoted, path.myIdentity, parent);
  }

  /** The nearest of this path (unless strict) and its parents that is of the kind. */
  public @Nullable ObjectPath findParent(@NotNull ObjectKind kind, boolean strict) {
    for (ObjectPath p = strict ? parent : this; p != null; p = p.parent) {
      if (p.kind == kind) return p;
    }
    return null;
  }

  /** Whether this path is one of the other's parents (or, unless strict, the other itself). */
  public boolean isAncestorOf(@NotNull ObjectPath other, boolean strict) {
    for (ObjectPath p = strict ? other.parent : other; p != null; p = p.parent) {
      if (equals(p)) return true;
    }
    return false;
  }

  /** The names from the root down, joined by dots ("db.schema.table"). */
  public @NotNull String getDisplayName() {
    return parent == null ? name : parent.getDisplayName() + "." + name;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ObjectPath)) return false;
    ObjectPath other = (ObjectPath)o;
    return myQuoted == other.myQuoted && kind == other.kind && name.equals(other.name) &&
           Objects.equals(myIdentity, other.myIdentity) && Objects.equals(parent, other.parent);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, kind, myIdentity, parent);
  }

  @Override
  public String toString() {
    return (parent == null ? "" : parent + ".") + kind.code() + ":" + name;
  }
}
