/*
 * Keeps one parsed Type per name, so equal names share an instance; create is synchronized because
 * HashMap is not thread-safe.
 */
package com.intellij.zkm.bytecode;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/** Gives one shared instance per type name. */
class TypeFactoryImpl implements TypeFactory {
  private final Map<String, Type> myTypes = new HashMap<>();

  @Override
  public synchronized @NotNull Type create(@NotNull String name) {
    return myTypes.computeIfAbsent(name, Type::parse);
  }
}
