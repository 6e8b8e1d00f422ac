package com.intellij.database.model;

import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Iterator;

/** References to several objects by name (a key's columns), each resolved on demand. */
public interface MultiRef<T extends DasObject> {
  @NotNull JBIterable<String> names();

  /** The number of names. */
  default int size() {
    return names().size();
  }

  /** The referenced objects that resolve. */
  @NotNull JBIterable<T> resolveObjects();

  @NotNull It<T> iterate();

  /** Walks the names; after {@link #next()}, {@link #resolve()} gives the object of the name, if any. */
  interface It<T extends DasObject> extends Iterator<String> {
    @Nullable T resolve();
  }
}
