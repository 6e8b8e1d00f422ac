package com.intellij.database.util;

import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nullable;

/** Helpers over object paths. */
public final class ObjectPaths {
  private ObjectPaths() {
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

  /** The search path of one namespace (or of none). */
  public static @Nullable SearchPath searchPathOf(@Nullable DasObject namespace) {
    return SearchPath.of(of(namespace));
  }
}
