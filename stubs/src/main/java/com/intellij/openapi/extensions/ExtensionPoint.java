// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.extensions;

import java.util.List;

public class ExtensionPoint<T> {
  private final ExtensionPointName<T> myName;

  public ExtensionPoint(ExtensionPointName<T> name) {
    myName = name;
  }

  public List<T> getExtensionList() {
    return myName.getExtensionList();
  }

  /** Drops the extensions the filter picks (given each one's class name and adapter); the stand-in host keeps its registrations. */
  public void unregisterExtensions(java.util.function.BiPredicate<String, ExtensionComponentAdapter> extensionFilter, boolean stopAfterFirstMatch) {
  }
}
