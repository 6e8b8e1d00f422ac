package com.intellij.database.model.meta;

import com.intellij.database.Dbms;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The meta model of one DBMS: the tree of element kinds under its root kind. */
public class BasicMetaModel implements MetaModel {
  public final @NotNull Dbms dbms;
  public final @NotNull BasicMetaObject<?> root;
  public final @NotNull Class<?> apiClass;
  private final @NotNull Set<ObjectKind> myNamespaces;

  public BasicMetaModel(@NotNull Dbms dbms, @NotNull BasicMetaObject<?> root, @NotNull Class<?> apiClass) {
    this.dbms = dbms;
    this.root = root;
    this.apiClass = apiClass;
    root.setModel(this);
    Set<ObjectKind> namespaces = new LinkedHashSet<>();
    collectNamespaces(root, namespaces);
    myNamespaces = Collections.unmodifiableSet(namespaces);
  }

  private static void collectNamespaces(@NotNull BasicMetaObject<?> meta, @NotNull Set<ObjectKind> result) {
    if (meta.kindOf(BasicNamespace.class)) result.add(meta.kind);
    for (BasicMetaObject<?> child : meta.children) {
      collectNamespaces(child, result);
    }
  }

  /** The namespace kinds right under the root (databases, or schemas where a model has no databases). */
  public @NotNull JBIterable<ObjectKind> getRootNamespaceKinds() {
    Set<ObjectKind> kinds = new LinkedHashSet<>();
    for (BasicMetaObject<?> child : root.children) {
      if (child.kindOf(BasicNamespace.class)) kinds.add(child.kind);
    }
    return JBIterable.from(kinds);
  }

  @Override
  public @NotNull Set<ObjectKind> getNamespaces() {
    return myNamespaces;
  }

  /** The element kinds of the tree that are of the kind, in tree order. */
  public @NotNull JBIterable<BasicMetaObject<?>> findMetaObjects(@NotNull ObjectKind kind) {
    List<BasicMetaObject<?>> result = new ArrayList<>();
    collect(root, kind, result);
    return JBIterable.from(result);
  }

  private static void collect(@NotNull BasicMetaObject<?> meta, @NotNull ObjectKind kind, @NotNull List<BasicMetaObject<?>> result) {
    if (meta.kind == kind) result.add(meta);
    for (BasicMetaObject<?> child : meta.children) {
      collect(child, kind, result);
    }
  }

  /** This model's kind for another model's: of its kind, the place with the same kinds up to the root, else the first; null where none. */
  public @Nullable BasicMetaObject<?> findBestMetaObject(@NotNull BasicMetaObject<?> other) {
    List<BasicMetaObject<?>> metas = findMetaObjects(other.kind).toList();
    for (BasicMetaObject<?> meta : metas) {
      BasicMetaObject<?> a = meta, b = other;
      while (a != null && b != null && a.kind == b.kind) {
        a = a.getParent();
        b = b.getParent();
      }
      if (a == null && b == null) return meta;
    }
    return metas.isEmpty() ? null : metas.get(0);
  }

  /** For each place of the kind in the tree, the kinds from it up to the root (both included). */
  @Override
  public @NotNull JBIterable<List<ObjectKind>> getPathsToRoot(@NotNull ObjectKind kind) {
    return findMetaObjects(kind).map(meta -> {
      List<ObjectKind> path = new ArrayList<>();
      for (BasicMetaObject<?> m = meta; m != null; m = m.getParent()) path.add(m.kind);
      return path;
    });
  }

  /** The kinds of the places that hold the kind in the tree, each once, in tree order. */
  @Override
  public @NotNull JBIterable<ObjectKind> getParentKinds(@NotNull ObjectKind kind) {
    return findMetaObjects(kind).filterMap(BasicMetaObject::getParent).map(meta -> meta.kind).unique();
  }

  /** Every kind of the model, each once, in tree order. */
  @Override
  public @NotNull JBIterable<ObjectKind> getKinds() {
    List<BasicMetaObject<?>> result = new ArrayList<>();
    collectAll(root, result);
    return JBIterable.from(result).map(meta -> meta.kind).unique();
  }

  private static void collectAll(@NotNull BasicMetaObject<?> meta, @NotNull List<BasicMetaObject<?>> result) {
    result.add(meta);
    for (BasicMetaObject<?> child : meta.children) {
      collectAll(child, result);
    }
  }

  /** The kinds that the places of the kind in the tree hold, each once, in tree order. */
  @Override
  public @NotNull JBIterable<ObjectKind> getChildKinds(@NotNull ObjectKind kind) {
    return findMetaObjects(kind).flatMap(meta -> JBIterable.of(meta.children)).map(meta -> meta.kind).unique();
  }

  /** The model's kind of the code; none where the model has no such kind. */
  public @Nullable ObjectKind findKind(@NotNull String code) {
    return getKinds().find(kind -> kind.code().equals(code));
  }

  public @NotNull Dbms getDbms() {
    return dbms;
  }

  @Override
  public String toString() {
    return "meta model of " + dbms;
  }
}
