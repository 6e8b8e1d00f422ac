// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import com.intellij.openapi.module.Module;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the providers of each root type. */
public class LogicalRootsManagerImpl extends LogicalRootsManager {
  private final Map<LogicalRootType<?>, List<Function<Module, ? extends List<?>>>> myProviders = new ConcurrentHashMap<>();

  public <T> void registerLogicalRootProvider(LogicalRootType<T> rootType, Function<Module, ? extends List<T>> provider) {
    myProviders.computeIfAbsent(rootType, t -> new CopyOnWriteArrayList<>()).add(provider::fun);
  }
}
