package com.intellij.database.util;

import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.openapi.util.text.StringUtil;
import it.unimi.dsi.fastutil.Hash;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** Helpers over object paths. */
public final class ObjectPaths {
  /** Paths equal where their levels have the same kinds and identities and the same names, case aside. */
  public static final Hash.Strategy<ObjectPath> INSENSITIVE_STRATEGY = new Hash.Strategy<>() {
    @Override
    public int hashCode(@Nullable ObjectPath path) {
      int h = 0;
      for (ObjectPath p = path; p != null; p = p.parent) {
        h = 31 * h + p.kind.hashCode() * 17 + StringUtil.toLowerCase(p.name).hashCode();
      }
      return h;
    }

    @Override
    public boolean equals(@Nullable ObjectPath a, @Nullable ObjectPath b) {
      for (; a != null && b != null; a = a.parent, b = b.parent) {
        if (a == b) return true;
        if (a.kind != b.kind || !a.name.equalsIgnoreCase(b.name) || !Objects.equals(a.getIdentity(), b.getIdentity())) return false;
      }
      return a == b;
    }
  };

  private ObjectPaths() {
  }

  /** The path that {@link ObjectPath#serialize} wrote; its kinds' codes are the same in every meta model. */
  public static @Nullable ObjectPath deserialize(@NotNull String text, @Nullable MetaModel metaModel) {
    return ObjectPath.deserialize(text);
  }

  /** The path as text ({@link ObjectPath#serialize}). */
  public static @NotNull String serialize(@NotNull ObjectPath path) {
    return path.serialize();
  }

  /** The number of levels of the path (0 for none). */
  public static int getLength(@Nullable ObjectPath path) {
    int length = 0;
    for (ObjectPath p = path; p != null; p = p.parent) length++;
    return length;
  }

  /**
   * The path of a database object: its name and kind under its parents' paths, up to the model's root (which has no
   * level of its own). A model object's name is its exact name, so it counts as quoted.
   */
  @Contract("null->null;!null->!null")
  public static @Nullable ObjectPath of(@Nullable DasObject object) {
    if (object == null) return null;
    DasObject parent = object.getDasParent();
    ObjectPath parentPath = parent == null || parent.getKind() == ObjectKind.ROOT ? null : of(parent);
    return ObjectPath.create(object.getName(), object.getKind(), true, null, parentPath);
  }

  /**
   * As {@link #of(DasObject)}, each name marked quoted only where the casing would not store it so written plain
   * (an upper-case store keeps "EMP" plain and "emp" quoted; a mixed-case one compares names ignoring case).
   */
  @Contract("null,_->null;!null,_->!null")
  public static @Nullable ObjectPath of(@Nullable DasObject object, @Nullable CasingProvider casing) {
    if (object == null) return null;
    if (casing == null) return of(object);
    DasObject parent = object.getDasParent();
    ObjectPath parentPath = parent == null || parent.getKind() == ObjectKind.ROOT ? null : of(parent, casing);
    String name = object.getName();
    Case plain = casing.getCasing(object.getKind(), object).plain;
    boolean quoted = plain != Case.MIXED && !plain.apply(name).equals(name);
    return ObjectPath.create(name, object.getKind(), quoted, null, parentPath);
  }

  /** What tells the object from its namesakes of its kind: an overloaded routine's object id; null for others. */
  public static @Nullable String getIdentity(@Nullable DasObject object) {
    return object instanceof BasicOverloadable && object instanceof BasicIdentifiedElement
           ? String.valueOf(((BasicIdentifiedElement)object).getObjectId()) : null;
  }

  /** The search path of the namespaces, the first the current one (none for no namespace). */
  public static @Nullable SearchPath of(@NotNull List<? extends DasObject> namespaces) {
    List<ObjectPath> paths = new ArrayList<>();
    for (DasObject namespace : namespaces) {
      ObjectPath path = of(namespace);
      if (path != null) paths.add(path);
    }
    return SearchPath.of(paths);
  }

  /** The search path of one namespace (or of none). */
  public static @Nullable SearchPath searchPathOf(@Nullable DasObject namespace) {
    return SearchPath.of(of(namespace));
  }
}
