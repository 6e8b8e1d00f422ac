package com.intellij.database.model;

import org.jetbrains.annotations.Nullable;

/** How a cluster stores its tables' rows together: by an index or by a hash. */
public enum ClusterType {
  INDEX, HASH;

  public static @Nullable ClusterType of(@Nullable String text) {
    if (text == null) return null;
    for (ClusterType t : values()) {
      if (t.name().equalsIgnoreCase(text.trim())) return t;
    }
    return null;
  }
}
