package com.intellij.database.model;

import org.jetbrains.annotations.Nullable;

/** A stored routine of a database. */
public interface DasRoutine {
  /** What a routine is; a model's text names it by the first letter of its name. */
  enum Kind {
    NONE, FUNCTION, PROCEDURE;

    public static @Nullable Kind byChar(char c) {
      for (Kind kind : values()) {
        if (Character.toUpperCase(c) == kind.name().charAt(0)) return kind;
      }
      return null;
    }
  }

  /** The name of the package the routine stands in, or null for a routine of its own. */
  @Nullable String getPackageName();
}
