// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.extensions;

import host.Registry;

import java.util.List;

public class ExtensionPointName<T> {
  private final String name;

  public ExtensionPointName(String name) {
    this.name = name;
  }

  public static <T> ExtensionPointName<T> create(String name) {
    return new ExtensionPointName<>(name);
  }

  public String getName() {
    return name;
  }

  public List<T> getExtensionList() {
    return Registry.extensions(name);
  }

  @SuppressWarnings("unchecked")
  public T[] getExtensions() {
    return (T[])getExtensionList().toArray();
  }

  public <V extends T> V findExtension(Class<V> type) {
    for (T t : getExtensionList()) {
      if (type.isInstance(t)) return type.cast(t);
    }
    return null;
  }
}
