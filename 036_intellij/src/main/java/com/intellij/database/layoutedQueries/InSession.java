package com.intellij.database.layoutedQueries;

import org.jetbrains.annotations.NotNull;

/** What runs in a session of a facade. */
@FunctionalInterface
public interface InSession<R, E extends Exception> {
  R run(@NotNull DBSession session) throws E;
}
