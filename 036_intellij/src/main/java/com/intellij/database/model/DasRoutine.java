package com.intellij.database.model;

import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A stored routine of a database. */
public interface DasRoutine extends DasObject {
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

  @NotNull Kind getRoutineKind();

  /** The arguments in their order, without the returned value. */
  @NotNull JBIterable<? extends DasArgument> getArguments();

  /** What a function returns; null for a procedure. */
  @Nullable DasArgument getReturnArgument();

  /** The name of the package the routine stands in, or null for a routine of its own. */
  @Nullable String getPackageName();

  /** Whether its name is quoted (kept in its case): as a model's element keeps it; false for others. */
  default boolean isQuoted() {
    return this instanceof com.intellij.database.model.basic.BasicNamedElement named && named.isNameQuoted();
  }
}
