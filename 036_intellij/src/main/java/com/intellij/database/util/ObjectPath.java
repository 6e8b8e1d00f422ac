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

  /** A path of one level: the name quoted, with no identity. */
  public static @NotNull ObjectPath create(@NotNull String name, @NotNull ObjectKind kind) {
    return create(name, kind, true, null, null);
  }

  /** The path of a child of this path's object: the name quoted, with no identity (as {@link #create(String, ObjectKind)}). */
  public @NotNull ObjectPath append(@NotNull String name, @NotNull ObjectKind kind) {
    return append(name, kind, true, null);
  }

  /** The path of a child of this path's object. */
  public @NotNull ObjectPath append(@NotNull String name, @NotNull ObjectKind kind, boolean quoted, @Nullable String identity) {
    return create(name, kind, quoted, identity, this);
  }

  /**
   * The path as text, read back by {@link #deserialize}: the levels from the top joined by '/', each the kind's code,
   * ':' and the name (in double quotes where quoted), then '@' and the identity where there is one; '\\', '/', '"'
   * and '@' in names and identities are escaped with a backslash.
   */
  public @NotNull String serialize() {
    StringBuilder sb = parent == null ? new StringBuilder() : new StringBuilder(parent.serialize()).append('/');
    sb.append(kind.code()).append(':');
    if (myQuoted) sb.append('"');
    escape(sb, name);
    if (myQuoted) sb.append('"');
    if (myIdentity != null) escape(sb.append('@'), myIdentity);
    return sb.toString();
  }

  /** The path that {@link #serialize} wrote; null for a text that is none. */
  public static @Nullable ObjectPath deserialize(@NotNull String text) {
    ObjectPath path = null;
    int i = 0;
    while (i < text.length()) {
      int colon = text.indexOf(':', i);
      ObjectKind kind = colon < 0 ? null : ObjectKind.ourKinds.get(text.substring(i, colon));
      if (kind == null) return null;
      i = colon + 1;
      boolean quoted = i < text.length() && text.charAt(i) == '"';
      if (quoted) i++;
      StringBuilder name = new StringBuilder();
      StringBuilder identity = null;
      StringBuilder cur = name;
      for (; i < text.length() && text.charAt(i) != '/'; i++) {
        char c = text.charAt(i);
        if (c == '\\' && i + 1 < text.length()) cur.append(text.charAt(++i));
        else if (c == '"' && quoted) continue;
        else if (c == '@' && identity == null) cur = identity = new StringBuilder();
        else cur.append(c);
      }
      i++;
      path = create(name.toString(), kind, quoted, identity == null ? null : identity.toString(), path);
    }
    return path;
  }

  private static void escape(@NotNull StringBuilder sb, @NotNull String text) {
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '\\' || c == '/' || c == '"' || c == '@') sb.append('\\');
      sb.append(c);
    }
  }

  /** Whether the other path names an object of the same kind, name, quoting and identity, whatever the parents. */
  public boolean matches(@NotNull ObjectPath other) {
    return myQuoted == other.myQuoted && kind == other.kind && name.equals(other.name) && Objects.equals(myIdentity, other.myIdentity);
  }

  /** Folds the levels from the top down: each level with what the levels above it gave. */
  public <T> T reduce(T initial, @NotNull java.util.function.BiFunction<? super T, ? super ObjectPath, ? extends T> function) {
    java.util.ArrayDeque<ObjectPath> levels = new java.util.ArrayDeque<>();
    for (ObjectPath p = this; p != null; p = p.parent) levels.push(p);
    T result = initial;
    for (ObjectPath level : levels) result = function.apply(result, level);
    return result;
  }

  /** Each level from the top down. */
  public void forEach(@NotNull java.util.function.Consumer<? super ObjectPath> consumer) {
    reduce(null, (r, level) -> { consumer.accept(level); return null; });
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

  /** The path that many steps up (this path for 0), or null above the top. */
  public @Nullable ObjectPath getParent(int steps) {
    ObjectPath p = this;
    for (int i = 0; i < steps && p != null; i++) p = p.parent;
    return p;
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
