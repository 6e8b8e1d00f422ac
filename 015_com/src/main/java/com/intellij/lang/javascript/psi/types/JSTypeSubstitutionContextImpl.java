/*
 * Keeps the state of one substitution pass as four collections that nested and generic-carrying
 * contexts share or copy. Each nested substitution gets its own copy of the chain, so a cycle is
 * only a type met again on one path. The visited set, the values map and the generic list go
 * unchanged into each derived context.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeSubstitutionContext;
import com.intellij.openapi.util.Key;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A substitution's state: the types substituted so far (a type met again on the chain breaks the cycle), the generic
 * arguments in force and values put by the types. A context with generic arguments gives results that depend on
 * them, so they are not cached.
 */
public class JSTypeSubstitutionContextImpl implements JSTypeSubstitutionContext {
  /**
   * Types on the current path from the outermost substitution down to here; a nested context gets
   * its own copy.
   */
  private final Set<JSType> myChain;
  /**
   * Every type added anywhere in this pass, shared by all derived contexts and never copied.
   */
  private final Set<JSType> myVisited;
  private final List<JSType> myGenerics;
  private final Map<Key<?>, Object> myValues;

  public JSTypeSubstitutionContextImpl() {
    this(new LinkedHashSet<>(), new LinkedHashSet<>(), Collections.emptyList(), new HashMap<>());
  }

  private JSTypeSubstitutionContextImpl(@NotNull Set<JSType> chain, @NotNull Set<JSType> visited, @NotNull List<JSType> generics,
                                        @NotNull Map<Key<?>, Object> values) {
    myChain = chain;
    myVisited = visited;
    myGenerics = generics;
    myValues = values;
  }

  @Override
  public @Nullable JSType substituteNested(@NotNull JSType type) {
    // Copying only the chain lets two sibling branches each add the same type without either
    // seeing a cycle. Visited types and values stay shared with the parent context.
    return type.substitute(new JSTypeSubstitutionContextImpl(new LinkedHashSet<>(myChain), myVisited, myGenerics, myValues));
  }

  @Override
  public boolean add(@NotNull JSType type) {
    myVisited.add(type);
    // Visited always records the type. The false result comes only from the chain, when the type
    // is already on this path.
    return myChain.add(type);
  }

  @Override
  public boolean isVisited(@NotNull JSType type) {
    return myVisited.contains(type);
  }

  @Override
  public boolean canCache() {
    return myGenerics.isEmpty();
  }

  @Override
  public boolean canCacheNull() {
    // A null result may only be cached while nothing is on the chain, since deeper down a null can
    // come from a broken cycle.
    return myChain.isEmpty();
  }

  @Override
  public @NotNull List<JSType> getGenerics() {
    return myGenerics;
  }

  @Override
  public @NotNull JSTypeSubstitutionContext withGenerics(@NotNull List<JSType> generics) {
    // The new context shares this one's chain, visited set and values; only the generics differ.
    return new JSTypeSubstitutionContextImpl(myChain, myVisited, generics, myValues);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> @Nullable T get(@NotNull Key<T> key) {
    // The unchecked cast holds as long as every value went in through put with a key of the same
    // type.
    return (T)myValues.get(key);
  }

  @Override
  public <T> void put(@NotNull Key<T> key, @Nullable T value) {
    myValues.put(key, value);
  }
}
