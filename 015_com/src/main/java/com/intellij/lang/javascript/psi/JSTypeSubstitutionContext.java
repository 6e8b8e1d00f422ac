package com.intellij.lang.javascript.psi;

import com.intellij.openapi.util.Key;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The state of one substitution of generic types: the types on its chain, the generic arguments and its values. */
public interface JSTypeSubstitutionContext {
  /** Substitutes a type nested in the one being substituted, in this context. */
  @Nullable JSType substituteNested(@NotNull JSType type);

  /** Puts the type on the chain; false when it is there already. */
  boolean add(@NotNull JSType type);

  boolean isVisited(@NotNull JSType type);

  boolean canCache();

  boolean canCacheNull();

  @NotNull List<JSType> getGenerics();

  @NotNull JSTypeSubstitutionContext withGenerics(@NotNull List<JSType> generics);

  <T> @Nullable T get(@NotNull Key<T> key);

  <T> void put(@NotNull Key<T> key, @Nullable T value);
}
