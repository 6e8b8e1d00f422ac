package com.intellij.database.util;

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
}
